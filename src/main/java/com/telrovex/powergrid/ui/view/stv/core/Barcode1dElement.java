/*
 * Builds and manages a one-dimensional barcode element placed on a label. init() checks and
 * normalises the content for the chosen format (changecontent, interceptData), asks B1d for a
 * barcode bitmap and stretches it into an unrotated image sized from width, height and
 * compressionRatio. It then draws the readable text with one of the inherited alignment helpers
 * and calls rate(), which turns that image into img. draw() paints img into the element's box with
 * the selection handles, isscale() reports which handle a touch hit, and zoom() resizes the box
 * and calls init() again so the image is rebuilt at the new size.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.view.stv.tool.B1d;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.ArrayUtils;
import com.telrovex.powergrid.utils.FormatUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

/**
 * 一维条码的属性
 */
public class Barcode1dElement extends Element {
    /**
     * Chosen in init() from bformat; codes 0 and 3 both map to CODE_128, and a code outside the
     * switch leaves the previous value in place.
     */
    public BarcodeFormat barcodeFormat;
    /**
     * Rotated image that draw() paints; rate() derives it from tempImg, so it is only valid after
     * init() has produced tempImg.
     */
    public Bitmap img;
    /**
     * Unrotated render holding the barcode and its text, written by init() and read by rate() as
     * the source for img.
     */
    public Bitmap tempImg;

    /**
     * Dimensions arrive in label units and are multiplied by lb.scalingRatio. Only bformat 2 is
     * copied from the argument; any other value leaves the inherited bformat as it was.
     */
    public Barcode1dElement(Context context, String content, float width, float height, int bformat, Label lb) {
        super(context, lb);
        type = 2;
        if (bformat == 2) {
            this.bformat = 2;
        }
        Title = "\u4e00\u7ef4\u7801\u5c5e\u6027";
        _content = content;
        this.width = width * lb.scalingRatio;
        this.height = height * lb.scalingRatio;
        // Picks a starting font index for two characters of text against the label's smaller side.
        fontIndex = getFontIndex(2, lb.Width, lb.Height);
        // Centred text is the default, which is the case 1 branch in init().
        textMode = 1;
    }

    /**
     * 设置字体大小
     */
    @Override
    public void setFontSize() {
        // Math.abs lets a negative fontIndex still select a valid table entry. Dividing by
        // compressionRatio keeps the text in the same units as the compressed bitmap that init()
        // builds.
        fontSize = 8 * Global.fontSize[Math.abs(fontIndex)] * lb.scale / compressionRatio;
    }

    /**
     * Uses the smaller of the two sides and aims for text about 0.3 of it wide. For a 40×30 label
     * the target is 9, and each candidate is textLength times the table size. ArrayUtils.find
     * searches the whole index range for that target.
     */
    int getFontIndex(int textLength, float width, float height) {
        if (width > height) {
            width = height;
        }
        float fontWidth = 0.3f * width;
        float arr[] = new float[Global.fontSize.length];
        for (int i = 0; i < arr.length; i++)
            arr[i] = textLength * Global.fontSize[i];
        return ArrayUtils.find(arr, 0, arr.length - 1, fontWidth);
    }

    /**
     * 初始化条码
     */
    @Override
    public void init() {
        // super.init() must run first so that typeface and the other inherited style fields are
        // set before the paint is configured from them.
        super.init();
        setFontSize();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(fontBlod != 0);//设置字体粗体
        paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);//是否设置为斜体0表示非斜体
        paint.setUnderlineText(fontUnderline != 0);//设置下划线
        paint.setStrikeThruText(fontDelete != 0);//设置删除线

        Paint.FontMetrics fms = paint.getFontMetrics();
        // Full line height from top to bottom, used as the band reserved for the text row above or
        // below the bars.
        float fontH = fms.bottom - fms.top;
        // Width of one digit. EAN-13 and UPC-A use it as a margin so their leading (and, for
        // UPC-A, trailing) digit can sit outside the bars.
        float fontW = getContentWidth(paint, "5");
        // With textPlace 0 no text is drawn, so no band is reserved and the bars fill the whole
        // height.
        if (textPlace == 0) {
            fontH = 0;
        }

