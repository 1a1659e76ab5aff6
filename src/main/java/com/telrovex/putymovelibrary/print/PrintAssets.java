/*
 * Builds a printable tag Label, width by height units, from a PrintInfo. It holds a QR code two
 * text rows high, one row per text, dividers between rows, a frame, and a line setting off the QR
 * area. Coordinates are in dots at 8 per unit, inside a 16-dot border on every side. type picks
 * the layout: 0 puts the QR code at top right beside the first two rows, 1 centres it across the
 * top above the text, 2 puts it at bottom right beside the last two rows.
 */
package com.telrovex.putymovelibrary.print;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.telrovex.putymovelibrary.bean.PrintInfo;
import com.telrovex.putymovelibrary.newapp.Barcode2dElement;
import com.telrovex.putymovelibrary.newapp.Element;
import com.telrovex.putymovelibrary.newapp.Label;
import com.telrovex.putymovelibrary.newapp.LineElement;
import com.telrovex.putymovelibrary.newapp.RectElement;
import com.telrovex.putymovelibrary.newapp.TextElement;

public class PrintAssets {

    public static Label printTag(Context context, PrintInfo info, int width, int height, int type) {

        Log.i("lb", "width:" + width);
        Log.i("lb", "height:" + height);

        Label label = new Label("labelName", width, height);

        float margin = 16f;

        // Used only as four 16-dot insets, not as a rectangle.
        RectF border = new RectF(margin,margin,margin,margin);


        float qrWidth = 0;
        float qrHeight = 0;

        float qrTop = 0;
        float qrLeft = 0;

        float separator = 0;

        float rowHight = 0;

        float textY = border.top;

        // Any other type leaves row height, QR size and positions at zero.
        if (type == 0) {

            // Each text gets an equal share of the inner height and the QR square spans two rows.
            // Example: height 30 gives 240 dots, 208 inside the border; 4 texts make rows of 52
            // and a QR side of 104, and width 50 (400 dots) puts qrLeft at 400 - 16 - 104 = 280.
            rowHight = (height * 8 - border.top - border.bottom) / info.getTextlist().size();
            qrWidth = qrHeight = rowHight * 2;

            qrTop = border.top;
            qrLeft = width * 8f - border.right - qrWidth;

            separator = qrWidth;
            textY = border.top;

        } else if (type == 1) {
            // Two extra rows are kept for the centred QR code and the text starts below it; 4
            // texts give 6 rows of about 34.7 dots.
            rowHight = (height * 8 - border.top - border.bottom) / (info.getTextlist().size() + 2);
            qrWidth = qrHeight = rowHight * 2;

            qrTop = border.top;
            qrLeft = (width * 8f - qrWidth) / 2;

            separator = qrHeight;
            textY = border.top + qrHeight;

        } else if (type == 2) {

            rowHight = (height * 8 - border.top - border.bottom) / info.getTextlist().size();
            qrWidth = qrHeight = rowHight * 2;

            // The QR square sits flush with the bottom and right of the inner area.
            qrTop = height * 8f - border.bottom - qrWidth;
            qrLeft = width * 8f - border.right - qrWidth;

            separator = qrWidth;
            textY = border.top;

        }

        Element ele = null;

        // 二维码在分隔区域内留出内边距
        float padding = 8;
        // separator keeps the unpadded side, so lines meet the square's edge while the code itself
        // shrinks by 8 dots per side: 104 becomes 88, placed at qrLeft + 8.
        qrWidth = qrWidth - padding * 2;
        qrHeight = qrHeight - padding * 2;

        float qrX = qrLeft + padding;
        float qrY = qrTop + padding;
        // No QR element is added for an empty or null code, but its space and its separator line
        // are still laid out.
        if (!TextUtils.isEmpty(info.getCode())){
            ele = new Barcode2dElement(context, info.getCode(), qrX, qrY, qrWidth, qrHeight);
            label.Elements.add(ele);

        }
        /* 添加文本 */
        for (int i = 0; i < info.getTextlist().size(); i++) {

            String text = info.getTextlist().get(i);
            float posY = textY + i * rowHight;
            float textWidth = width * 8f - border.left - border.right;
            // The divider under a row is shortened where it runs into the QR area: under the first
            // row for type 0 and under the second-to-last row for type 2.
            if (type == 0 && i == 0) {
                textWidth -= separator;
            } else if (type == 2 && i == info.getTextlist().size() - 2) {
                textWidth -= separator;
            }
            // Empty texts keep their row and divider but get no text element.
            if (!TextUtils.isEmpty(text)){
                // The QR code is two rows high, so the text of both rows beside it is shortened, and
                // the text's 16-dot left inset is taken off its width.
                boolean besideQr = type == 0 && i < 2 || type == 2 && i >= info.getTextlist().size() - 2;
                ele = new TextElement(context, text, width * 8f - border.left - border.right - (besideQr ? separator : 0) - 16, rowHight);
                ele.top = posY;
                ele.left = border.left + 16;
                ele.fontSize = 20;
                label.Elements.add(ele);
            }
            // The last row gets no divider; the frame's bottom edge closes it.
            if (i == info.getTextlist().size() - 1) {
                continue;
            }
            ele = new LineElement(context, textWidth, 2f);
            ele.left = border.left;
            // Centred on the row boundary by half the line's height.
            ele.top = posY + rowHight - ele.height / 2f;
            ((LineElement) ele).lineType = 0;
            label.Elements.add(ele);
        }

        // The frame covers the whole inner area with a 2-dot stroke.
        ele = new RectElement(context, width * 8f - border.left - border.right, height * 8f - border.top - border.bottom);
        ele.left = border.left;
        ele.top = border.top;
        ((RectElement) ele).lineStrokeWidth = 2f;
        label.Elements.add(ele);

        // Type 1 gets a full-width line under the QR band; types 0 and 2 get a line of separator
        // length anchored at the QR square's top-left corner, with rate 90.
        if (type == 1) {
            ele = new LineElement(context, width * 8f - border.left - border.right, 2f);
            ele.left = border.left;
            ele.top = border.top + separator - ele.height / 2f;
            ((LineElement) ele).lineType = 0;
            label.Elements.add(ele);

        } else {
            ele = new LineElement(context, 2f, separator);
            ele.left = qrLeft;
            ele.top = qrTop;
            ((LineElement) ele).lineType = 0;
            ele.rate = 90;
            label.Elements.add(ele);
        }

        return label;
    }
}
