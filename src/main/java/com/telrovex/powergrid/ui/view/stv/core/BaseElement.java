/*
 * Holds the state of one element placed on a label: position, size, rotation, font settings,
 * selection flags and the owning Label with its scale. The no-op hooks such as init, draw, rate
 * and zoom are left for subclasses to override. The base class itself supplies zoomOtherSelected,
 * which spreads one resize delta over every selected element of the label. It also supplies
 * protected text layout helpers for subclass drawing code, which read the shared width, height,
 * rate, compressionRatio, textCellSpace and lb.scale fields, so those must be set before drawing.
 * Several helpers lay out rows of 13, 8 or 12 digit characters in groups around barcode bars, all
 * measuring through getContentWidth.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.AppUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.languagelib.MultiLanguageUtils;

import java.io.Serializable;
import java.util.UUID;

public abstract class BaseElement extends Property implements Cloneable, Serializable {
    public Bitmap tempBitmap;
    public Typeface typeface;
    public Label lb;
    public Context _context;
    public float left, top;
    /**
     * A fresh random UUID string is generated for each constructed instance.
     */
    public String entityId = UUID.randomUUID().toString();
    public boolean isArab = false;
    /**
     * Divides width or height in the layout helpers before text is placed; 1 leaves the box
     * unchanged, 2 halves it.
     */
    public float compressionRatio=1;
    public int inputMode=0;           //键盘输入模式中文和英文；

    public int ddStep = 0;
    public String marks = "";
    public String familyName = "";
    public int fontBlod = 0, fontItalic = 0, fontUnderline = 0, fontDelete = 0;
    public int fontIndex = 7;
    public int tempIndex = 7;
    /**
     * Computed once at construction from Global.fontSize at index 7, because fontIndex is
     * initialised on an earlier line; later changes to fontIndex do not update fontSize unless
     * other code recomputes it.
     */
    public float fontSize = Global.fontSize[fontIndex] * 8;
    public float textCellSpace = 0;
    public String timedeviation = "0";
    public String datedeviation = "0";
    public float scale = 1.0f;
    public int type = -1;
    public String Title = "";
    public int orientation;
    public int zoomdirect = 0;
    public int isblack;
    public boolean ismoving = false;                                //移动
    public boolean isselected = false;                                //选中
    public boolean isLastSelected;
    public boolean isclicked = false;                            //点击
    public boolean iszoom = false;                                //放大
    public String _content = "";                                //内容
    public float width = 10, height = 10;                                //长 高
    public boolean backselected = false;
    /**
     * Rotation in degrees; the helpers treat 90 and 270 as swapping width and height, and
     * zoomOtherSelected resizes text only for 0, 90, 180 and 270.
     */
    public int rate = 0;//旋转顺时针

    public boolean isNew = false;
    public int isLock = 0;
    public int rfidisLock = 0;
    public int isPrinter = 1;               //是否打印0否 1是
    public boolean isAntiWhite = false;
    public int textMode = 0;
    public float textRowSpace = 0;
    public int bformat = 3;
    public int textPlace = 2;
    public boolean isShowLogo = false;
    public int grayYZ = 127;
    public String imageUrlString = "";
    public boolean sFlag = true;
    public int date_format = 7;
    public int time_format = 2;

    /**
     * Context, label, font family and the right-to-left flag are set only when both arguments are
     * non-null; otherwise _context and lb stay null and the helpers that read them cannot be used.
     */
    public BaseElement(Context context, Label lb) {

        if (context != null && lb != null) {
            this._context = context;
            this.lb = lb;
            this.familyName=AppUtil.fontName;
            isArab =  MultiLanguageUtils.isRTL(context);
        }
    }

    /**
     * These hooks do nothing here. zoomOtherSelected calls init on each resized element and rate
     * on text elements, so subclass versions of those run after every resize.
     */
    public void setFontSize() {
    }

    public void init() {
    }

    public void rate(int rate) {
    }

    public void selecting() {
    }

    public void selecting(boolean flag) {
    }

    public void selecting(float left, float top) {
    }

    public void zoom(float xStart, float yStart, float xStop,
                     float yStop) {
    }

    public void draw(Canvas canvas) {
    }

    public void draw(Canvas canvas, boolean isDrawRect) {
    }

    /**
     * Applies one drag delta to every selected element of the label, and only while lb.isMunSelect
     * is 1; otherwise nothing changes. The loop also visits this element if it is selected. Each
     * element first copies this element's zoomdirect, so all of them resize along the same axis.
     */
    public void zoomOtherSelected(float dx, float dy) {
        // Lower bound for each table row or column, scaled with the label; other element kinds use
        // a fixed floor of 50 instead.
        float minValue = 8 * lb.scale;
        if (lb.isMunSelect == 1) {
            for (int i = 0; i < lb.Elements.size(); i++) {
                BaseElement be = lb.Elements.get(i);
                if (be.isselected) {
                    be.zoomdirect = this.zoomdirect;
                    if (be instanceof TableElement) {
                        TableElement te = (TableElement) be;
                        if (zoomdirect == 0) {
                            // The old width is kept because the column ratio needs it after
                            // te.width changes. Example: old width 200, dx 40, new width 240, so a
                            // 50 column becomes 50 / 200 * 240 = 60.
                            float tew = te.width;
                            te.width += dx;
                            // The table may not shrink below minValue per cell, and each rescaled
                            // column is again held at minValue or more.
                            if (te.width <= minValue * te.cellcount)
                                te.width = minValue * te.cellcount;
                            for (int column = 0; column < te.columWidths.size(); column++) {
                                Float columWidth = te.columWidths.get(column) / tew * te.width;
                                if (columWidth < minValue) {
                                    columWidth = minValue;
                                }
                                te.columWidths.set(column, columWidth);

                                // When a listener is set, it is told each new column width in
                                // turn.
                                if (te.mZoomWChangedListener != null) {
                                    te.mZoomWChangedListener.zoomColumW(column, columWidth);
                                }
                            }
                        } else {
                            // Rows follow the same scheme as columns: height grows by dy, has a
                            // floor of minValue times rowcount, and each row height is rescaled by
                            // the same ratio.
                            float teh = te.height;
                            te.height += dy;
                            if (te.height <= minValue * te.rowcount)
                                te.height = minValue * te.rowcount;
                            for (int row = 0; row < te.rowHeights.size(); row++) {
                                Float rowheight = te.rowHeights.get(row) / teh * te.height;
                                if (rowheight < minValue) {
                                    rowheight = minValue;
                                }
                                te.rowHeights.set(row, rowheight);

                                if (te.mZoomHChangedListener != null)
                                    te.mZoomHChangedListener.zoomRowH(row, rowheight);
                            }
                        }
                    } else if (be instanceof TextElement) {
                        TextElement te = (TextElement) be;
                        // At 0 and 90 the drag grows width or height directly. At 180 and 270 the
                        // sign is reversed and left or top moves by the same delta, so the far
                        // edge stays put until the floor of 50 is hit. Any other rotation leaves
                        // the size unchanged.
                        switch (te.rate) {
                            case 0:
                                te.width += dx;
                                if (te.width <= 50)
                                    te.width = 50;
                                break;
                            case 90:
                                te.height += dy;
                                if (te.height <= 50)
                                    te.height = 50;
                                break;
                            case 180:
                                te.width -= dx;
                                te.left += dx;
                                if (te.width <= 50)
                                    te.width = 50;
                                break;
                            case 270:
                                te.height -= dy;
                                te.top += dy;
                                if (te.height <= 50)
                                    te.height = 50;
                                break;
                        }
                        // The text then takes this element's rotation and rebuilds its bitmap so
                        // the new size is shown.
                        te.rate(this.rate);
                        te.initBitmap();
                    } else if (be instanceof Barcode2dElement) {
                        // Two-dimensional codes grow by dx on both sides, so a square stays
                        // square; dy is ignored.
                        Barcode2dElement te = (Barcode2dElement) be;
                        te.width += dx;
                        te.height += dx;
                        if (te.width <= 50)
                            te.width = 50;
                        if (te.height <= 50)
                            te.height = 50;
                    } else {
                        // zoomdirect was just copied from this element: 0 changes width by dx, any
                        // other value changes height by dy.
                        if (be.zoomdirect == 0) {
                            be.width += dx;
                            if (be.width <= 50)
                                be.width = 50;
                        } else {
                            be.height += dy;
                            if (be.height <= 50)
                                be.height = 50;
                        }
                    }
                    // Runs for every selected element, whatever its kind, after its size has
                    // changed.
                    be.init();
                }
            }
        }
    }
    protected void textalignPP(float left, float top, float cellHeight, String content,
                               Paint paint, Canvas canvas, float lineSpaceWidth) {
        textalignPP(left,top,cellHeight,content,paint,canvas,lineSpaceWidth,false);
    }
    /**
     * Draws content left-aligned from left, placing characters one at a time so spacing can be
     * added. The passed paint's colour is changed as a side effect: white on a black filled box
     * when isBackColor is true, black otherwise.
     */
    protected void textalignPP(float left, float top, float cellHeight, String content,
                               Paint paint, Canvas canvas, float lineSpaceWidth,boolean isBackColor) {


        char[] chars = content.toCharArray();

        int count = chars.length;

        // The element box scaled by compressionRatio, with the sides swapped for 90 and 270
        // rotation; it sizes the black background box.
        float _cw = ( width ) / compressionRatio;
        float _ch =  ( height) / compressionRatio;
        if(rate==90||rate==270){
            _cw=( height ) / compressionRatio;
            _ch=( width) / compressionRatio;
        }
        if(isBackColor){
            paint.setColor(Color.WHITE);
            Paint mPaint=new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left,top,left+_cw,top+_ch,mPaint);
        }else {
            paint.setColor(Color.BLACK);
        }
        if (count > 1) {
            // Right-to-left layouts and Khmer content with type 1 are drawn in one call, so the
            // string is not split into characters and no extra spacing is added.
            if ((MultiLanguageUtils.isRTL(_context)||StringUtils.textContainsKhmer(content)) && type == 1) {
                // The baseline sits one fifth of cellHeight above the cell bottom; for cellHeight
                // 50 it is top + 40.
                canvas.drawText(content, left, top + cellHeight - cellHeight / 5, paint);
            } else {
                for (int i = 0; i < count; i++) {
                    String txt = String.valueOf(chars[i]);
                    float diff = getContentWidth(paint, txt);
                    canvas.drawText(txt, left, top + cellHeight - cellHeight / 5, paint);// 取中
                    // A character not treated as Arabic or Khmer is measured with textCellSpace
                    // already added, and the step adds textCellSpace * 8 * lb.scale and
                    // lineSpaceWidth on top. Example: width 10, textCellSpace 1, scale 1,
                    // lineSpaceWidth 0 gives 10 + 1 + 8 = 19.
                    left += diff + textCellSpace * 8 * lb.scale + lineSpaceWidth;
                }
            }
        } else {
            // A single character, or an empty string, is drawn directly, on the same box and in
            // the same colour as above.
            canvas.drawText(content, left, top + cellHeight - cellHeight / 5, paint);
        }
    }

    protected void textalignRight(float right, float top, float cellHeight,
                                  String content, Paint paint, Canvas canvas) {
        textalignRight(right,top,cellHeight,content,paint,canvas,false);
    }

    /**
     * The right parameter is the box's left edge. The start is moved right by the box width less
     * the content width and the gaps between characters, so the text ends at the box's right side.
     * Example: _cw 200, content width 60, textCellSpace 0 gives a start 140 past that edge.
     */
    protected void textalignRight(float right, float top, float cellHeight,
                                  String content, Paint paint, Canvas canvas,boolean isBackColor) {
        char[] chars = content.toCharArray();
        float contentWidth = getContentWidth(paint, content);
        float _cw = ( width ) / compressionRatio;
        float _ch =  ( height) / compressionRatio;
        if(rate==90||rate==270){
            _cw=( height ) / compressionRatio;
            _ch=( width) / compressionRatio;
        }
        if(isBackColor){
            paint.setColor(Color.WHITE);
            Paint mPaint=new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            // The background box is drawn from the unshifted edge, before right is moved.
            canvas.drawRect(right,top,right+_cw,top+_ch,mPaint);
        }else {
            paint.setColor(Color.BLACK);
        }
        right += _cw
                - contentWidth
                - textCellSpace * 8 * lb.scale * (chars.length - 1);
        // This branch checks the isArab flag set at construction, where the left and centre
        // helpers ask MultiLanguageUtils on every call.
        if ((isArab||StringUtils.textContainsKhmer(content)) && type == 1) {
            canvas.drawText(content, right, top + cellHeight - cellHeight / 5, paint);
        } else {
            for (int i = 0; i < chars.length; i++) {

                String txt = String.valueOf(chars[i]);

                float diff = getContentWidth(paint, txt);

                canvas.drawText(txt, right, top + cellHeight - cellHeight / 5,
                        paint);// 取中

                // Same step as the left-aligned case, without lineSpaceWidth.
                right += diff + textCellSpace * 8 * lb.scale;
            }
        }
    }

    protected void textalignCenter(float middle, float top, float cellHeight,
                                   String content, Paint paint, Canvas canvas) {
        textalignCenter(middle,top,cellHeight,content,paint,canvas,false);
    }

    /**
     * The middle parameter is the box's left edge, as the background box drawn from it shows. Text
     * is centred by adding half the space left after the content and its gaps. Example: _cw 200,
     * content width 60, no spacing gives middle + 70, leaving 70 on each side.
     */
    protected void textalignCenter(float middle, float top, float cellHeight,
                                   String content, Paint paint, Canvas canvas,boolean isBackColor) {


        float _cw = ( width ) / compressionRatio;
        float _ch =  ( height) / compressionRatio;
        if(rate==90||rate==270){
            _cw=( height ) / compressionRatio;
            _ch=( width) / compressionRatio;
        }
        if(isBackColor){
            paint.setColor(Color.WHITE);
            Paint mPaint=new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(middle,top,middle+_cw,top+_ch,mPaint);
        }else {
            paint.setColor(Color.BLACK);
        }
        char[] chars = content.toCharArray();
        int charsLength = chars.length;

        float contentWidth = getContentWidth(paint, content);
        float letfPosition = middle
                + (_cw - contentWidth - textCellSpace * 8 * lb.scale
                * (charsLength - 1)) / 2;
        if ((MultiLanguageUtils.isRTL(_context)||StringUtils.textContainsKhmer(content)) && type == 1) {
            canvas.drawText(content, letfPosition, top + cellHeight - cellHeight / 5,
                    paint);
        } else {
            for (int i = 0; i < charsLength; i++) {
                String txt = String.valueOf(chars[i]);

                float diff = getContentWidth(paint, txt);

                canvas.drawText(txt, letfPosition, top + cellHeight
                        - cellHeight / 5, paint);// 取中

                letfPosition += diff + textCellSpace * 8 * lb.scale;
            }
        }
    }




    /**
     * Lays out a 13-character code: character 0 at left outside the bars, characters 1 to 6 in the
     * left group and 7 to 12 in the right group. Content shorter than 13 characters throws
     * ArrayIndexOutOfBoundsException. The width of "5" stands for every digit's width.
     */
    protected void textalignEan_13Center(float left, float top,
                                         float cellHeight, String content, Paint paint, Canvas canvas) {
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float _cw = ( width ) / compressionRatio;
        if(rate==90||rate==270){
            _cw=( height ) / compressionRatio;
        }

        float mWidth=_cw;       //条形码长度
        float lWidth=_cw+txtWidth;
        // Example with _cw 300, txtWidth 10, left 0: lWidth 310, leftLine 149, cLeftTLine 20,
        // rightLine 161.2, cRightTLine about 289.7.
        float leftLine=lWidth/2-mWidth/50;                  //左线
        float cLeftTLine=left+txtWidth+mWidth/30;                //第一个文字左居中
        float rightLine=lWidth/2+lWidth/50;                 //右线
        float cRightTLine=mWidth-lWidth/30;                 //第六个文字左居中
        float mTNumSpace=6*txtWidth;                        //第一个和第六个文字间距离偏移
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        // White boxes from top + cellHeight/2 to top - cellHeight/2 blank the bars behind each
        // digit group.
        canvas.drawRect(cLeftTLine,top + cellHeight/2,leftLine,top- cellHeight/2,linePaint);
        canvas.drawRect(rightLine,top + cellHeight/2,cRightTLine,top- cellHeight/2,linePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(cs[i]), left, top + cellHeight
                    / 5, paint);

        }

        // Space left in the left group after six digit widths, split into five gaps; in the
        // example above, (149 - 20 - 60) / 5 = 13.8.
        float lspace=(leftLine-cLeftTLine-mTNumSpace)/5;        //左间距
        for (int i = 1; i < 7; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cLeftTLine,top + cellHeight
                    / 5, paint);
            cLeftTLine+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpace)/5;        //右间距
        for (int i = 7; i < 13; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,top + cellHeight
                    / 5, paint);
            rightLine+=txtWidth+rspace;
        }
    }

    /**
     * Same horizontal layout as textalignEan_13Center, but top is unused: boxes span cellHeight/2
     * to 3 * cellHeight/2 and digits sit on baseline cellHeight * 6/5. When rotated by 90 or 270,
     * the width is height without the compressionRatio division.
     */
    protected void textalignEan_13CenterXia(float left, float top,
                                            float cellHeight, String content, Paint paint, Canvas canvas) {
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float _cw = ( width ) / compressionRatio;
        if(rate==90||rate==270){
            _cw= height;
        }

        float mWidth=_cw;       //条形码长度
        float lWidth=_cw+txtWidth;
        float leftLine=lWidth/2-mWidth/50;                  //左线
        float cLeftTLine=left+txtWidth+mWidth/30;                //第一个文字左居中
        float rightLine=lWidth/2+lWidth/50;                 //右线
        float cRightTLine=mWidth-lWidth/30;                 //第六个文字左居中
        float mTNumSpace=6*txtWidth;                        //第一个和第六个文字间距离偏移
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(cLeftTLine,cellHeight/2,leftLine,cellHeight *3 / 2,linePaint);
        canvas.drawRect(rightLine,cellHeight/2,cRightTLine,cellHeight * 3/2,linePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(cs[i]), left, cellHeight
                    + cellHeight / 5, paint);

        }

        float lspace=(leftLine-cLeftTLine-mTNumSpace)/5;        //左间距
        for (int i = 1; i < 7; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cLeftTLine,cellHeight+ cellHeight
                    / 5, paint);
            cLeftTLine+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpace)/5;        //右间距
        for (int i = 7; i < 13; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,cellHeight+cellHeight
                    / 5, paint);
            rightLine+=txtWidth+rspace;
        }
    }

    /**
     * Lays out an 8-character code as two groups of four: characters 0 to 3 start at left +
     * mWidth/20 and end before mWidth/2 - mWidth/30. Characters 4 to 7 run from mWidth/2 +
     * mWidth/30 toward mWidth - mWidth/20. Shorter content throws.
     */
    protected void textalignEan_8Center(float left, float top, float cellHeight, String content, Paint paint, Canvas canvas){
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float _cw = ( width ) / compressionRatio;
        if(rate==90||rate==270){
            _cw=( height ) / compressionRatio;
        }

        float mWidth=_cw;       //条形码长度

        float leftLine=mWidth/20;                  //左线
        float cLeftTLine=mWidth/2-mWidth/30;
        float cRightTLine=mWidth-mWidth/20;                 //第六个文字左居中
        float mTNumSpace=4*txtWidth;                        //第一个和第六个文字间距离偏移
        float rightLine=mWidth/2+mWidth/30;
        float cleft=left+leftLine;
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(cleft,top + cellHeight/2,cLeftTLine,top- cellHeight/2,linePaint);
        canvas.drawRect(rightLine,top + cellHeight/2,cRightTLine,top- cellHeight/2,linePaint);
        // Three gaps between four digits. Example with mWidth 300, txtWidth 10, left 0: cleft 15,
        // cLeftTLine 140, so lspace is (140 - 15 - 40) / 3, about 28.3.
        float lspace=(cLeftTLine-cleft-mTNumSpace)/3;        //左间距
        for (int i = 0; i < 4; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cleft,top + cellHeight
                    / 5, paint);
            cleft+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpace)/3;        //右间距
        for (int i = 4; i < 8; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,top + cellHeight
                    / 5, paint);
            rightLine+=txtWidth+rspace;
        }
    }

    /**
     * Horizontal layout as in textalignEan_8Center, but mWidth is never divided by
     * compressionRatio and top is unused: boxes span cellHeight/2 to 3 * cellHeight/2, baseline
     * cellHeight * 6/5.
     */
    protected void textalignEan_8CenterXia(float left, float top, float cellHeight, String content, Paint paint, Canvas canvas){
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float mWidth= width;
        if(rate==90||rate==270){
            mWidth =  height;
        }

        float cLeftTLine=mWidth/2-mWidth/30;
        float leftLine=mWidth/20;                  //左线
        float cleft=left+leftLine;
        float cRightTLine=mWidth-mWidth/20;                 //第六个文字左居中
        float mTNumSpace=4*txtWidth;                        //第一个和第六个文字间距离偏移
        float rightLine=mWidth/2+mWidth/30;
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(cleft,cellHeight/2,cLeftTLine,cellHeight*3/2,linePaint);
        canvas.drawRect(rightLine,cellHeight/2,cRightTLine,cellHeight*3/2,linePaint);

        float lspace=(cLeftTLine-cleft-mTNumSpace)/3;        //左间距
        for (int i = 0; i < 4; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cleft,cellHeight + cellHeight
                    / 5, paint);
            cleft+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpace)/3;        //右间距
        for (int i = 4; i < 8; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,cellHeight+ cellHeight
                    / 5, paint);
            rightLine+=txtWidth+rspace;
        }
    }

    /**
     * Lays out a 12-character code: character 0 at left and character 11 at left + mWidth -
     * txtWidth, both on baseline cellHeight * 3/2. Characters 1 to 5 and 6 to 10 form two groups
     * of five on baseline cellHeight * 6/5. top is unused, and shorter content throws.
     */
    protected void textalignUpc_ACenterXia(float left, float top,float cellHeight, String content,Paint paint, Canvas canvas){
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float mWidth= width;
        if(rate==90||rate==270){
            mWidth =  height;
        }
        mWidth=mWidth/compressionRatio;
        // The right group ends one digit width earlier, leaving room for the trailing character.
        float lWidth=mWidth-txtWidth*1;
        float leftLine=mWidth/2-mWidth/50;
        float cLeftTLine=left+txtWidth+mWidth/30;         //左数字居中
        float cRightTLine=lWidth-lWidth/30;
        float mTNumSpce=5*txtWidth;                 //计算5个数字分割后的宽度，平分位置
        float rightLine=mWidth/2+mWidth/50;
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(cLeftTLine,cellHeight/2,leftLine,cellHeight*3/2,linePaint);
        canvas.drawRect(rightLine,cellHeight/2,cRightTLine,cellHeight*3/2,linePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(cs[i]), left, cellHeight
                    + cellHeight / 2, paint);

        }
        // Four gaps between five digits. Example with mWidth 300, txtWidth 10, left 0: leftLine
        // 144, cLeftTLine 20, so lspace is (144 - 20 - 50) / 4 = 18.5.
        float lspace=(leftLine-cLeftTLine-mTNumSpce)/4;        //计算数字左之间间距
        for (int i = 1; i < 6; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cLeftTLine,cellHeight
                    + cellHeight / 5, paint);
            cLeftTLine+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpce)/4;        //计算数字右之间间距
        for (int i = 6; i < 11; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,cellHeight
                    + cellHeight / 5, paint);
            rightLine+=txtWidth+rspace;
        }
        for (int i = 11; i < 12; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,left+mWidth-txtWidth,cellHeight+cellHeight/2, paint);
        }
    }

    /**
     * Same horizontal layout as textalignUpc_ACenterXia, positioned from top: boxes span top -
     * cellHeight/2 to top + cellHeight/2, grouped digits sit on top + cellHeight/5, and the outer
     * characters sit higher at top - cellHeight/30.
     */
    protected void textalignUpc_ACenter(float left, float top, float cellHeight, String content, Paint paint, Canvas canvas){
        char[] cs = content.toCharArray();
        float txtWidth=getContentWidth(paint,"5");       //获取数字宽度
        float mWidth= width;
        if(rate==90||rate==270){
            mWidth =  height;
        }
        mWidth=mWidth/compressionRatio;
        float lWidth=mWidth-txtWidth*1;
        float leftLine=mWidth/2-mWidth/50;              //左线
        float cLeftTLine=left+txtWidth+mWidth/30;       //左数字居中
        float cRightTLine=lWidth-lWidth/30;             //右数字居中
        float mTNumSpce=5*txtWidth;                     //计算5个数字分割后的宽度，平分位置
        float rightLine=mWidth/2+mWidth/50;             //右线
        Paint linePaint=new Paint();
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(cLeftTLine,top+cellHeight/2,leftLine,top- cellHeight/2,linePaint);
        canvas.drawRect(rightLine,top+cellHeight/2,cRightTLine,top- cellHeight/2,linePaint);
        for (int i = 0; i < 1; i++) {
            canvas.drawText(String.valueOf(cs[i]), left, top - cellHeight / 30, paint);
        }

        float lspace=(leftLine-cLeftTLine-mTNumSpce)/4;        //计算数字左之间间距
        for (int i = 1; i < 6; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,cLeftTLine,top + cellHeight
                    / 5, paint);
            cLeftTLine+=txtWidth+lspace;
        }
        float rspace=(cRightTLine-rightLine-mTNumSpce)/4;        //计算数字右之间间距
        for (int i = 6; i < 11; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,rightLine,top + cellHeight
                    / 5, paint);
            rightLine+=txtWidth+rspace;
        }
        for (int i = 11; i < 12; i++) {
            String tx= String.valueOf(cs[i]);
            canvas.drawText(tx,left+mWidth-txtWidth,top-cellHeight/30, paint);
        }
    }

    /**
     * Returns 0 for a null paint or empty content. Otherwise each character is measured alone and
     * textCellSpace is added after every one, the last included. Example: "AB" with widths 10 and
     * 12 and textCellSpace 2 gives 26. This spacing is unscaled, while the drawing helpers add
     * textCellSpace * 8 * lb.scale per character on top.
     */
    public float getContentWidth(Paint paint, String content) {
        float contentWidth = 0;
        if (paint != null && !TextUtils.isEmpty(content)) {

            //阿拉伯语或者高棉语（柬埔寨）不进行绘制居中
            if(isArab||StringUtils.textContainsKhmer(content)){
                // Measured as one string with no spacing, so shaped or joined glyphs keep their
                // real combined width.
                return paint.measureText(content);
            }
            char[] chars = content.toCharArray();

            for (int i = 0; i < chars.length; i++) {

                String txt = String.valueOf(chars[i]);

                float diff = paint.measureText(txt);

                contentWidth += diff + textCellSpace;
            }

        }
        return contentWidth;
    }

}
