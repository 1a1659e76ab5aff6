/*
 * A base class for drawable label items. It holds an item's position, size, font flags, rotation
 * and selection state, and gives subclasses text-layout helpers to call from their own drawing.
 * The constructor fills in defaults and a random id. The selecting, init, move, zoom, rate and
 * setFontSize hooks are empty here, and draw only outlines a selected item. The helpers draw text
 * one character at a time on a Canvas, mostly sizing the box from width or height divided by
 * compressionRatio and swapping the two at 90 or 270 degrees. The EAN-13, EAN-8 and UPC-A helpers
 * paint white strips and spread the digits in groups across the code width.
 */
package com.telrovex.putymovelibrary.newapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.UUID;

public class Element extends Property implements Cloneable {
    public int zoomdirect;
    /**
     * Divisor the alignment and barcode helpers apply to width or height to get the layout box. At
     * 1.0 the box equals the field size; at 0 the float division gives infinite widths.
     */
    public float compressionRatio = 1.0F;
    public int inputMode;//输入方式0，自动，1手动
    public int ddStep;//步数


    /**
     * width and height give the box used by draw and most helpers, and left and top are its corner
     * in canvas units.
     */
    public float height;
    public float width;
    public float left;
    public float top;
    public Typeface typeface;
    public String familyName;

    public int fontBlod;
    public int fontItalic;
    public int fontUnderline;
    public int fontDelete;
    public int fontIndex;
    public float fontSize;
    public float textCellSpace;

    public String timedeviation = "0";
    public String datedeviation = "0";
    /**
     * Factor that reset multiplies left and top by; it starts at 1, which leaves them unchanged.
     */
    public float scale;
    public int type;
    public String Title ;
    public String id;
    public boolean ismoving = false; //标签是否正在移动
    public boolean isselected = false; //标签是否被选中
    public boolean isLastSelected = false; // 保存上次选中元素
    public boolean isclicked = false; //选择框是否被选中并移动
    public boolean iszoom = false;
    public String _content;
    public boolean backselected; //背景是否被选中
    /**
     * Rotation in degrees; 90 and 270 make the helpers swap width and height when sizing the box.
     */
    public int rate = 0;
    public boolean isNew = false;
    public int isLock = 0; //条码是否可以编辑,0--可以，1--不可以
    public int rfidisLock = 0; //RFID是否可以编辑,0--可以，1--不可以
    public int isPrinter = 1;
    public Context _context;
    public Element(Context context) {
        fontBlod = 0;
        fontItalic = 0;
        fontUnderline = 0;
        fontDelete = 0;
        fontIndex = 7;
        fontSize = 5;
        familyName = "";
        textCellSpace = 0;
        datedeviation = "0";
        timedeviation = "0";
        scale = 1;
        zoomdirect = 0;
        type = -1;
        Title = "";
        // A fresh random id per instance is what Label.getElement matches on.
        id = UUID.randomUUID().toString();
        _content = "";
        backselected = false;
        rate = 0;
        isNew = false;
        isLock = 0;
        rfidisLock = 0;
        inputMode = 0;
        ddStep = 0;//步
        isPrinter = 1;
        // With a null context every default above is still set; only _context stays null.
        if(context==null)
            return;
        _context = context;
    }
    public void selecting() {

    }

    public void selecting(boolean isSelect) {

    }

    public void selecting(float x, float y) {

    }

    public void init() {

    }

    public void move() {

    }

    public void zoom(float x, float y, float scalex, float scaley) {
    }

    public void rate(int rate) {
    }

    public void setFontSize() {

    }

    public void draw(Canvas canvas) {
        // The outline is drawn only while selected, 5 units outside the box with a 4-pixel red
        // stroke. For example, left 10 and width 100 give an outline from x 5 to x 115.
        if (isselected) {
            //重新绘制选中的边框
            Paint linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setColor(Color.parseColor("#ff0000"));
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(4);

            canvas.drawRect(left - 5, top - 5, left + width + 5, top + height + 5, linePaint);
        }
    }


    /**
     * Scales the position in place, so calling this twice applies scale twice: with scale 2, left
     * 10 becomes 20 and then 40. Width and height are left alone.
     */
    public void reset(){
        left = left*scale;
        top = top *scale;

    }


