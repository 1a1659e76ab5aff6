/*
 * Builds a text element for a label: the text is wrapped into lines, drawn once into an offscreen
 * bitmap, turned to the element's angle and painted with resize and delete handles while selected.
 * init runs initBitmap, which calls getTextReelHeight to split the text into drawTextList and work
 * out the box size, then draws those lines into tempImg; rate then rotates tempImg into img, which
 * draw paints. zoom changes the box, then reruns initBitmap and rate so the wrapping follows the
 * new size. isscale and isDelete hit-test the same handle spots that draw paints, and all of these
 * read left, top, width, height and rate shared with Element.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.ArrayUtils;
import com.telrovex.powergrid.utils.StringUtils;

/**
 * Keeps two bitmaps: tempImg is the unrotated rendering and img is its rotated copy used for
 * drawing; only rate() turns one into the other.
 */
public class TextElement extends Element {
    /**
     * 分行后待绘制的文字
     */
    String[] drawTextList;
    /**
     * 字体颜色 Color.BLACK为黑色
     */
    public int fontColor = Color.BLACK;
    /**
     * 自动换行 0 禁用 1 启用
     */
    public int autoBreak = 0;
    /**
     * 文字行显示模式
     */
    public int textRowMode = 0;
    /**
     * 绘制图片
     */
    public Bitmap img;
    /**
     * 绘制图片
     */
    public Bitmap tempImg;

    /**
     * The font index comes from the label size, while height is stored as given here and
     * recomputed by initBitmap later. When width is not positive, content must be non-null, and
     * the width is estimated from its length. For example, 3 characters with a fontSize entry of 2
     * and label scale 1 give (3 + 0.5) * 2 * 8 * 1 = 56.
     */
    public TextElement(Context context, String content, float width, float height, Label label) {
        super(context, label);
        Title = "文本属性";
        this.type = 1;
        this._content = content;
        // Passes a factor of 2, so each font size is doubled before being matched against the
        // label's smaller side.
        this.fontIndex = getFontIndex(2, label.Width, label.Height);
        if (width > 0) {
            this.width = width;
        } else {
            this.width = (content.length() + 0.5f) * Global.fontSize[fontIndex] * 8 * label.scale;

        }
        this.height = height;
        setFontSize();
    }

    @Override
    public void setFontSize() {
        // Math.abs lets a negative index pick the same entry as its positive value. For example,
        // an entry of 2 with scale 1.5 gives 2 * 8 * 1.5 = 24.
        fontSize = Global.fontSize[Math.abs(fontIndex)] * 8 * lb.scale;
    }

    @Override
    public void init() {
        super.init();
        // Null text becomes "" so the split in getTextReelHeight and the loops below have a string
        // to work on.
        if (TextUtils.isEmpty(_content)) {
            _content = "";
        }
        // Order matters: initBitmap fills tempImg, and rate with the unchanged angle rotates it
        // into img. Because the angle difference is 0, no width and height swap happens.
        initBitmap();
        img = tempImg;
        rate(rate);
    }

