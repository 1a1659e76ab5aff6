/*
 * Renders a label element that shows the current date and time, or stored offset strings, as text
 * in a bitmap that can be rotated, resized and deleted on the editing canvas. The constructor
 * turns the label size into a font index and a pixel size, and init then calls initBitmap and rate
 * in that order. initBitmap formats the content, then calls getTextReelHeight, which wraps the
 * text, fills drawTextList and returns the height that sets the element's height (or its width
 * when rotated). After that, initBitmap draws each stored row into tempImg. rate builds the
 * rotated img from tempImg, which draw paints together with handles whose positions match the hit
 * boxes in isscale and isDelete. zoom changes the box and then repeats initBitmap followed by
 * rate.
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
import android.text.TextPaint;
import android.text.TextUtils;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.ArrayUtils;
import com.telrovex.powergrid.utils.DateUtils;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.languagelib.MultiLanguageUtils;
import com.telrovex.sdk.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeElement extends Element {
    /**
     * 日期
     */
    public String time;
    /**
     * 自动日期
     */
    public String automaticDate;
    /**
     * 自动时间
     */
    public String automaticTime;
    /**
     * Rows of wrapped text, filled by getTextReelHeight and drawn one per row by initBitmap; under
     * 180 rotation the previous row count is also used to move top.
     */
    String[] drawTextList;
    /**
     * 位图
     */
    public Bitmap img, tempImg;
    /**
     * 字体颜色
     */
    public int fontColor = Color.BLACK;
    /**
     * Chooses alignment in initBitmap: 1 centres, 2 aligns right, 3 spreads characters across the
     * width, and any other value aligns left.
     */
    public int textMode = 0;
    public float OneTextWidth = 0.0F;
    public float OneTextHeight = 0.0F;
    public int textRowMode = 0;
    /**
     * Extra vertical gap added after every row break, both when measuring height and when placing
     * rows.
     */
    public float textRowSpace = 0.0F;
    /**
     * When 1, initBitmap moves each row down one line, and the Latin-script wrapping in
     * getTextReelHeight breaks lines at the width; with any other value every row is drawn at y 0.
     */
    public int autoBreak = 0;


    /***
     * 构造函数
     */
    public TimeElement(Context context, String content, float width,
                       float height, String time, Label lb, boolean sFlag) {
        super(context, lb);
        Title = "日期属性";
        _content = content;
        this.width = width;
        this.height = height;
        this.type = 9;
        fontIndex = 20;
        this.time = time;
        this.sFlag = sFlag;
        // The font index comes from the label size with a text length of 2, and setFontSize turns
        // it into pixels; both must run before init, because initBitmap reads fontSize.
        fontIndex = getFontIndex(2, lb.Width, lb.Height);
        setFontSize();
    }

    @Override
    public void setFontSize() {
        // Pixel size is the table entry times 8 times the label scale, so an entry of 10 at scale
        // 0.5 gives 40; Math.abs makes an index of -3 read entry 3.
        fontSize = Global.fontSize[Math.abs(fontIndex)] * 8 * lb.scale;
    }

    int getFontIndex(int textLength, float lbWidth, float lbHeight) {
        // The limit is 30% of the shorter label side. For a 40 x 30 label it is 9. The search runs
        // over the table scaled by textLength, so a larger textLength favours a smaller index.
        float limit = (lbWidth > lbHeight ? lbHeight : lbWidth) * 0.3f;
        // Each candidate size is the table entry multiplied by the expected character count, so an
        // entry of 4 with textLength 2 becomes 8.
        float size[] = new float[Global.fontSize.length];
        for (int j = 0; j < size.length; j++) {
            size[j] = textLength * Global.fontSize[j];
        }
        return ArrayUtils.find(size, 0, size.length - 1, limit);
    }

    /***
     * 初始化
     */
    @Override
    public void init() {
        super.init();
        if (TextUtils.isEmpty(_content))
            _content = _context.getString(R.string.text);
        // initBitmap leaves the unrotated render in tempImg; rate(rate) is passed the current
        // angle, so the rotation difference is 0 and the box size is not swapped.
        initBitmap();
        img = tempImg;
        rate(rate);
    }

    /**
     * These initialisers run just after super(context, lb) returns, so they rely on the Element
     * constructor having already set _context; entry 0 is the "none" choice, and the trailing
     * spaces separate date from time once the two are joined.
     */
    public String date_choiceTW[] = {_context.getString(R.string.no2),
            "yyyy MM dd ", "yyyy MM ", "MM dd ", "yyyy-MM-dd ", "yyyy-MM ",
            "MM-dd ", "yyyy/MM/dd ", "yyyy/MM ", "MM/dd "};
    public String[] time_choice = {_context.getString(R.string.no2), "HH:mm:ss", "HH:mm", "mm:ss"};
    /**
     * Same choices as time_choice, padded with spaces, and used for the Taiwan locale.
     */
    public String[] time_choiceTW = {_context.getString(R.string.no2), "HH:mm:ss ", "HH:mm  ", "mm:ss  "};

    /***
     * 初始化位图
     */
    public void initBitmap() {
        Paint paint = new Paint(); // 建立画笔
        paint.setAntiAlias(true); // 设置抗锯齿
        float textWidth = 0; // 文字的宽
        float textHeight = 0; // 文字的高
        float startY = 0; // 开始绘画的纵坐标
        Bitmap bitmap = null;
        // 画布
        Canvas canvas;
        Date date = new Date();
        SimpleDateFormat sdf = null, sdftime = null;
        boolean isTaiWan = MultiLanguageUtils.isTaiwan(_context);

        // date_format indexes the pattern list; removing the "none" text leaves an empty pattern,
        // and SimpleDateFormat with an empty pattern formats to an empty string, so that part
        // simply disappears.
        if (!isTaiWan)
            sdf = new SimpleDateFormat(DateUtils.GetDate_choice(
                    _context)[date_format].replaceAll(_context.getString(R.string.no2), ""));
        else
            sdf = new SimpleDateFormat(date_choiceTW[date_format].replaceAll(_context.getString(R.string.no2), ""));


        if (!MultiLanguageUtils.isTaiwan(_context))
            sdftime = new SimpleDateFormat(time_choice[time_format].replaceAll(_context.getString(R.string.no2), ""));
        else
            sdftime = new SimpleDateFormat(time_choiceTW[time_format].replaceAll(_context.getString(R.string.no2), ""));
        // Stored offset strings longer than 3 characters take priority over the live clock and are
        // joined with two spaces.
        if ((!TextUtils.isEmpty(datedeviation) && datedeviation.length() > 3) || (!TextUtils.isEmpty(timedeviation) && timedeviation.length() > 3)) {
            automaticDate = datedeviation;
            automaticTime = timedeviation;
            _content = datedeviation + "  " + timedeviation;
        } else {
            // With sFlag set, the date part is followed by the time part, so "MM/dd " and "HH:mm"
            // give month/day, a space, then hours:minutes; without it the content is empty.
            if (sFlag) {
                String d = sdf.format(date);
                String t = sdftime.format(date);
                automaticDate = TextUtils.isEmpty(d) ? "" : d;
                automaticTime = TextUtils.isEmpty(t) ? "" : t;
                _content = sdf.format(date) + sdftime.format(date);
            } else _content = "";

        }
        // 设置字体样式
        if (null != this.typeface) {
            paint.setTypeface(this.typeface);
        }
        paint.setTextSize(fontSize);
        paint.setFakeBoldText((fontBlod != 0)); // 设置粗体
        // Italic is emulated with a horizontal skew of -0.25 rather than an italic typeface.
        paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f); // 设置是否斜体
        paint.setUnderlineText((fontUnderline != 0));// 设置下划线
        paint.setStrikeThruText((fontDelete != 0));// 设置删除线
        paint.setColor(fontColor); // 设置字体颜色
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);

        // At 0 and 180 the text runs horizontally, so the measured height becomes the box height;
        // otherwise the box is rotated and the measure becomes its width. This call also fills
        // drawTextList, which the drawing loop below reads.
        switch (rate) {
            case 0:
            case 180:
                height = getTextReelHeight(paint);
                break;
            default:
                width = getTextReelHeight(paint);
                break;
        }
        textWidth = width;
        textHeight = height;
        // For 90 and 270 the box sizes describe the rotated shape, so they are swapped to get the
        // unrotated bitmap; a box 40 wide and 120 tall gives a 120 by 40 bitmap.
        if (rate == 90 || rate == 270) {
            float tmp = textWidth;
            textWidth = textHeight;
            textHeight = tmp;
        }

        // Bitmap.createBitmap rejects a width or height of zero or less, so an empty measure is
        // raised to 1.
        if (textWidth <= 0) textWidth = 1;
        if (textHeight <= 0) textHeight = 1;
        bitmap = Bitmap.createBitmap((int) textWidth, (int) textHeight,
                Bitmap.Config.ARGB_4444);
        // 画布
        canvas = new Canvas(bitmap);
        // 设置字体高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so this difference is the full line height used for both row advance
        // and vertical centring.
        float fontHeight = fontMetrics.descent - fontMetrics.ascent; // 基准线到字符底部的最小距离+基准线到字符顶部的最小距离

        String[] copyTextList = drawTextList;
        for (int i = 0; i < copyTextList.length; i++) {
            // Rows move down only when autoBreak is 1; with other values every row overlaps at the
            // top.
            if (autoBreak == 1 && i > 0) {// 自动换行
                startY += (fontHeight + textRowSpace);
            }
            switch (textMode) {
                case 1://居中
                    textalignCenter(0, startY, fontHeight, copyTextList[i], paint, canvas);
                    break;
                case 2://右对齐
                    textalignRight(0, startY, fontHeight, copyTextList[i], paint, canvas);
                    break;
                // The gap is (width - text width - cell spacing × (n-1) - skew margin) / (n-1);
                // width 200, text 140, 5 characters, spacing 2 and no italic give (200-140-8)/4 =
                // 13. With several rows, the last row takes its gap from the row before it, so a
                // short final row keeps the same spacing.
                case 3: // 两端对齐时 每行的长度
                    int textSkewOffset = fontItalic == 1 ? 8 : 0;
                    String lineStr = copyTextList.length > 1 && i == copyTextList.length - 1 ? copyTextList[i - 1] : copyTextList[i];
                    int length = lineStr.length();
                    float textAreaWidth = width - getContentWidth(paint, lineStr);
                    textAreaWidth = textAreaWidth - (textCellSpace * (length - 1)) - textSkewOffset;
                    textAreaWidth = textAreaWidth / (length - 1);
                    // Italic text starts 4 pixels to the left, and 8 pixels are taken from the
                    // width, so the skewed glyphs stay inside the bitmap.
                    float startX = 0 - (fontItalic == 1 ? 4 : 0);

                    textalignPP(startX, startY, fontHeight, copyTextList[i], paint, canvas, textAreaWidth);
                    break;
                default://左对齐
                    textalignLeft(0, startY, fontHeight, copyTextList[i], paint, canvas);
                    break;
            }
            // tempImg receives the new bitmap; rate must run afterwards to refresh img from it.
            tempImg = bitmap;
        }
    }

    /**
     * 获取画布的高
     */
    float getTextReelHeight(Paint paint) {
        float width = this.width;
        float height = this.height;
        // When rotated, the length available along a line is the box height.
        if (rate == 90 || rate == 270) {
            width = height;
        }
        float lineHeight = 0;
        String text = "";
        // Explicit newlines start a new row only when autoBreak is 1 and some text already exists;
        // otherwise the pieces are joined without a separator.
        String[] contentList = _content.split("\n");
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        for (int i = 0; i < contentList.length; i++) {
            if (autoBreak == 1 && i > 0) {
                if (!TextUtils.isEmpty(text)) {
                    text += "\n";
                    lineHeight += fontHeight;
                    lineHeight += textRowSpace;
                }
            }
            char[] lineText = contentList[i].toCharArray();
            // Arabic or Khmer content is measured as growing substrings instead of single
            // characters, so shaped glyphs are not split. Here a break happens whenever the run
            // passes the width less one reference glyph, whatever autoBreak is. The Khmer check
            // looks at the whole content, not at the current line.
            if (isArab || StringUtils.textContainsKhmer(_content)) {
                if (lineText.length > 0) text += lineText[0];
                int startIndex = 0;
                for (int j = 1; j < contentList[i].length(); j++) {
                    //截取从起始位置到当前字符之前的文本
                    String subStr = contentList[i].substring(startIndex, j);
                    //计算字符串所占宽度
                    float subWidth = getContentWidth(paint, subStr);
                    float fontWidth = getContentWidth(paint, "ش");
                    if (subWidth > width - fontWidth) {
                        startIndex = j;
                        if (!TextUtils.isEmpty(text)) {
                            text += "\n";
                            lineHeight += fontHeight;
                            lineHeight += textRowSpace;
                        }
                    }
                    text += lineText[j];
                }
            } else {
                // For other scripts each character adds its own width plus textCellSpace; with
                // width 100, characters of 30 and spacing 5, two characters use 70, and a third
                // would reach 105, so it starts a new row.
                float textinWidth = 0;
                char[] textData = contentList[i].toCharArray();
                for (char t : textData) {
                    String str = String.valueOf(t);
                    float tWidth = getContentWidth(paint, str);
                    if (autoBreak == 1 && textinWidth + tWidth + textCellSpace > width) {// 自动换行,且文字的宽度大于画布
                        if (!TextUtils.isEmpty(text)) {
                            lineHeight += fontHeight;
                            lineHeight += textRowSpace;
                            text += "\n";
                            textinWidth = 0;
                        }
                    }
                    textinWidth += (tWidth + textCellSpace);//每行的文字宽度
                    text += str;
                }
            }
        }
        String[] tmpTextList;
        switch (rate) {
            case 0:
            case 90:
            case 270:
            default:
                tmpTextList = text.split("\n");
                drawTextList = tmpTextList;
                break;
            // Under 180 rotation the first row ends up at the bottom of the box, so top moves by
            // the change in row count × (line height + spacing). Going from 3 rows to 2 at line
            // height 20 and spacing 4 moves top down 24, which keeps the bottom edge in place. On
            // the first call drawTextList is null, so nothing shifts.
            case 180:///此处情况特殊，需要特别处理
                float tmpHeight;
                tmpTextList = text.split("\n");
                if (drawTextList != null && tmpTextList != null) {
                    tmpHeight = (drawTextList.length - tmpTextList.length) * fontHeight;//绘制行数和分取的行数不对应,则差多少行高
                    top += tmpHeight;
                    tmpHeight = textRowSpace * (drawTextList.length - tmpTextList.length);
                    top += tmpHeight;
                }
                drawTextList = tmpTextList;
        }
        // Rows are counted by their breaks, so the last row's height is added here; an empty
        // content still measures one line.
        lineHeight += fontHeight;// 最后一行的行高;
        return lineHeight;
    }

    /***
     * 画图
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is drawn until rate has produced img; a recycled bitmap is skipped as well.
        if (img == null || img.isRecycled()) {
            return;
        }
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        canvas.drawBitmap(img, src, new RectF(left, top, left + img.getWidth(),
                top + img.getHeight()), null);
        // Handles appear only for a selected, unlocked element. The scale handle sits at mid-right
        // for 0, bottom-centre for 90, mid-left for 180 and top-centre otherwise. The delete
        // handle sits at top-left, top-right, bottom-right and bottom-left for the same cases,
        // matching isscale and isDelete.
        if (isselected && isLock == 0) {
            float scaleX = 0;
            float scaleY = 0;
            float scaleXX = 0;
            float scaleXY = 0;
            float deleteX = 0;
            float deleteY = 0;
            float deleteXX = 0;
            float deleteXY = 0;
            switch (rate) {
                case 0:
                    scaleX = left + width - puhBitmap.getWidth() / 2;
                    scaleY = top + height / 2 - puhBitmap.getHeight() / 2;
                    scaleXX = left + width + puhBitmap.getWidth() / 2;
                    scaleXY = top + height / 2 + puhBitmap.getHeight() / 2;
                    Rect src1 = new Rect(0, 0, puhBitmap.getWidth(),
                            puhBitmap.getHeight());
                    RectF scaleF = new RectF(scaleX, scaleY, scaleXX, scaleXY);
                    canvas.drawBitmap(puhBitmap, src1, scaleF, null);
                    deleteX = left - puvBitmap.getWidth() / 2;
                    deleteY = top - puvBitmap.getHeight() / 2;
                    deleteXX = left + puvBitmap.getWidth() / 2;
                    deleteXY = top + puvBitmap.getHeight() / 2;
                    Rect src2 = new Rect(0, 0, deleteBitmap.getWidth(),
                            deleteBitmap.getHeight());
                    RectF delete = new RectF(deleteX, deleteY, deleteXX,
                            deleteXY);
                    canvas.drawBitmap(deleteBitmap, src2, delete, null);
                    break;
                case 90:
                    scaleX = left + width / 2 - puvBitmap.getWidth() / 2;
                    scaleY = top + height - puvBitmap.getHeight() / 2;
                    scaleXX = left + width / 2 + puvBitmap.getWidth() / 2;
                    scaleXY = top + height + puvBitmap.getHeight() / 2;
                    Rect src3 = new Rect(0, 0, puvBitmap.getWidth(),
                            puvBitmap.getHeight());
                    RectF scaleF2 = new RectF(scaleX, scaleY, scaleXX, scaleXY);
                    canvas.drawBitmap(puvBitmap, src3, scaleF2, null);
                    deleteX = left + width - puvBitmap.getWidth() / 2;
                    deleteY = top - puvBitmap.getHeight() / 2;
                    deleteXX = left + width + puvBitmap.getWidth() / 2;
                    deleteXY = top + puvBitmap.getHeight() / 2;
                    Rect src4 = new Rect(0, 0, deleteBitmap.getWidth(),
                            deleteBitmap.getHeight());
                    RectF delete2 = new RectF(deleteX, deleteY, deleteXX,
                            deleteXY);
                    canvas.drawBitmap(deleteBitmap, src4, delete2, null);
                    break;
                case 180:
                    scaleX = left - puhBitmap.getWidth() / 2;
                    scaleY = top + height / 2 - puhBitmap.getHeight() / 2;
                    scaleXX = left + puhBitmap.getWidth() / 2;
                    scaleXY = top + height / 2 + puhBitmap.getHeight() / 2;
                    Rect src5 = new Rect(0, 0, puhBitmap.getWidth(),
                            puhBitmap.getHeight());
                    RectF scaleF3 = new RectF(scaleX, scaleY, scaleXX, scaleXY);
                    canvas.drawBitmap(puhBitmap, src5, scaleF3, null);
                    deleteX = left + width - puvBitmap.getWidth() / 2;
                    deleteY = top + height - puvBitmap.getHeight() / 2;
                    deleteXX = left + width + puvBitmap.getWidth() / 2;
                    deleteXY = top + height + puvBitmap.getHeight() / 2;
                    Rect src6 = new Rect(0, 0, deleteBitmap.getWidth(),
                            deleteBitmap.getHeight());
                    RectF delete3 = new RectF(deleteX, deleteY, deleteXX,
                            deleteXY);
                    canvas.drawBitmap(deleteBitmap, src6, delete3, null);

                    break;
                default:
                    scaleX = left + width / 2 - puvBitmap.getWidth() / 2;
                    scaleY = top - puvBitmap.getHeight() / 2;
                    scaleXX = left + width / 2 + puvBitmap.getWidth() / 2;
                    scaleXY = top + puvBitmap.getHeight() / 2;
                    Rect src7 = new Rect(0, 0, puvBitmap.getWidth(),
                            puvBitmap.getHeight());
                    RectF scaleF4 = new RectF(scaleX, scaleY, scaleXX, scaleXY);
                    canvas.drawBitmap(puvBitmap, src7, scaleF4, null);
                    deleteX = left - puvBitmap.getWidth() / 2;
                    deleteY = top + height - puvBitmap.getHeight() / 2;
                    deleteXX = left + puvBitmap.getWidth() / 2;
                    deleteXY = top + height + puvBitmap.getHeight() / 2;
                    Rect src8 = new Rect(0, 0, deleteBitmap.getWidth(),
                            deleteBitmap.getHeight());
                    RectF delete4 = new RectF(deleteX, deleteY, deleteXX,
                            deleteXY);
                    canvas.drawBitmap(deleteBitmap, src8, delete4, null);
                    break;
            }
        }
    }

    /***
     * 是否是缩放
     */
    @Override
    public Element isscale(float x, float y) {
        float scaleX = 0;
        float scaleY = 0;
        float scaleXX = 0;
        float scaleXY = 0;
        switch (rate) {
            case 0:
                scaleX = left + width - scaleImageWidth / 2;
                scaleY = top + height / 2 - scaleImageWidth / 2;
                scaleXX = left + width + scaleImageWidth / 2;
                scaleXY = top + height / 2 + scaleImageWidth / 2;
                break;
            case 90:
                scaleX = left + width / 2 - scaleImageWidth / 2;
                scaleY = top + height - scaleImageWidth / 2;
                scaleXX = left + width / 2 + scaleImageWidth / 2;
                scaleXY = top + height + scaleImageWidth / 2;
                break;
            case 180:
                scaleX = left - scaleImageWidth / 2;
                scaleY = top + height / 2 - scaleImageWidth / 2;
                scaleXX = left + scaleImageWidth / 2;
                scaleXY = top + height / 2 + scaleImageWidth / 2;
                break;
            default:
                scaleX = left + width / 2 - scaleImageWidth / 2;
                scaleY = top - scaleImageWidth / 2;
                scaleXX = left + width / 2 + scaleImageWidth / 2;
                scaleXY = top + scaleImageWidth / 2;
                break;
        }
        RectF r = new RectF(scaleX, scaleY, scaleXX, scaleXY);
        if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
            return this;
        }
        return null;
    }

    /***
     * 是否是删除
     */
    @Override
    public Element isDelete(float x, float y) {
        // 删除
        float deleteX = 0;
        float deleteY = 0;
        float deleteXX = 0;
        float deleteXY = 0;
        switch (rate) {
            case 0:
                deleteX = left - scaleImageWidth / 2;
                deleteY = top - scaleImageWidth / 2;
                deleteXX = left + scaleImageWidth / 2;
                deleteXY = top + scaleImageWidth / 2;
                break;
            case 90:
                deleteX = left + width - scaleImageWidth / 2;
                deleteY = top - scaleImageWidth / 2;
                deleteXX = left + width + scaleImageWidth / 2;
                deleteXY = top + scaleImageWidth / 2;
                break;
            case 180:
                deleteX = left + width - scaleImageWidth / 2;
                deleteY = top + height - scaleImageWidth / 2;
                deleteXX = left + width + scaleImageWidth / 2;
                deleteXY = top + height + scaleImageWidth / 2;
                break;
            default:
                deleteX = left - scaleImageWidth / 2;
                deleteY = top + height - scaleImageWidth / 2;
                deleteXX = left + scaleImageWidth / 2;
                deleteXY = top + height + scaleImageWidth / 2;
                break;
        }
        RectF r = new RectF(deleteX, deleteY, deleteXX, deleteXY);
        if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
            return this;
        }
        return null;
    }

    /***
     * 缩放
     *
     * @param dx        x轴变换
     * @param dy        y轴变换
     * @param x         x轴的位置
     * @param y         y轴的位置
     */
    @Override
    public void zoom(float dx, float dy, float x, float y) {
        // The box never goes below 50 along the axis being dragged; only that axis is set by the
        // user, because initBitmap recomputes the other one from the wrapped text.
        float MINWIDTH = 50;
        super.zoom(dx, dy, x, y);
        switch (rate) {
            case 0:
                // The right edge follows the drag only while it stays left of the pointer x. With
                // left 10, width 100 and dx 5 the edge reaches 115, which is kept for x 120 but
                // undone for x 112, returning before any re-render.
                width += dx;
                if (width <= MINWIDTH) {
                    width = MINWIDTH;
                } else if (left + width >= x) {
                    width -= dx;
                    return;
                }
                break;
            case 90:
                height += dy;
                if (height <= MINWIDTH) {
                    height = MINWIDTH;
                } else if (top + height >= y) {
                    height -= dy;
                    return;
                }
                break;
            case 180:
                // At 180 the handle is on the left, so left moves by dx and width changes by the
                // opposite amount, keeping the right edge fixed.
                width -= dx;
                left += dx;
                if (width <= MINWIDTH) {
                    width = MINWIDTH;

                } else if (left + width >= x) {
                    width += dx;
                    left -= dx;
                    return;
                }
                break;
            case 270:
                // At 270 the handle is at the top, so top moves by dy while height changes the
                // other way; this case then falls through to the default, which does nothing more.
                height -= dy;
                top += dy;
                if (height <= MINWIDTH) {
                    height = MINWIDTH;
                } else if (top + height >= y) {
                    height += dy;
                    top -= dy;
                    return;
                }
            default:
                break;
        }

        // After a resize that is kept, the text is wrapped and rendered again, then rotated again
        // at the same angle.
        zoomOtherSelected(dx, dy);
        initBitmap();
        rate(this.rate);
    }


    /***
     * 旋转位图
     */
    @Override
    public void rate(int rate) {
        // Rotation always starts from the unrotated tempImg, so repeated calls do not pile up
        // rotations.
        img = tempImg;
        if (img == null || img.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        // Rotating with a matrix returns a bitmap sized to the rotated bounds, so a 90-degree turn
        // swaps its width and height.
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                matrix, true);
        // The box swaps width and height around its centre only when the angle changes by 90 or
        // 270. Going from 0 to 90 with left 0, top 0, width 100 and height 40 keeps the centre at
        // (50,20), giving width 40, height 100, left 30 and top -30. A change of 180 leaves the
        // box as it is.
        int wRate = Math.abs(rate - this.rate);
        if (wRate != 0) {
            if (wRate == 90 || wRate == 270) {
                PointF point = new PointF(left + width / 2,
                        top + height / 2);
                float t = width;
                width = height;
                height = t;
                left = point.x - width / 2;
                top = point.y - height / 2;
            }
        }
        this.rate = rate;
    }


    /**
     * Measures vertically stacked text as one line height per character, so 4 characters at line
     * height 20 give 80. For Arabic or Khmer content nothing is added and the result is 0.
     */
    float getTextReelHeight(Paint paint, String text) {
        float lineHeight = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!isArab && !StringUtils.textContainsKhmer(_content)) {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;
                lineHeight += fontHeight;
            }
        }
        return lineHeight;
    }

    /**
     * 根据画框的宽度,设置字号
     */
    public int getFontIndexH(String txt, float textWidth, float drawTextHeight, int fontindex) {
        int fitIndex = 0;
        float fheight;
        TextPaint paint = new TextPaint();
        if (null != this.typeface) {
            paint.setTypeface(this.typeface);
        }
        float maxH = Global.fontSize[Math.abs(fontindex)] * 8 * lb.scale;
        for (int i = 27; i < Math.min(fontindex + 2, Global.fontSize.length); i++) {
            paint.setTextSize(Global.fontSize[i] * 8 * lb.scale);
            float width = getContentWidth(paint, txt);
            if (width + 2 * 8 > textWidth) {
                fitIndex = i - 1;

                if (fitIndex < 0) {
                    fontindex = 0;
                } else {
                    fheight = Global.fontSize[Math.abs(fitIndex)] * 8 * lb.scale;
                    if (!(fheight > maxH)) {
                        fontindex = fitIndex;
                    }
                }
                LogUtils.i("h", "fitFontIndex H end:" + fontindex);
                return fontindex;
            }

        }
        LogUtils.i("h", "fitFontIndex" + fontindex);
        return fontindex;
    }

    /**
     * 根据画框的高度,设置字号
     */
    public int getFontIndexV(String txt, float textWidth, float drawTextHeight, int fontindex) {
        float fheight;
        TextPaint paint = new TextPaint();
        float maxSize = this.fontSize;
        if (null != this.typeface) {
            paint.setTypeface(this.typeface);
        }

        // The vertical scan starts at index 26. Italic adds 25/180 of the font height for the
        // skew. The index just before the first overflowing one is taken, but only if its size is
        // no larger than the current fontSize.
        for (int i = 26; i < Math.min(fontindex + 2, Global.fontSize.length); i++) {
            paint.setTextSize(Global.fontSize[i] * 8 * lb.scale);
            // Stacked characters are measured as a height and compared with textWidth; for Arabic
            // or Khmer content this is 0, so the scan never overflows and the incoming index is
            // returned.
            float Vwidth = getTextReelHeight(paint, txt);
            if (fontItalic == 1) {
                Vwidth += (paint.descent() - paint.ascent()) * 25.0F / 180.0F;
            }
            if (Vwidth > textWidth) {
                if (i - 1 < 0) {
                    fontindex = 0;
                } else {
                    fheight = Global.fontSize[Math.abs(i - 1)] * 8 * lb.scale;
                    if (!(fheight > maxSize)) {
                        fontindex = i - 1;
                    }
                }
                return fontindex;
            }

        }
        LogUtils.i("text", "fitFontIndex" + fontindex);
        return fontindex;
    }

}