    /**
     * 文本两端对齐
     *
     * @param xoffset     偏移量
     * @param canvas      画布
     * @param paint       画笔
     */
    protected void textalignPP(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, float xoffset) {
        // Delegates with isbackcolor false, so the text is black with no backdrop.
        textalignPP(xpos, ypos, spacewidth, myContent, paint, canvas, xoffset, false);
    }

    /**
     * 文本两端对齐
     *
     * @param xpos        x轴起点坐标
     * @param ypos        y轴起点坐标
     * @param spacewidth  字符高度
     * @param myContent
     * @param paint
     * @param canvas
     * @param xoffset     偏移量
     * @param isbackcolor 是否带上白色背景
     */
    protected void textalignPP(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, float xoffset, boolean isbackcolor) {

        // Spreads the characters across the box: the leftover width is shared evenly between
        // neighbouring characters, so the last one ends near the right edge less xoffset.
        float x = xpos;
        float y = ypos;
        char[] c = myContent.toCharArray();
        String ch;
        int count = c.length;
        float fontWidth = 0;
        fontWidth = paint.measureText(myContent);// 文字总宽度
        float addWidth = 0;// x轴叠加的数值
        // With zero or one character, addWidth stays 0 and the paint colour is not set here. One
        // character is drawn at xpos in the paint's current colour, and an empty string draws
        // nothing.
        if (count > 1) {
            float textWidth = width / compressionRatio;
            float textHeight = height / compressionRatio;

            //旋转90,270
            if (rate == 90 || rate == 270) {
                textWidth = height / compressionRatio;
                textHeight = width / compressionRatio;

            }
            // Inverted mode fills the whole box black and switches the text paint to white; this
            // mutates the caller's paint.
            if (isbackcolor) {
                paint.setColor(Color.WHITE);
                Paint backPaint = new Paint();
                backPaint.setColor(Color.BLACK);
                backPaint.setStyle(Paint.Style.FILL);

                float rectleft = x;
                float rectTop = y;
                float recRight = x + textWidth;
                float rectBottom = y + textHeight;
                canvas.drawRect(rectleft, rectTop, recRight, rectBottom, backPaint);
            } else
                paint.setColor(Color.BLACK);
            // 剩下的空白区域数值
            float newWidth = textWidth - fontWidth - textCellSpace * (count - 1) - xoffset;
            // 空白区域之间的间隔
            addWidth = newWidth / (count - 1);
        }
        for (int j = 0; j < c.length; j++) {
            ch = String.valueOf(c[j]);
            float width = paint.measureText(ch);// 单个字符宽度
            // The baseline sits four fifths of spacewidth below y; spacewidth 20 puts it at y +
            // 16.
            canvas.drawText(ch, x, y + spacewidth - spacewidth / 5, paint);
            // The local width here is the measured character width and shadows the field.
            x += width + textCellSpace + addWidth;
        }
    }


    /**
     * 右对齐
     *
     * @param xpos        x轴起点坐标
     * @param ypos        y轴起点坐标
     * @param spacewidth  字符高度
     * @param myContent
     * @param paint
     * @param canvas
     * @param xoffset     偏移量
     */

    protected void textalignRight(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, float xoffset) {
        // Delegates with isbackcolor false, giving black text and no backdrop.
        textalignRight(xpos, ypos, spacewidth, myContent, paint, canvas, xoffset, false);
    }