        Bitmap bitmap = null;
        Bitmap bitmapPrint = null;
        float w;
        float h;
        float textTop = 0; // 文字绘制的起始Y坐标
        // Empty content is replaced by a single space and the method returns early. tempImg, img
        // and rate are left unchanged, so the element keeps whatever image it had before.
        if (TextUtils.isEmpty(_content)) {
            _content = " ";
            return;
        }
        String content = _content;

        // Each branch both selects the ZXing format and passes the content through changecontent
        // with the matching code. Invalid input is therefore swapped for a valid sample before it
        // reaches the encoder.
        switch (bformat) {
            case 0:
                barcodeFormat = BarcodeFormat.CODE_128;
                content = changecontent(3, _content);
                break;
            case 2:
                barcodeFormat = BarcodeFormat.CODE_39;
                content = changecontent(2, _content);
                break;
            case 4:
                barcodeFormat = BarcodeFormat.CODABAR;
                content = changecontent(4, _content);
                break;
            case 1:
                barcodeFormat = BarcodeFormat.ITF;
                content = changecontent(1, _content);
                break;
            case 7:
                barcodeFormat = BarcodeFormat.UPC_A;
                content = changecontent(7, _content);
                break;
            case 5:
                barcodeFormat = BarcodeFormat.EAN_8;
                content = changecontent(5, _content);
                break;
            case 6:
                barcodeFormat = BarcodeFormat.EAN_13;
                content = changecontent(6, _content);
                break;
            case 3:
                barcodeFormat = BarcodeFormat.CODE_128;
                content = changecontent(3, _content);
                break;
        }

        // 按压缩比换算出绘制尺寸
        w = width / compressionRatio;
        h = height / compressionRatio;

        if (rate == 90 || rate == 270) {
            float temp = w;
            w = h;
            h = temp;
        }

        // The encoder output is only a source image; it is stretched into the destination
        // rectangles below, so its pixel size does not affect the final dimensions.
        bitmap = B1d.create1DImage(content, 1, 1, barcodeFormat, 0);