    public void initBitmap() {
        //自动换行必须开始
        autoBreak = 1;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(fontSize);//设置画笔大小
        paint.setFakeBoldText(fontBlod == 0 ? false : true);//设置粗体
        paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);//设置倾斜
        paint.setUnderlineText(fontUnderline == 0 ? false : true);//设置下划线
        paint.setStrikeThruText(fontDelete == 0 ? false : true);//设置删除线
        paint.setColor(fontColor);//设置画笔颜色
        paint.setStrokeCap(Paint.Cap.ROUND);//设置笔尖形状
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);

        // For 0 and 180 the wrapped text fixes the height; for 90 and 270 it fixes the width,
        // because the box is stored in its turned frame. The call also fills drawTextList, so it
        // must come before the drawing loop.
        if (rate == 0 || rate == 180) {
            height = getTextReelHeight(paint);
        } else {
            width = getTextReelHeight(paint);
        }

        float w = width;
        float h = height;
        // w and h are the bitmap size in the unrotated frame. For example, a 90-degree box 40 wide
        // and 120 tall is drawn into a bitmap 120 wide and 40 tall.
        if (rate == 90 || rate == 270) {
            h = width;
            w = height;
        }
        // Bitmap.createBitmap needs positive sizes, so an empty box is raised to one pixel.
        if (w <= 0)
            w = 1;
        if (h <= 0)
            h = 1;
        Bitmap bmp = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float th = (fm.descent - fm.ascent);
        float showy = 0;
        String[] strs = drawTextList;
        // Each line after the first moves down by one line height plus the row spacing, so line i
        // starts at i * (th + textRowSpace * 8 * scale).
        for (int i = 0; i < strs.length; i++) {
            if (autoBreak == 1 && i > 0) {
                showy += th;
                //加上行间距
                showy += textRowSpace * 8 * lb.scale;
            }
            // Modes 0 to 2 align left, center or right, and mode 3 spreads the line across the
            // width; any other value falls back to left alignment.
            switch (textMode) {
                case 0:
                    textalignLeft(0, showy, th, strs[i], paint, c, isAntiWhite);//绘制自然坐排方式
                    break;
                case 1:
                    textalignCenter(0, showy, th, strs[i], paint, c, isAntiWhite);//绘制自然中坐排方式
                    break;
                case 2:
                    textalignRight(0, showy, th, strs[i], paint, c, isAntiWhite);//绘制自然右坐排方式
                    break;
                case 3:
                    int addOff;
                    // With italic, 8 units are taken out of the spread here, and the line starts 4
                    // units to the left at the off value below.
                    if (fontItalic == 1) {
                        addOff = 8;
                    } else {
                        addOff = 0;
                    }
                    int index = i;
                    // On the last line of a multi-line text, the gap is taken from the line above
                    // it. For example, with 3 lines, line index 2 uses the spacing of line index
                    // 1.
                    if (strs.length > 1 && i == strs.length - 1) {
                        index = strs.length - 2;
                    }
                    int count = strs[index].length();
                    float gaps = (count - 1);
                    float spareWidth = (getContentWidth(paint, strs[index]));
                    spareWidth = w - spareWidth;
                    float spreadWidth = spareWidth - textCellSpace * 8 * lb.scale * gaps;
                    // This is the extra gap per character that stretches the line to width w. For
                    // example, with w = 200, a measured line width of 150, 6 characters, no cell
                    // space and no italic: gaps = 5 and gapWidth = 50 / 5 = 10.
                    float gapWidth = (spreadWidth - addOff) / gaps;
                    float off = 0;
                    if (fontItalic == 1) {
                        off = -4;
                    }
                    textalignPP(off, showy, th, strs[i], paint, c, gapWidth, isAntiWhite);//绘制自然两边坐排方式
                    break;
                default:
                    textalignLeft(0, showy, th, strs[i], paint, c, isAntiWhite);
                    break;
            }
        }
        // Only tempImg is replaced here; img keeps the old rotated image until rate() is called.
        tempImg = bmp;
    }

    float getTextReelHeight(Paint paint, String s) {
        float th = 0;
        for (int i = 0; i < s.length(); i++) {
                if (!isArab && !StringUtils.textContainsKhmer(_content)) {
                    //非阿拉伯语按很常规的绘制
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    th += (fm.descent - fm.ascent);
                }
        }
        return th;
    }

    //获取文字卷轴方式下的高
    float getTextReelHeight(Paint paint) {
        // w is the line width available for wrapping, in the unrotated frame, so for 90 and 270
        // the stored width and height are swapped back.
        float w = width;
        float h = height;
        if (rate == 90 || rate == 270) {
            w = height;
            h = width;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float th = (fm.descent - fm.ascent);
        float showy = 0;
        // Explicit line breaks split the text into paragraphs. Each paragraph is wrapped on its
        // own, and str collects the result with "\n" at every break. showy adds one line height
        // plus row spacing per new line.
        String[] strs = _content.split("\n");
        String str = "";
        for (int row = 0; row < strs.length; row++) {
            // The !isEmpty(str) test means leading empty paragraphs add no line and no height.
            if (autoBreak == 1 && row > 0 && !TextUtils.isEmpty(str)) {
                str += "\n";//自动换行
                showy += th;
                //加上行间距
                showy += textRowSpace * 8 * lb.scale;
            }
            char[] chs = strs[row].toCharArray();
            // Arabic or Khmer text is measured as the whole run since the last break, rather than
            // one character at a time.
            if (isArab || StringUtils.textContainsKhmer(_content)) {
                //阿拉伯语字符绘制方式
                if (chs.length > 0) {
                    str += chs[0];
                }
                int startIndex = 0;
                for (int i = 1; i < strs[row].length(); i++) {
                    String strText = strs[row].substring(startIndex, i);
                    float sw = getContentWidth(paint, strText);
                    // A break comes once the run from startIndex, which does not yet include
                    // character i, is wider than w less the width of one Arabic letter. That
                    // letter's width is kept as slack.
                    if (sw > w - getContentWidth(paint, "ش") && !TextUtils.isEmpty(str)) {
                        showy += th;//累计出高
                        showy += textRowSpace * 8 * lb.scale;
                        str += "\n";
                        startIndex = i;
                    }
                    str += chs[i];
                }
            } else {
                //非阿拉伯语按很常规的绘制
                float x = 0;
                // Each character adds its own width plus the cell spacing. For example, with w =
                // 100, 30-unit characters and no spacing, x reaches 30, 60 and 90; the fourth
                // character would reach 120 > 100, so it starts a new line and x becomes 30.
                for (char ch : strs[row].toCharArray()) {
                    String strText = String.valueOf(ch);
                    float cuW = getContentWidth(paint, strText);
                    if (autoBreak == 1 && x + cuW + textCellSpace * 8 * lb.scale > w && !TextUtils.isEmpty(str)) {
                        showy += th;
                        showy += textRowSpace * 8 * lb.scale;
                        str += "\n";
                        x = 0;
                    }
                    x = x + cuW + textCellSpace * 8 * lb.scale;
                    str += strText;
                }
            }
        }
        // At 180 degrees the top moves by the change in line count times (line height + row
        // spacing), so the bottom edge stays put. For example, going from 2 to 3 lines with th =
        // 20 and spacing 4 moves top up by 24. On the first call, drawTextList is null and no
        // shift is made.
        if (rate == 180) {
            String[] newStrs = str.split("\n");
            if (drawTextList != null && newStrs != null) {
                top = top + (drawTextList.length - newStrs.length) * th;
                top = top + textRowSpace * 8 * lb.scale * (drawTextList.length - newStrs.length);

            }
            drawTextList = newStrs;
        } else {
            drawTextList = str.split("\n");
        }
        // Adds the last line's height. For example, 3 lines with th = 20 and spacing 4 give 20 + 4
        // + 20 + 4 + 20 = 68.
        showy += th;
        return showy;
    }

    //旋转
    @Override
    public void rate(int rate) {
        // Each rotation starts again from the unrotated tempImg, so turns do not add up on an
        // already rotated image. The copy is rotated about the bitmap's centre.
        img = tempImg;
        Matrix matrix = new Matrix();
        try {
            matrix.setRotate(rate, (img.getWidth() / 2), (img.getHeight() / 2));

            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

        } catch (Exception e) {

        }

        // When the angle changes by 90 or 270, width and height swap about the box centre. For
        // example, a 200 x 50 box at (0, 0) turned from 0 to 90 has its centre at (100, 25) and
        // becomes 50 x 200 at left 75, top -75.
        int at = Math.abs(rate - this.rate);
        if (at != 0 && (at == 90 || at != 180 && at == 270)) {
            PointF ft = new PointF(left + width / 2, top + height / 2);
            float temp = width;
            width = height;
            height = temp;
            left = ft.x - width / 2;
            top = ft.y - height / 2;
        }
        // The new angle is stored only after the comparison above, which needs the old one.
        this.rate = rate;
    }

    @Override
    public void zoom(float x, float y, float maxw, float maxh) {
        super.zoom(x, y, maxw, maxh);
        // x and y are drag deltas, and each angle moves the side that holds the resize handle. At
        // 0 the right edge moves with x, at 180 the left edge, at 90 the bottom edge with y and at
        // 270 the top edge.
        switch (rate) {
            case 0:
                width = width + x;

                // The size is kept at least 50. If the right side comes within 10 of maxw, the
                // change is undone and the break skips the rebuild. For example, left 100, width
                // 180 and x 20 give 100 + 200 + 10 >= 300 when maxw is 300, so the width returns
                // to 180.
                if (width <= 50) {
                    width = 50;
                } else {
                    if (left + width + 10 >= maxw) {
                        width = width - x;
                        break;
                    }
                }
                // The bitmap is rebuilt after the size change, because initBitmap wraps the text
                // to the new width and recomputes the other dimension; rate() then turns it into img.
                zoomOtherSelected(x, y);
                initBitmap();
                rate(this.rate);
                break;
            case 270:
                // At 270 the top edge follows y, so height shrinks by y while top moves down by y.
                // The undo reverses both.
                height = height - y;

                top = top + y;
                if (height <= 50) {
                    height = 50;
                } else {
                    if (top + height + 10 >= maxh) {
                        height = height + y;
                        top = top - y;
                        break;
                    }
                }
                zoomOtherSelected(x, y);
                initBitmap();
                rate(this.rate);
                break;
            case 180:
                // At 180 the left edge follows x, so width and left change together. The bound
                // test still uses the right side against maxw.
                width = width - x;
                left = left + x;

                if (width <= 50) {
                    width = 50;
                } else {
                    if (left + width + 10 >= maxw) {
                        width = width + x;
                        left = left - x;
                        break;
                    }
                }
                zoomOtherSelected(x, y);
                initBitmap();
                rate(this.rate);
                break;
            case 90:
                height = height + y;

                if (height <= 50) {
                    height = 50;
                } else {
                    if (top + height + 10 >= maxh) {
                        height = height - y;
                        break;
                    }
                }
                zoomOtherSelected(x, y);
                initBitmap();
                rate(this.rate);
                break;
            default:
                // Any other angle keeps the box size and only rebuilds the image.
                zoomOtherSelected(x, y);
                initBitmap();
                rate(this.rate);
                break;
        }
    }

    //缩放点被点击
    @Override
    public Element isscale(float x, float y) {
        RectF rf = null;
        float left1;
        float top1;
        float right1;
        float bottom1;
        if (rate == 0) {
            // The hit area is a square of side scaleImageWidth centred on the resize handle. That
            // handle sits at the right middle at 0, the left middle at 180, the bottom middle at
            // 90 and the top middle otherwise, which matches where draw places puhBitmap or
            // puvBitmap.
            left1 = left + width - (scaleImageWidth / 2);
            top1 = top + (height / 2) - (scaleImageWidth / 2);
            right1 = left + width + (scaleImageWidth / 2);
            bottom1 = top + (height / 2) + (scaleImageWidth / 2);
        } else if (rate == 180) {
            left1 = left - (scaleImageWidth / 2);
            top1 = top + (height / 2) - (scaleImageWidth / 2);
            right1 = left + (scaleImageWidth / 2);
            bottom1 = top + (height / 2) + (scaleImageWidth / 2);
        } else if (rate == 90) {
            left1 = left + (width / 2) - (scaleImageWidth / 2);
            top1 = top + height - (scaleImageWidth / 2);
            right1 = left + (width / 2) + (scaleImageWidth / 2);
            bottom1 = top + height + (scaleImageWidth / 2);
        } else {
            left1 = left + (width / 2) - (scaleImageWidth / 2);
            top1 = top - (scaleImageWidth / 2);
            right1 = left + (width / 2) + (scaleImageWidth / 2);
            bottom1 = top + (scaleImageWidth / 2);
        }
        rf = new RectF(left1, top1, right1, bottom1);
        // Bounds are inclusive on all four sides. A hit returns this element and a miss returns
        // null.
        if (x >= rf.left && x <= rf.right && y >= rf.top) {
            if (y <= rf.bottom) {
                return this;
            }
        }

        return null;
    }

    //删除点击
    @Override
    public Element isDelete(float x, float y) {
        RectF rf = null;
        float left1;
        float top1;
        float right1;
        float bottom1;
        // The delete handle sits at the top-left corner at 0, the bottom-right at 180, the
        // top-right at 90 and the bottom-left otherwise, the same spots draw uses for
        // deleteBitmap.
        if (rate == 0) {
            left1 = left - (scaleImageWidth / 2);
            top1 = top - (scaleImageWidth / 2);
            right1 = left + (scaleImageWidth / 2);
            bottom1 = top + (scaleImageWidth / 2);
        } else if (rate == 180) {
            left1 = left + width - (scaleImageWidth / 2);
            top1 = top + height - (scaleImageWidth / 2);
            right1 = left + width + (scaleImageWidth / 2);
            bottom1 = top + height + (scaleImageWidth / 2);
        } else if (rate == 90) {
            left1 = left + width - (scaleImageWidth / 2);
            top1 = top - (scaleImageWidth / 2);
            right1 = left + width + (scaleImageWidth / 2);
            bottom1 = top + (scaleImageWidth / 2);
        } else {
            left1 = left - (scaleImageWidth / 2);
            top1 = top + height - (scaleImageWidth / 2);
            right1 = left + (scaleImageWidth / 2);
            bottom1 = top + height + (scaleImageWidth / 2);
        }
        rf = new RectF(left1, top1, right1, bottom1);
        if (x >= rf.left && x <= rf.right && y >= rf.top)
            if (y <= rf.bottom) {
                return this;
            }

        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        try {
            // img is drawn at its own pixel size from left and top, not stretched to width and
            // height.
            Rect rect1 = new Rect(0, 0, img.getWidth(), img.getHeight());//需要绘制的图片大小
            canvas.drawBitmap(img, rect1, new RectF(left, top, left + img.getWidth(), top + img.getHeight()), null);//画初图片
        } catch (Exception e) {
        }

        float left1;
        float top1;
        float right1;
        float bottom1;
        // Handles show only while the element is selected and isLock is 0. The horizontal handle
        // image is used at 0 and 180 and the vertical one at 90 and 270.
        if (isselected && isLock == 0) {
            if (rate == 0) {
                left1 = left + width - puhBitmap.getWidth() / 2;
                top1 = top + (height / 2) - puhBitmap.getHeight() / 2;
                right1 = left + width + puhBitmap.getWidth() / 2;
                bottom1 = top + (height / 2) + puhBitmap.getHeight() / 2;
                Rect rect = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());//需要绘制的图片大小
                RectF rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(puhBitmap, rect, rectF, null);//画初图片
                left1 = left - deleteBitmap.getWidth() / 2;
                top1 = top - deleteBitmap.getHeight() / 2;
                right1 = left + deleteBitmap.getWidth() / 2;
                bottom1 = top + deleteBitmap.getHeight() / 2;
                rect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());//需要绘制的图片大小
                rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(deleteBitmap, rect, rectF, null);//画初图片
            } else if (rate == 180) {
                left1 = left - puhBitmap.getWidth() / 2;
                top1 = top + (height / 2) - puhBitmap.getHeight() / 2;
                right1 = left + puhBitmap.getWidth() / 2;
                bottom1 = top + (height / 2) + puhBitmap.getHeight() / 2;
                Rect rect = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());//需要绘制的图片大小
                RectF rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(puhBitmap, rect, rectF, null);
                left1 = left + width - deleteBitmap.getWidth() / 2;
                top1 = top + height - deleteBitmap.getHeight() / 2;
                right1 = left + width + deleteBitmap.getWidth() / 2;
                bottom1 = top + height + deleteBitmap.getHeight() / 2;
                rect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(deleteBitmap, rect, rectF, null);
            } else if (rate == 90) {
                left1 = left + (width / 2) - puvBitmap.getWidth() / 2;
                top1 = top + height - puvBitmap.getHeight() / 2;
                right1 = left + (width / 2) + puvBitmap.getWidth() / 2;
                bottom1 = top + height + puvBitmap.getHeight() / 2;
                Rect rect = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());//需要绘制的图片大小
                RectF rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(puvBitmap, rect, rectF, null);//画初图片
                left1 = left + width - deleteBitmap.getWidth() / 2;
                top1 = top - deleteBitmap.getHeight() / 2;
                right1 = left + width + deleteBitmap.getWidth() / 2;
                bottom1 = top + deleteBitmap.getHeight() / 2;
                rect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());//需要绘制的图片大小
                rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(deleteBitmap, rect, rectF, null);//画初图片
            } else {
                left1 = left + (width / 2) - puvBitmap.getWidth() / 2;
                top1 = top - puvBitmap.getHeight() / 2;
                right1 = left + (width / 2) + puvBitmap.getWidth() / 2;
                bottom1 = top + puvBitmap.getHeight() / 2;
                Rect rect = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());//需要绘制的图片大小
                RectF rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(puvBitmap, rect, rectF, null);//画初图片
                left1 = left - deleteBitmap.getWidth() / 2;
                top1 = top + height - deleteBitmap.getHeight() / 2;
                right1 = left + deleteBitmap.getWidth() / 2;
                bottom1 = top + height + deleteBitmap.getHeight() / 2;
                rect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());//需要绘制的图片大小
                rectF = new RectF(left1, top1, right1, bottom1);
                canvas.drawBitmap(deleteBitmap, rect, rectF, null);//画初图片
            }
        }
    }

    public int getFontIndexH(String str, float w, float h, int curIndex) {
        return curIndex;
    }

    public int getFontIndexV(String str, float w, float h, int curIndex) {
        return curIndex;
    }

    int getFontIndex(int scale, float w, float h) {
        // The base is 80% of the label's smaller side. For example, a 50 x 30 label gives 24,
        // which is searched against the font sizes times scale, and the result is used as an index
        // into Global.fontSize.
        float base = w > h ? h : w;
        base = 0.8f * base;
        float[] sizes = new float[Global.fontSize.length];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = scale * Global.fontSize[i];
        }
        return ArrayUtils.find(sizes, 0, sizes.length - 1, base);
    }

}