    /**
     * 右对齐
     *
     * @param xpos
     * @param ypos
     * @param spacewidth
     * @param myContent
     * @param paint
     * @param canvas
     * @param xoffset     offset偏移
     * @param isbackcolor
     */
    protected void textalignRight(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, float xoffset, boolean isbackcolor) {
        // Keeps the natural spacing between characters and shifts the start so the text ends 12
        // units plus xoffset before the box's right edge.
        float x = xpos;
        float y = ypos;
        char[] c = myContent.toCharArray();
        String ch;
        int count = c.length;
        float fontWidth = 0;
        float addWidth = 0;// x轴叠加的数值
        fontWidth = paint.measureText(myContent);// 文字总宽度
        float textWidth = width / compressionRatio;
        float textHeight = height / compressionRatio;

        //旋转90,270
        if (rate == 90 || rate == 270) {
            textWidth = height / compressionRatio;
            textHeight = width / compressionRatio;

        }
        if (isbackcolor) {
            paint.setColor(Color.WHITE);
            Paint backPaint = new Paint();
            backPaint.setColor(Color.BLACK);
            backPaint.setStyle(Paint.Style.FILL);

            float rectleft = x;
            float rectTop = y;
            float recRight = x + textWidth;
            float rectBottom = y + textHeight;
            canvas.drawRect(rectleft, rectTop, recRight, rectBottom, backPaint);
        } else
            paint.setColor(Color.BLACK);
        // Example: textWidth 200, fontWidth 100, 4 characters, textCellSpace 2, xoffset 0 gives x
        // = xpos + 200 - 112 - 6 = xpos + 82. addWidth stays 0, so the spacing is fixed.
        x = (x + (textWidth - (fontWidth + 12) - textCellSpace * (count - 1) - xoffset));
        for (int j = 0; j < c.length; j++) {
            ch = String.valueOf(c[j]);
            float width = paint.measureText(ch);// 单个字符宽度
            canvas.drawText(ch, x, y + spacewidth - spacewidth / 5, paint);
            x += width + textCellSpace + addWidth;
        }
    }

    /**
     * 居中对齐
     */
    protected void textalignCenter(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        // Delegates with isbackcolor false.
        textalignCenter(xpos, ypos, spacewidth, myContent, paint, canvas, false);
    }

    /**
     * Centres the run of characters by giving half of the unused box width to the left side.
     */
    protected void textalignCenter(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, boolean isbackcolor) {
        float x = xpos, y = ypos;
        float textWidth = width / compressionRatio;
        float textHeight = height / compressionRatio;

        //旋转90,270
        if (rate == 90 || rate == 270) {
            textWidth = height / compressionRatio;
            textHeight = width / compressionRatio;
        }

        if (isbackcolor) {
            paint.setColor(Color.WHITE);

            Paint backPaint = new Paint();
            backPaint.setColor(Color.BLACK);
            backPaint.setStyle(Paint.Style.FILL);
            float rectleft = x;
            float rectTop = y;
            float recRight = x + textWidth;
            float rectBottom = y + textHeight;
            canvas.drawRect(rectleft, rectTop, recRight, rectBottom, backPaint);
        } else
            paint.setColor(Color.BLACK);

        char[] c = myContent.toCharArray();
        String ch;

        int count = c.length;//字符个数
        float fontWidth = 0;
        float addWidth = 0;// x轴叠加的数值
        fontWidth = paint.measureText(myContent); //得到文字总长度
        // Example: textWidth 200, fontWidth 100, 5 characters, textCellSpace 2 leave 92, so the
        // first character starts 46 units right of xpos. Text wider than the box starts left of
        // xpos.
        float newwidth = textWidth - fontWidth - textCellSpace * (count - 1);// 计算得到剩余部分的宽度
        x = x + newwidth / 2;
        for (int j = 0; j < c.length; j++) {
            ch = String.valueOf(c[j]);
            float width = paint.measureText(ch);
            canvas.drawText(ch, x, y + spacewidth - spacewidth / 5, paint);
            x += width + textCellSpace + addWidth;
        }
    }

    /**
     * 左对齐
     */
    protected void textalignLeft(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        // Delegates with isbackcolor false.
        textalignLeft(xpos, ypos, spacewidth, myContent, paint, canvas, false);
    }