        if (bitmap == null) {
            return;
        }
        LogUtils.i("TAG", "BitmapW" + bitmap.getWidth() + "   BitmapH" + bitmap.getHeight() + "   w" + w + "   h" + h);
        // (int) truncates w and h. Bitmap.createBitmap throws if either becomes zero or less, so
        // the box must be at least one pixel in each direction after dividing by compressionRatio.
        bitmapPrint = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
        // A content of a single space produces 1×1 blank images instead of a barcode.
        if (TextUtils.isEmpty(content) || content.equals(" ")) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmapPrint = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }

        if (bitmapPrint != null)
            tempImg = bitmapPrint;

        Canvas canvas = new Canvas(tempImg);
        // textPlace 1 puts the text above, so the bars start at fontH and textTop stays 0.
        // textPlace 2 puts the text below, so the bars stop at h - fontH and textTop moves there.
        if (textPlace == 1) {
            // EAN-13 leaves fontW free on the left for its first digit. UPC-A leaves fontW on both
            // sides, and every other format uses the full width.
            if (bformat == 6) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0 + fontW, fontH, w, h), null);
            } else if (bformat == 7) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0 + fontW, fontH, w - fontW, h), null);
            } else {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0, fontH, w, h), null);
            }
        } else if (textPlace == 2) {
            if (bformat == 6) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0 + fontW, 0, w, h - fontH), null);
            } else if (bformat == 7) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0 + fontW, 0, w - fontW, h - fontH), null);
            } else {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0, 0, w, h - fontH), null);
            }
            textTop = h - fontH;
        } else {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), null);
        }

        // textMode picks the alignment for generic formats (default left, 1 centred, 2 right, 3
        // spread). EAN-13, EAN-8 and UPC-A always use their own grouped layouts. The ...Xia
        // variants are used only when textPlace is 1 and textMode is 1; UPC-A also uses its Xia
        // variant for textPlace 1 in every mode.
        if (textPlace > 0) {
            switch (textMode) {
                default:
                    if (bformat == 6) {
                        textalignEan_13Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 5) {
                        textalignEan_8Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            textalignUpc_ACenter(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else {
                        textalignLeft(0, textTop, fontH, content, paint, canvas);
                    }
                    break;
                case 1:
                    if (bformat == 6) {
                        if (textPlace == 2) {
                            textalignEan_13Center(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignEan_13CenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else if (bformat == 5) {
                        if (textPlace == 2) {
                            textalignEan_8Center(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignEan_8CenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            textalignUpc_ACenter(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else {
                        textalignCenter(0, textTop, fontH, content, paint, canvas);
                    }
                    break;
                case 2:
                    if (bformat == 6) {
                        textalignEan_13Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 5) {
                        textalignEan_8Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            textalignUpc_ACenter(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else {
                        textalignRight(0, textTop, fontH, content, paint, canvas);
                    }
                    break;
                case 3:
                    if (bformat == 6) {
                        textalignEan_13Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 5) {
                        textalignEan_8Center(0, textTop, fontH, content, paint, canvas);
                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            textalignUpc_ACenter(0, textTop, fontH, content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, textTop, fontH, content, paint, canvas);
                        }
                    } else {
                        // Spread text: the gap per space is the width left over after the text,
                        // the cell spacing and an italic allowance of 8, divided by the number of
                        // gaps. For example, w 200, text width 120, textCellSpace 2, nine
                        // characters (8 gaps) and no italic give (200-120-16)/8 = 8.
                        int skew_width = 0;
                        int nBlank = content.length() - 1;
                        skew_width = (fontItalic == 1) ? 8 : 0;
                        float realTextLength = getContentWidth(paint, content);
                        textalignPP(0, textTop, fontH, content,
                                paint, canvas, ((w - realTextLength - textCellSpace * nBlank - skew_width) / (nBlank)));
                    }
            }
        }

        // Called with the current angle, so dec is 0 in rate(). Only img is rebuilt; the box is
        // not moved or swapped.
        rate(rate);
    }

    /**
     * 旋转
     *
     * @param rate 旋转的角度
     */
    @Override
    public void rate(int rate) {
        // Rotation always starts from the unrotated tempImg, so repeated calls do not compound
        // earlier rotations. createBitmap with a matrix returns an image sized to the rotated
        // bounds.
        img = tempImg;
        Matrix matrix = new Matrix();
        matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);
        // dec is the change between the new angle and the stored angle. A change of 90 or 270
        // swaps the box's sides around its centre; 0 or 180 keeps it.
        int dec = Math.abs(rate - this.rate);
        if (dec != 0) {// 不等于0情况执行
            if (dec == 90) {
                // Example: left 10, top 20, width 100, height 40 gives centre (60, 40). After the
                // swap width is 40 and height 100, so left becomes 40 and top becomes -10.
                PointF center = new PointF(left + width / 2, top + height / 2);
                float temp = width;
                width = height;
                height = temp;
                left = center.x - width / 2;
                top = center.y - height / 2;
            } else if (dec == 270) {
                PointF center = new PointF(left + width / 2, top + height / 2);
                float temp = width;
                width = height;
                height = temp;
                left = center.x - width / 2;
                top = center.y - height / 2;
            }
        }
        // Stored last, because dec above needs the previous angle.
        this.rate = rate;
    }

    /**
     * 缩放
     *
     * @param xx      X方向的缩放量
     * @param yy      Y方向的缩放量
     * @param maxRigh 缩放的最大宽度 即标签的宽度
     * @param maxDown 缩放的最大高度 即标签的高度
     */
    @Override
    public void zoom(float xx, float yy, float maxRigh, float maxDown) {
        // A locked element ignores resize gestures completely.
        if (isLock == 1) {
            return;
        }
        // The base class zoom runs before this element's own box changes.
        super.zoom(xx, yy, maxRigh, maxDown);
        // zoomdirect, set by isscale(), decides whether this drag changes width (0) or height (1);
        // the other delta is ignored.
        if (zoomdirect == 0) {
            width += xx;
            // A result at or below 100 is clamped to 100 and still rebuilt. Growth that would
            // bring the right edge within 10 of maxRigh is undone, and the method returns without
            // re-rendering or moving other selected elements.
            if (width <= 100) {// 宽度缩放不能小于100px
                width = 100;
            } else if (left + width + 10 >= maxRigh) {
                width -= xx;
                return;
            }
        } else {
            // Same rule vertically, with a minimum of 50 and a 10-unit margin above maxDown.
            height += yy;
            if (height <= 50) {// 高度缩放不能小于50px
                height = 50;
            } else if (top + height + 10 >= maxDown) {
                height -= yy;
                return;
            }
        }
        LogUtils.i("TAG", "一维码222222222");
        // Re-render at the new size, then apply the same deltas to the other selected elements.
        init();
        zoomOtherSelected(xx, yy);
    }

    /**
     * 重绘自身
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is painted until init() and rate() have produced img.
        if (img == null)
            return;

        // img is stretched to fill the box, so the box size, not the bitmap's pixel size, sets the
        // on-screen size.
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF dst = new RectF(left, top, left + width, top + height);
        canvas.drawBitmap(img, src, dst, null);
        // Handles appear only on a selected, unlocked element. The horizontal handle is centred on
        // the middle of the right edge, the vertical handle on the middle of the bottom edge, and
        // the delete icon on the top-left corner.
        if (isselected && isLock == 0) {
            // 绘制缩放图标
            float l = left + width - puhBitmap.getWidth() / 2;
            float t = top + height / 2 - puhBitmap.getHeight() / 2;
            float r = left + width + puhBitmap.getWidth() / 2;
            float b = top + height / 2 + puhBitmap.getHeight() / 2;
            Rect rsrc = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF rdsc = new RectF(l, t, r, b);
            canvas.drawBitmap(puhBitmap, rsrc, rdsc, null);

            l = left + width / 2 - puvBitmap.getWidth() / 2;
            t = top + height - puvBitmap.getHeight() / 2;
            r = left + width / 2 + puvBitmap.getWidth() / 2;
            b = top + height + puvBitmap.getHeight() / 2;
            rsrc = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            rdsc = new RectF(l, t, r, b);
            canvas.drawBitmap(puvBitmap, rsrc, rdsc, null);

            // 绘制删除图标
            l = left - deleteBitmap.getWidth() / 2;
            t = top - deleteBitmap.getHeight() / 2;
            r = left + deleteBitmap.getWidth() / 2;
            b = top + deleteBitmap.getHeight() / 2;
            rsrc = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            rdsc = new RectF(l, t, r, b);
            canvas.drawBitmap(deleteBitmap, rsrc, rdsc, null);
        }
    }

    /**
     * 判断坐标是否落在缩放图标上
     *
     * @param x X坐标
     * @param y Y坐标
     * @return 落在缩放图标上时返回自身，否则返回null
     */
    @Override
    public Element isscale(float x, float y) {
        // Hit area for the horizontal handle: a square of side scaleImageWidth centred on the
        // middle of the right edge. It is tested first, so a touch inside both squares counts as
        // horizontal.
        float l = left + width - scaleImageWidth / 2;
        float t = top + height / 2 - scaleImageWidth / 2;
        float r = left + width + scaleImageWidth / 2;
        float b = top + height / 2 + scaleImageWidth / 2;
        RectF rightHandle = new RectF(l, t, r, b);
        if ((x >= rightHandle.left && x <= rightHandle.right) && (y >= rightHandle.top && y <= rightHandle.bottom)) {
            // In multi-select mode the direction is written to every selected element in
            // lb.Elements, so they all resize along the same axis. This element is returned in
            // both modes.
            if (lb.isMunSelect == 1) {
                for (BaseElement element : lb.Elements) {
                    if (element.isselected) {
                        element.zoomdirect = 0;
                    }
                }
            } else {
                zoomdirect = 0;
            }
            return this;
        }

        // Square hit area for the vertical handle, centred on the middle of the bottom edge.
        l = left + width / 2 - scaleImageWidth / 2;
        t = top + height - scaleImageWidth / 2;
        r = left + width / 2 + scaleImageWidth / 2;
        b = top + height + scaleImageWidth / 2;
        RectF bottomHandle = new RectF(l, t, r, b);
        if ((x >= bottomHandle.left && x <= bottomHandle.right) && (y >= bottomHandle.top && y <= bottomHandle.bottom)) {
            if (lb.isMunSelect == 1) {
                for (BaseElement element : lb.Elements) {
                    if (element.isselected) {
                        element.zoomdirect = 1;
                    }
                }
            } else {
                zoomdirect = 1;
            }
            return this;
        }
        // null means the touch missed both handles.
        return null;
    }

    /**
     * 通过格式条码内容包含在规范内
     *
     * @param bft  格式值
     * @param data 内容
     * @return 条码格式内容
     */
    public String changecontent(int bft, String data) {
        // The bft codes match the bformat codes used in init(). Any message is posted through
        // runOnUiThread, which requires _context to be an Activity, because the method is reached
        // from init() and may run on another thread.
        switch (bft) {
            case 3:
                // Code 128 accepts only 7-bit ASCII. The pattern is tested against the _content
                // field, while data is what gets returned.
                if (!FormatUtil.isRegular(_content, "^[\\x00-\\x7f]+$")) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
                        }
                    });
                    return "12345678";
                } else {
                    return data;
                }
            case 2:
                // Code 39 set: letters, digits, space and + - * / % $ . (lower case is accepted by
                // this pattern). Failing content becomes a fixed numeric sample.
                if (!FormatUtil.isRegular(_content, "^[A-Za-z0-9 \\+\\-*/%\\$\\.]+$")) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
                        }
                    });
                    return "12345678";
                } else {
                    return data;
                }
            case 1:
                // ITF encodes digit pairs, so an odd-length number gets a leading zero ("123"
                // becomes "0123") along with a notice. Non-numeric input is replaced by a fixed
                // sample.
                if (FormatUtil.isNumeric(data)) {
                    if ((data.length() % 2) == 1) {
                        data = "0" + data;
                        ((Activity) _context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
                            }
                        });
                    }
                } else {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getResources().getString(R.string.neb_tif25));
                        }
                    });
                    data = "12345670";
                }
                break;
            case 4:
                // Codabar content must start and end with one of A-D, with digits or - : / . + $
                // between them; otherwise a fixed sample is returned.
                if (!FormatUtil.isRegular(_content, "^[A-D]+[0-9A-D\\-\\:\\/\\.\\+\\$]+[A-D]+$")) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
                        }
                    });
                    return "A12345A";
                } else {
                    return data;
                }
            case 6:
                // The content is cut or zero-padded to exactly 12 digits before the check digit is
                // added, so the loop below never runs past the string.
                data = interceptData(data, 12, R.string.neb_ean13_12);
                if (FormatUtil.isNumeric(data)) {
                    int oddNumbers = 0;
                    int evenNumbers = 0;
                    // Odd positions weigh 1 and even positions 3. For 590123412345 the odd sum is
                    // 17 and the even sum is 22, so 17+66=83 and the check digit is (10-3)%10 = 7,
                    // giving 5901234123457.
                    for (int i = 1; i < 13; i++) {
                        if (i % 2 == 1) {
                            oddNumbers += Integer.valueOf(data.substring(i - 1, i));
                        } else {
                            evenNumbers += Integer.valueOf(data.substring(i - 1, i));
                        }
                    }
                    data = data + String.valueOf((10 - (oddNumbers + evenNumbers * 3) % 10) % 10);
                } else {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getResources().getString(R.string.neb_ean13));
                        }
                    });
                    return "1234567890128";
                }
                break;
            case 5:
                data = interceptData(data, 7, R.string.neb_ean8_7);
                if (FormatUtil.isNumeric(data)) {
                    int oddNumbers = 0;
                    int evenNumbers = 0;
                    // EAN-8 over 7 digits weights odd positions by 3 and even by 1. For 1234567:
                    // 16*3 + 12 = 60, and (10-0)%10 = 0, giving 12345670; the outer %10 turns a
                    // remainder of 0 into 0 rather than 10.
                    for (int i = 1; i < 8; i++) {
                        if (i % 2 == 1) {
                            oddNumbers += Integer.valueOf(data.substring(i - 1, i));
                        } else {
                            evenNumbers += Integer.valueOf(data.substring(i - 1, i));
                        }
                    }
                    data = data + String.valueOf((10 - (oddNumbers * 3 + evenNumbers) % 10) % 10);
                } else {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getResources().getString(R.string.neb_ean8));
                        }
                    });
                    return "12345672";
                }
                break;
            case 7:
                data = interceptData(data, 11, R.string.neb_upc_11);
                if (FormatUtil.isNumeric(data)) {
                    int oddNumbers = 0;
                    int evenNumbers = 0;
                    // UPC-A over 11 digits uses the same weighting as EAN-8. For 03600029145: 14*3
                    // + 16 = 58, and (10-8)%10 = 2, giving 036000291452.
                    for (int i = 1; i < 12; i++) {
                        if (i % 2 == 1) {
                            oddNumbers += Integer.valueOf(data.substring(i - 1, i));
                        } else {
                            evenNumbers += Integer.valueOf(data.substring(i - 1, i));
                        }
                    }
                    data = data + String.valueOf((10 - (oddNumbers * 3 + evenNumbers) % 10) % 10);
                } else {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(_context, _context.getResources().getString(R.string.neb_upc));
                        }
                    });
                    return "123456789012";
                }
        }
        // Reached by the ITF, EAN and UPC branches after their break and by any unlisted code,
        // which returns data unchanged.
        return data;
    }

    /**
     * 判断内容长度是否足够，不够自动补0补够
     *
     * @param content  内容
     * @param size     长度
     * @param maxIndex 补0时提示的R.string资源
     * @return 返回匹配好的数值
     */
    String interceptData(String content, int size, int maxIndex) {
        //size = UPC-A:11, EAN-13:12, EAN-8:7
        if (content.length() < size) {
            // Short content is padded with zeros on the right ("12345" with size 7 becomes
            // "1234500") and the resource maxIndex is shown as a notice. Longer content is
            // truncated to its first size characters without a notice.
            for (int i = content.length(); i < size; i++) {
                content = content + "0";
            }
            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(_context, _context.getString(maxIndex));
                }
            });
        } else if (content.length() >= size) {
            content = content.substring(0, size);
        }
        return content;
    }

    /**
     * Tries indices from 0 up to fontIndex+1, at most the table length. Each try measures the text
     * width at an uncompressed size plus 16 padding. At the first index where that exceeds w, it
     * returns the previous index (0 if there is none). If that index would give a larger
     * compressed size than the current fontIndex, it returns fontIndex instead. If nothing
     * overflows, fontIndex is returned.
     */
    public int getFontIndexH(String text, float w, float h, int fontIndex) {
        int fitFontIndex = -1;
        float fontW = 8 * Global.fontSize[Math.abs(fontIndex)] * lb.scale / compressionRatio;
        TextPaint text_paint = new TextPaint();
        if (typeface != null) {
            text_paint.setTypeface(typeface);
        }
        int result = w > h ? 1 : (w == h ? 0 : -1);
        float arr[] = new float[Global.fontSize.length];
        for (int i = 0; i < Math.min(fontIndex + 2, Global.fontSize.length); i++) {
            float fontSize = 8 * Global.fontSize[i] * lb.scale;
            text_paint.setTextSize(fontSize);
            float drawTextH = getContentWidth(text_paint, text);
            drawTextH += 16;
            if (drawTextH > w) {
                fitFontIndex = i - 1;
                if (fitFontIndex < 0) {
                    fitFontIndex = 0;
                } else if (8 * Global.fontSize[Math.abs(fitFontIndex)] * lb.scale / compressionRatio > fontW) {
                    fitFontIndex = fontIndex;
                }
                LogUtils.i("h", "fitFontIndex H end:" + fitFontIndex);
                return fitFontIndex;
            }
        }
        fitFontIndex = fontIndex;
        LogUtils.i("h", "fitFontIndex" + fitFontIndex);
        return fitFontIndex;
    }

    public int getFontIndexV(String text, float h, float w, int fontIndex) {
        // The current compressed font size is the upper limit; a fitted index larger than it falls
        // back to fontIndex.
        float fontW = fontSize;
        int fitFontIndex = -1;
        TextPaint text_paint = new TextPaint();
        if (typeface != null) {
            text_paint.setTypeface(typeface);
        }
        int result = w > h ? 1 : (w == h ? 0 : -1);
        float arr[] = new float[Global.fontSize.length];
        // Vertical fitting tries only indices from 26 upward, so when fontIndex+2 is 26 or less
        // the loop never runs and fontIndex is returned as is.
        for (int i = 26; i < Math.min(fontIndex + 2, Global.fontSize.length); i++) {
            float fontSize = 8 * Global.fontSize[i] * lb.scale;
            LogUtils.i("text", "trySize:" + fontSize);
            text_paint.setTextSize(fontSize);
            float drawTextH = getTextReelHeight(text_paint, text);
            // Italic text gets extra height equal to 25/180 of one line height, as room for the
            // slant.
            if (fontItalic == 1) {
                drawTextH += (text_paint.descent() - text_paint.ascent()) * 25 / 180;
            }

            LogUtils.i("text", "actulHeight:" + drawTextH + ":h:" + h);
            if (drawTextH > h) {
                fitFontIndex = i - 1;
                if (fitFontIndex < 0) {
                    fitFontIndex = 0;
                } else if (8 * Global.fontSize[Math.abs(fitFontIndex)] * lb.scale / compressionRatio > fontW) {
                    fitFontIndex = fontIndex;
                }
                LogUtils.i("text", "fitFontIndex V end:" + fitFontIndex);
                return fitFontIndex;
            }
        }
        fitFontIndex = fontIndex;
        LogUtils.i("text", "fitFontIndex" + fitFontIndex);
        return fitFontIndex;
    }

    /**
     * Height of text stacked one character per line: the line height (descent - ascent) times the
     * character count, so 4 characters with a line height of 20 give 80. Arabic or Khmer content,
     * checked on _content, contributes nothing and yields 0.
     */
    float getTextReelHeight(Paint paint, String contents) {
        float w = width;
        float h = height;
        int rate = this.rate;
        float realTextHeight = 0;
        boolean textContainsKhmer = StringUtils.textContainsKhmer(_content);
        if (rate == 90) {
            float temp = w;
            w = h;
            h = temp;
        }

        for (int i = 0; i < contents.length(); i++) {
            if (!isArab && !textContainsKhmer) {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float dis = fm.descent - fm.ascent;
                realTextHeight += dis;
            }
        }
        return realTextHeight;
    }
}