    /**
     * Draws from xpos with only textCellSpace between characters and centres each glyph vertically
     * on a band spacewidth tall.
     */
    protected void textalignLeft(float xpos, float ypos, float spacewidth, String myContent, Paint paint, Canvas canvas, boolean isbackcolor) {
        float x = xpos, y = ypos;
        char[] c = myContent.toCharArray();
        String ch;
        int count = c.length;
        float textWidth = width / compressionRatio;
        // The backdrop here is one line tall, spacewidth scaled, not the element's full height.
        float textHeight = spacewidth / compressionRatio;
        if (rate == 90 || rate == 270) {
            textWidth = spacewidth / compressionRatio;
            textHeight = width / compressionRatio;
        }

        if (isbackcolor) {
            paint.setColor(Color.WHITE);
            Paint backPaint = new Paint();
            backPaint.setColor(Color.BLACK);
            backPaint.setStyle(Paint.Style.FILL);

            float rectleft = x;
            float rectTop = y;
            float recRight = x + textWidth;
            float rectBottom = y + textHeight;
            canvas.drawRect(rectleft, rectTop, recRight, rectBottom, backPaint);
        } else
            paint.setColor(Color.BLACK);

        for (int j = 0; j < c.length; j++) {
            ch = String.valueOf(c[j]);
            float charwidth= paint.measureText(ch);// 单个字符宽度
            // Each line is centred vertically in its own band, which starts at y.
            canvas.drawText(ch, x, (float) (y + spacewidth * 0.5 -
                    (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2), paint);
            x += charwidth + textCellSpace;
        }
    }


    /**
     * Lays out an EAN-13 caption over a band centred on midpos. Digit 0 goes at midspace, digits 1
     * to 6 between gdleft2 and gdleft1, and digits 7 to 12 between text7left and gdwidth1. The
     * string must hold at least 13 characters or indexing throws.
     */
    protected void textalignEan_13Center(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        // The width of "5" stands in for every digit's width, so all gaps are computed from it.
        float width = paint.measureText("5");
        float codewidth;
        if(rate==90 ||rate==270){
            codewidth = this.height / compressionRatio;
        }
        else
            codewidth = this.width / compressionRatio;
        // Example: codewidth 300 and digit width 10 give fullwidth 310, half 155, gdleft1 149,
        // text7left 161.2 and gdwidth1 about 289.67. White strips drawn behind each digit group
        // hide the bars there.
        float fullwidth = codewidth + width;
        float half = fullwidth / 2f;
        float gdleft1 = half - codewidth / 50f;
        float gdleft2 = midspace + width + codewidth / 30f;
        float text7left = half + fullwidth / 50f;
        float gdwidth1 = codewidth - fullwidth / 30f;
        float digitsWidth = 6f * width;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(gdleft2, midpos + spacewidth / 2, gdleft1, midpos - spacewidth / 2, whitePaint);
        canvas.drawRect(text7left, midpos + spacewidth / 2, gdwidth1, midpos - spacewidth / 2, whitePaint);

        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, midpos + spacewidth / 5, paint);
        }
        float midspace1;
        float anMid;
        // Six digits leave five gaps. With midspace 0, gdleft2 is 20, so (149 - 20 - 60) / 5 =
        // 13.8 between digits.
        anMid = ((gdleft1 - gdleft2) - digitsWidth) / 5;
        midspace = gdleft2;
        for (int i = 1; i < 7; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, midpos + spacewidth / 5, paint);
            midspace += width + anMid;
        }
        // The right group gets its own gap: with the numbers above, (289.67 - 161.2 - 60) / 5 is
        // about 13.7.
        midspace1 = ((gdwidth1 - text7left) - digitsWidth) / 5;
        midspace = text7left;
        for (int i = 7; i < 13; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, midpos + spacewidth / 5, paint);
            midspace += width + midspace1;
        }
    }
    /**
     * Same EAN-13 grouping as the centred version, but it ignores midpos. The white strips span
     * spacewidth/2 to 1.5 times spacewidth, and every baseline sits at 1.2 times spacewidth.
     */
    protected void textalignEan_13CenterXia(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        float width = paint.measureText("5");
        float codewidth = this.width / compressionRatio;
        if (rate == 90 || rate == 270)
            codewidth = height;
        float fullwidth = codewidth + width;
        float half = fullwidth / 2f;
        float gdleft1 = half - codewidth / 50f;
        float gdleft2 = midspace + width + codewidth / 30f;
        float text7left = half + fullwidth / 50f;
        float gdwidth1 = codewidth - fullwidth / 30f;
        float digitsWidth = 6f * width;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(gdleft2, spacewidth / 2, gdleft1, 3f * spacewidth / 2, whitePaint);
        canvas.drawRect(text7left, spacewidth / 2, gdwidth1, 3f * spacewidth / 2, whitePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, spacewidth + spacewidth / 5, paint);
        }
        float midspace1;
        float anMid = ((gdleft1 - gdleft2) - digitsWidth) / 5;
        midspace = gdleft2;
        for (int i = 1; i < 7; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, spacewidth + spacewidth / 5, paint);
            midspace += width + anMid;
        }
        midspace1 = ((gdwidth1 - text7left) - digitsWidth) / 5;
        midspace = text7left;
        for (int i = 7; i < 13; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, spacewidth + spacewidth / 5, paint);
            midspace += width + midspace1;
        }
    }

    /**
     * Lays out an EAN-8 caption as two groups of four digits. The left group runs from midspace
     * plus a codewidth/20 inset to just left of centre, and the right group from just right of
     * centre to codewidth/20 before the end. At least 8 characters are needed.
     */
    protected void textalignEan_8Center(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        float width = paint.measureText("5");
        float codewidth;
        if(rate==90 ||rate==270){
            codewidth = (this.height / compressionRatio);
        }
        else {
            codewidth = (this.width / compressionRatio);
        }

        float gdwidth1;
        // Example: codewidth 300 and digit width 10 give inset 15, gdleft1 140, gdleft2 160 and
        // text5left 285, so the centre gap is codewidth/15 wide.
        gdwidth1 = codewidth / 20f;
        float gdleft1;
        gdleft1 = codewidth / 2f - codewidth / 30f;
        float text5left;
        text5left = codewidth - gdwidth1;
        float gdleft2;
        gdleft2 = codewidth / 2f + codewidth / 30f;
        // Moving midspace here also moves the left white strip's start to the inset.
        midspace += gdwidth1;
        float anMid;
        // Four digits leave three gaps: with midspace 0 the inset start is 15, so (140 - 15 - 40)
        // / 3 is about 28.3.
        anMid = ((gdleft1 - midspace) - 4 * width) / 3;
        float midspace1 = midspace;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(midspace, midpos + spacewidth / 2, gdleft1, midpos - spacewidth / 2, whitePaint);
        canvas.drawRect(gdleft2, midpos + spacewidth / 2, text5left, midpos - spacewidth / 2, whitePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, midpos + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        float midspace2;
        // Right group gap with the numbers above: (285 - 160 - 40) / 3 is about 28.3, matching the
        // left group.
        midspace2 = ((text5left - gdleft2) - 4 * width) / 3;
        midspace1 = gdleft2;
        for (int i = 4; i < 8; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, midpos + spacewidth / 5, paint);
            midspace1 += width + midspace2;
        }
    }

    /**
     * EAN-8 grouping as above, but it ignores midpos and takes codewidth from the width field
     * unscaled. The strips sit between spacewidth/2 and 1.5 times spacewidth, with baselines at
     * 1.2 times spacewidth.
     */
    protected void textalignEan_8CenterXia(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        float width = paint.measureText("5");
        float codewidth;
        if(rate==90 ||rate==270){
            codewidth = this.width;
        }
        else {
            codewidth = this.width ;
        }

        float gdwidth1;
        gdwidth1 = codewidth / 20f;
        float gdleft1;
        gdleft1 = codewidth / 2f - codewidth / 30f;
        float text5left;
        text5left = codewidth - gdwidth1;
        float gdleft2;
        gdleft2 = codewidth / 2f + codewidth / 30f;
        midspace += gdwidth1;
        float anMid;
        anMid = ((gdleft1 - midspace) - 4 * width) / 3;
        float midspace1 = midspace;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(midspace, spacewidth / 2, gdleft1, spacewidth * 3f / 2, whitePaint);
        canvas.drawRect(gdleft2, spacewidth / 2, text5left, spacewidth * 3f / 2, whitePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, spacewidth + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        float midspace2;
        midspace2 = ((text5left - gdleft2) - 4 * width) / 3;
        midspace1 = gdleft2;
        for (int i = 4; i < 8; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, spacewidth + spacewidth / 5, paint);
            midspace1 += width + midspace2;
        }
    }


    /**
     * Lays out a UPC-A caption: digit 0 at midspace, digits 1 to 5 and 6 to 10 in two spread
     * groups, and digit 11 at the right edge. At least 12 characters are needed, and midpos is
     * ignored.
     */
    protected void textalignUpc_ACenterXia(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        float width = paint.measureText("5");
        float  codewidth;
        if(rate==90 ||rate==270){
            codewidth = height / compressionRatio;
        }
        else
            codewidth = this.width / compressionRatio;
        // Example: codewidth 300 and digit width 10 give half 150, gap 6, rightEnd 290, gdleft1
        // about 280.33, gdleft2 156, text5left 144, and gdwidth1 = midspace + 20.
        float half = codewidth / 2f;
        float gap = codewidth / 50f;
        float rightEnd = codewidth - width;
        float gdleft1 = rightEnd - rightEnd / 30f;
        float gdleft2 = half + gap;
        float digitsWidth = width * 5f;
        float text5left = half - gap;
        float gdwidth1 = midspace + width + codewidth / 30f;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(gdwidth1, spacewidth / 2, text5left, 3f * spacewidth / 2, whitePaint);
        canvas.drawRect(gdleft2, spacewidth / 2, gdleft1, 3f * spacewidth / 2, whitePaint);
        for (int i = 0; i < 1; i++) {
            // The outer digits' baseline is 1.5 times spacewidth, lower than the 1.2 used for the
            // grouped digits.
            canvas.drawText(String.valueOf(c[i]), midspace, spacewidth + spacewidth / 2, paint);
        }
        // Five digits leave four gaps: with midspace 0, (144 - 20 - 50) / 4 = 18.5.
        float anMid = ((text5left - gdwidth1) - digitsWidth) / 4;
        float midspace1 = gdwidth1;
        for (int i = 1; i < 6; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, spacewidth + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        // The right group reuses anMid: (280.33 - 156 - 50) / 4 is about 18.6.
        anMid = ((gdleft1 - gdleft2) - digitsWidth) / 4;
        midspace1 = gdleft2;
        for (int i = 6; i < 11; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, spacewidth + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        for (int i = 11; i < 12; i++) {
            // The last digit is placed so its left edge sits one digit width before midspace plus
            // codewidth.
            canvas.drawText(String.valueOf(c[i]), midspace + codewidth - width, spacewidth + spacewidth / 2, paint);
        }
    }

    /**
     * UPC-A grouping as the lower version, but positioned around midpos. The outer digits'
     * baseline is midpos - spacewidth/30, higher than the grouped digits at midpos + spacewidth/5.
     */
    protected void textalignUpc_ACenter(float midspace, float midpos, float spacewidth, String myContent, Paint paint, Canvas canvas) {
        char[] c = myContent.toCharArray();
        float width = paint.measureText("5");
        float codewidth;
        if(rate==90 ||rate==270){
            codewidth = height / compressionRatio;
        }
        else
            codewidth = this.width / compressionRatio;

        float half = codewidth / 2f;
        float gap = codewidth / 50f;
        float rightEnd = codewidth - width;
        float gdleft1 = rightEnd - rightEnd / 30f;
        float gdleft2 = half + gap;
        float text5left = half - gap;
        float digitsWidth = width * 5f;
        float gdwidth1 = midspace + width + codewidth / 30f;
        // 白色底覆盖数字所在的条码区域
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        canvas.drawRect(gdwidth1, midpos + spacewidth / 2, text5left, midpos - spacewidth / 2, whitePaint);
        canvas.drawRect(gdleft2, midpos + spacewidth / 2, gdleft1, midpos - spacewidth / 2, whitePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace, midpos - spacewidth / 30, paint);
        }
        float anMid = ((text5left - gdwidth1) - digitsWidth) / 4;
        float midspace1 = gdwidth1;
        for (int i = 1; i < 6; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, midpos + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        anMid = ((gdleft1 - gdleft2) - digitsWidth) / 4;
        midspace1 = gdleft2;
        for (int i = 6; i < 11; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace1, midpos + spacewidth / 5, paint);
            midspace1 += width + anMid;
        }
        for (int i = 11; i < 12; i++) {
            canvas.drawText(String.valueOf(c[i]), midspace + codewidth - width, midpos - spacewidth / 30, paint);
        }
    }
}
