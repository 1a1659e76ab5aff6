/*
 * Element is the shared base for items placed on a label canvas. Each constructor loads the handle
 * and delete icons into static bitmaps on first use, and draw paints a blue selection outline
 * around the element. isscale and isDelete hit-test the bottom-right resize zone and the top-left
 * delete zone. clone() switches on the numeric type field to build a copy of the matching
 * subclass, and clone(Label) runs that same copy against a different label. cloneElement instead
 * builds a fresh element with default sizes that keeps only position and a few flags.
 * textalignLeft draws a string either whole or one character at a time, with extra spacing between
 * characters.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.languagelib.MultiLanguageUtils;

/**
 * Subclasses are told apart by the type field: 1 text, 2 one-dimensional barcode, 3
 * two-dimensional barcode, 4 image, 5 table, 6 line, 7 rectangle, 8 logo, 9 time. Both copy
 * methods cast this to the class matching that code, so a type value that disagrees with the
 * runtime class throws ClassCastException.
 */
public class Element extends BaseElement {
    /**
     * Side length of the square hit zones for the delete and resize handles. The constructor
     * replaces the initial 25 with the delete icon's width.
     */
    public int scaleImageWidth = 25;
    /**
     * These icon bitmaps are static, so every element shares them. Only the first element
     * constructed decodes them, using that element's context resources.
     */
    public static Bitmap puBitmap;
    public static Bitmap puvBitmap;
    public static Bitmap puhBitmap;
    public static Bitmap deleteBitmap;
    public Element(Context context, Label lb) {
        super(context, lb);

        if (puBitmap == null) {
            puBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.diagonal_expansion_button);
        }
        if (puvBitmap == null) {
            puvBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.up_and_down_expansion_button);
        }
        if (puhBitmap == null) {
            puhBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.left_and_right_expansion_button);
        }
        if (deleteBitmap == null) {
            deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_delete_label_element);
        }
        // Hit zones take the delete icon's width, so their size follows the drawn icon. For
        // example, a 40 px icon gives zones reaching 20 px on each side of a handle point.
        scaleImageWidth = deleteBitmap.getWidth();
    }


    /**
     * Rebinds this element to the target label while copying, so the copy is built against lb;
     * this element points at its own label again afterwards.
     */
    public Element clone(Label lb) throws CloneNotSupportedException {
        // clone() passes this.lb to every subclass constructor, and for types 2 and 3 it divides
        // sizes by lb.scalingRatio. Swapping lb in first makes the copy belong to, and scale
        // against, the target label. Restoring it afterwards leaves this element on its own label.
        Label own = this.lb;
        this.lb = lb;
        Element copy = this.clone();
        this.lb = own;
        return copy;
    }

    @Override
    public Element clone() throws CloneNotSupportedException {
        // The result of super.clone() is discarded, and the copy returned is the one built in the
        // switch below.
        super.clone();
        switch (type) {
            case 1:
                TextElement source = ((TextElement)this);
                // The constructor receives the current width and height, and both are assigned
                // again after construction. The copy therefore ends up with exactly this size,
                // whatever the constructor computed.
                TextElement element = new TextElement(_context,_content,width,height, lb);

                element.inputMode=inputMode;
                element.textCellSpace=textCellSpace;
                element.dataSourceColIndex=dataSourceColIndex;
                element.dataSourceColName=source.dataSourceColName;
                element.textMode=source.textMode;
                element.top=source.top;
                element.left=source.left;
                element.scale=source.scale;
                element.autoBreak=source.autoBreak;
                element.textRowMode=source.textRowMode;
                element.textRowSpace=source.textRowSpace;
                element.familyName=source.familyName;
                element.typeface=source.typeface;
                element.fontBlod=source.fontBlod;
                element.fontUnderline=source.fontUnderline;
                element.fontDelete=source.fontDelete;
                element.fontIndex=source.fontIndex;
                element.tempIndex=source.tempIndex;
                element.rate=source.rate;
                element.fontItalic=source.fontItalic;
                element.isPrinter=source.isPrinter;
                element.ddStep=source.ddStep;
                element.isAntiWhite=source.isAntiWhite;
                element.width = width;
                element.height = height;
                return element;

            case 2:
                Barcode1dElement be = ((Barcode1dElement)this);
                // The size is passed divided by the label's scalingRatio. For example, width 300
                // with scalingRatio 1.5 reaches the constructor as 200. Of the fields copied
                // below, only position and format fields are set after construction; width and
                // height are not set again afterwards.
                Barcode1dElement cloneSelf2 = new Barcode1dElement(_context,_content,
                width/lb.scalingRatio,height/lb.scalingRatio,0,lb);

                cloneSelf2.scale=be.scale;
                cloneSelf2.top=be.top;
                cloneSelf2.left=be.left;
                cloneSelf2.bformat=be.bformat;
                cloneSelf2.fontDelete=be.fontDelete;
                cloneSelf2.dataSourceColIndex=be.dataSourceColIndex;
                cloneSelf2.inputMode=be.inputMode;
                cloneSelf2.dataSourceColName=be.dataSourceColName;
                cloneSelf2.textPlace=be.textPlace;
                cloneSelf2.fontBlod=be.fontBlod;
                cloneSelf2.dataSourceRowIndex=be.dataSourceRowIndex;
                cloneSelf2.familyName=be.familyName;
                cloneSelf2.barcodeFormat=be.barcodeFormat;
                cloneSelf2.textMode=be.textMode;
                cloneSelf2.ddStep=be.ddStep;
                cloneSelf2.fontIndex=be.fontIndex;
                cloneSelf2.tempIndex=be.tempIndex;
                cloneSelf2.fontUnderline=be.fontUnderline;
                cloneSelf2.typeface=be.typeface;
                cloneSelf2.rate=be.rate;
                cloneSelf2.fontItalic=be.fontItalic;
                cloneSelf2.isPrinter=be.isPrinter;
                cloneSelf2.textCellSpace=be.textCellSpace;
                return cloneSelf2;

            case 3:
                Barcode2dElement be3=((Barcode2dElement)this);
                // The copy gets the source position and the size divided by scalingRatio. left and
                // top are then set again from be3 below.
                Barcode2dElement cloneSelf3=new Barcode2dElement(_context,_content,be3.left,be3.top,
                        be3.width/lb.scalingRatio,be3.height/lb.scalingRatio, lb);

                cloneSelf3.scale=be3.scale;
                cloneSelf3.dataSourceRowIndex=be3.dataSourceRowIndex;
                cloneSelf3.ddStep=be3.ddStep;
                cloneSelf3.dataSourceColName=be3.dataSourceColName;
                cloneSelf3.dataSourceColIndex=be3.dataSourceColIndex;
                cloneSelf3.inputMode=be3.inputMode;
                cloneSelf3.isPrinter=be3.isPrinter;
                cloneSelf3.rate=be3.rate;
                cloneSelf3.barcodeType=be3.barcodeType;
                cloneSelf3.encoding=be3.encoding;
                cloneSelf3.left=be3.left;
                cloneSelf3.top=be3.top;
                cloneSelf3.errorCorrectionLevel=be3.errorCorrectionLevel;
                cloneSelf3.datamode=be3.datamode;
                cloneSelf3.isShowLogo=be3.isShowLogo;
                return cloneSelf3;

            case 4:
                ImageElement imagebe=((ImageElement)this);
                // The copy receives the same tempBitmap reference, so no pixel data is duplicated.
                // Because that bitmap is non-null, the ImageElement constructor uses it directly
                // and does not start a download.
                ImageElement cloneSelf4=new ImageElement(_context,
                        imagebe.tempBitmap,imagebe.width,imagebe.height, imagebe.imageUrlString, lb);

                cloneSelf4.scale=imagebe.scale;
                cloneSelf4.isPrinter=imagebe.isPrinter;
                cloneSelf4.tempBitmap=imagebe.tempBitmap;
                cloneSelf4.left=imagebe.left;
                cloneSelf4.top=imagebe.top;
                cloneSelf4.rate=imagebe.rate;
                cloneSelf4.isblack=imagebe.isblack;
                cloneSelf4.grayYZ=imagebe.grayYZ;
                return cloneSelf4;

            case 5:
                TableElement tablebe=((TableElement)this);
                // The new table's own lists and maps are filled with addAll and putAll. Source and
                // copy therefore have separate containers that hold the same entry objects, so
                // changing a shared entry object affects both tables.
                TableElement cloneSelf5=new TableElement(_context,tablebe.width,tablebe.height, lb, true);

                cloneSelf5.scale=tablebe.scale;
                cloneSelf5.rowcount=tablebe.rowcount;
                cloneSelf5.cellcount=tablebe.cellcount;
                cloneSelf5.rowHeights.addAll(tablebe.rowHeights);
                cloneSelf5.columWidths.addAll(tablebe.columWidths);
                cloneSelf5.isPrinter=tablebe.isPrinter;
                cloneSelf5.left=tablebe.left;
                cloneSelf5.top=tablebe.top;
                cloneSelf5.strokeWidth=tablebe.strokeWidth;
                cloneSelf5.rate=tablebe.rate;
                cloneSelf5.rowmap.putAll(tablebe.rowmap);
                cloneSelf5.colummap.putAll(tablebe.colummap);
                cloneSelf5.mergeList.addAll(tablebe.mergeList);
                cloneSelf5.contentmap.putAll(tablebe.contentmap);
                cloneSelf5.textsizemap.putAll(tablebe.textsizemap);
                cloneSelf5.textRowmap.putAll(tablebe.textRowmap);
                cloneSelf5.textlinemap.putAll(tablebe.textlinemap);
                cloneSelf5.textModemap.putAll(tablebe.textModemap);

                cloneSelf5.textBmap.putAll(tablebe.textBmap);
                cloneSelf5.textImap.putAll(tablebe.textImap);
                cloneSelf5.textUmap.putAll(tablebe.textUmap);
                cloneSelf5.textDmap.putAll(tablebe.textDmap);
                cloneSelf5.textFont.putAll(tablebe.textFont);
                cloneSelf5.textFontName.putAll(tablebe.textFontName);

                cloneSelf5.textDdStep.putAll(tablebe.textDdStep);
                cloneSelf5.textInputMode.putAll(tablebe.textInputMode);

                cloneSelf5.textExcelRowIndex.putAll(tablebe.textExcelRowIndex);
                cloneSelf5.textExcelColIndex.putAll(tablebe.textExcelColIndex);
                cloneSelf5.textExcelSourceColName.putAll(tablebe.textExcelSourceColName);
                return cloneSelf5;

            case 6:
                LineElement linebe = ((LineElement)this);
                LineElement cloneSelf6 = new LineElement(_context,linebe.width, linebe.height, lb);
                
                cloneSelf6.scale=linebe.scale;
                cloneSelf6.lineSpace=linebe.lineSpace;
                cloneSelf6.left=linebe.left;
                cloneSelf6.top=linebe.top;
                cloneSelf6.rate=linebe.rate;
                cloneSelf6.isPrinter=linebe.isPrinter;
                cloneSelf6.lineType=linebe.lineType;
                return cloneSelf6;

            case 7:
                RectElement rectbe = ((RectElement)this);
                RectElement cloneSelf7 = new RectElement(_context,rectbe.width, rectbe.height, lb);
                
                cloneSelf7.scale=rectbe.scale;
                cloneSelf7.lineStrokeWidth=rectbe.lineStrokeWidth;
                cloneSelf7.isPrinter=rectbe.isPrinter;
                cloneSelf7.left=rectbe.left;
                cloneSelf7.top=rectbe.top;
                cloneSelf7.lineType=rectbe.lineType;
                cloneSelf7.lineStyle=rectbe.lineStyle;
                cloneSelf7.rectRound=rectbe.rectRound;
                cloneSelf7.fillRect=rectbe.fillRect;
                cloneSelf7.numberEdges=rectbe.numberEdges;
                cloneSelf7.rate=rate;
                return cloneSelf7;

            case 8:
                LogoElement logobe = ((LogoElement)this);
                // Width and height are set after construction, overriding whatever size the
                // LogoElement constructor chose.
                LogoElement cloneSelf8 = new LogoElement(_context,
                        logobe.tempBitmap,logobe.imageUrlString,lb);
                
                cloneSelf8.width=logobe.width;
                cloneSelf8.height=logobe.height;
                cloneSelf8.scale=logobe.scale;
                cloneSelf8.left=logobe.left;
                cloneSelf8.top=logobe.top;
                cloneSelf8.rate=rate;
                cloneSelf8.width=logobe.width;
                cloneSelf8.height=logobe.height;
                cloneSelf8.isPrinter=logobe.isPrinter;
                cloneSelf8.isblack=logobe.isblack;
                return cloneSelf8;

            case 9:
                TimeElement timebe = ((TimeElement)this);
                // The time copy also receives the source's time value and sFlag through the
                // constructor.
                TimeElement cloneSelf9 = new TimeElement(_context,_content,width,height,timebe.time, lb,sFlag);
                
                cloneSelf9.textCellSpace=textCellSpace;
                cloneSelf9.dataSourceColIndex=dataSourceColIndex;
                cloneSelf9.dataSourceColName=timebe.dataSourceColName;
                cloneSelf9.textMode=timebe.textMode;
                cloneSelf9.top=timebe.top;
                cloneSelf9.left=timebe.left;
                cloneSelf9.scale=timebe.scale;
                cloneSelf9.autoBreak=timebe.autoBreak;
                cloneSelf9.textRowMode=timebe.textRowMode;
                cloneSelf9.textRowSpace=timebe.textRowSpace;
                cloneSelf9.familyName=timebe.familyName;
                cloneSelf9.typeface=timebe.typeface;
                cloneSelf9.fontBlod=timebe.fontBlod;
                cloneSelf9.fontDelete=timebe.fontDelete;
                cloneSelf9.fontIndex=timebe.fontIndex;
                cloneSelf9.tempIndex=timebe.tempIndex;
                cloneSelf9.fontUnderline=timebe.fontUnderline;
                cloneSelf9.rate=rate;
                cloneSelf9.fontItalic=timebe.fontItalic;
                cloneSelf9.isPrinter=timebe.isPrinter;
                cloneSelf9.ddStep=timebe.ddStep;
                cloneSelf9.date_format=timebe.date_format;
                cloneSelf9.timedeviation=timebe.timedeviation;
                cloneSelf9.datedeviation=timebe.datedeviation;
                cloneSelf9.time_format=timebe.time_format;
                return cloneSelf9;

            default:
                // An unrecognised type code returns this instance itself rather than a copy.
                // Changes made through the result therefore also change the original.
                return this;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The base draw paints only the selection outline: a 5 px stroke offset 5 px outside the
        // element bounds. Subclasses such as ImageElement call it first and then draw their
        // content.
        if (isselected) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#3d68e8"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0f);
            canvas.drawRect(left - 5, top - 5, left + width + 5, top + height + 5, paint);
        }
    }

    /**
     * The element is rebuilt with fixed starting sizes instead of the source size for types 1–3
     * (text 200x50, one-dimensional barcode 400x200, two-dimensional barcode 200x200). Only
     * position and a few flags are copied. Type 9 is not handled and falls through to returning
     * this.
     */
    public Element cloneElement(Label lb) {

        switch (type) {
            case 1:
                TextElement text = ((TextElement) this);
                TextElement element = new TextElement(_context, _content, 200, 50, lb);
                element.top = text.top;
                element.left = text.left;
                return element;
            case 2:

                Barcode1dElement be = ((Barcode1dElement)this);
                Barcode1dElement cloneSelf2 = new Barcode1dElement(_context,_content,
                        400,200,1,lb);
                cloneSelf2.top=be.top;
                cloneSelf2.left=be.left;
                return cloneSelf2;

            case 3:
                Barcode2dElement barcode2d = ((Barcode2dElement) this);
                // The element is created at 100,100 and then moved to the source position.
                Barcode2dElement element1 = new Barcode2dElement(_context, _content, 100, 100, 200, 200, lb);
                element1.left = barcode2d.left;
                element1.top = barcode2d.top;
                return element1;

            case 4:
                ImageElement image = ((ImageElement) this);
                ImageElement element2 = new ImageElement(_context, image.tempBitmap, image.width, image.height, lb);
                element2.isPrinter = image.isPrinter;
                element2.imageUrlString = image.imageUrlString;
                element2.tempBitmap = image.tempBitmap;

                element2.left = image.left;
                element2.top = image.top;
                element2.rate = image.rate;
                return element2;

            case 5:
                TableElement tableElement = ((TableElement) this);
                TableElement element3 = new TableElement(_context, tableElement.width, tableElement.height, lb, true);
                element3.rowcount = tableElement.rowcount;
                element3.isPrinter = tableElement.isPrinter;

                element3.left = tableElement.left;
                element3.top = tableElement.top;
                element3.strokeWidth = tableElement.strokeWidth;
                element3.cellcount = tableElement.cellcount;
                element3.rate = tableElement.rate;
                return element3;

            case 6:
                LineElement lineElement = ((LineElement) this);
                // The line copy gets half the source height. For example, height 10 becomes 5.
                LineElement element4 = new LineElement(_context, lineElement.width, lineElement.height / 2, lb);
                element4.lineSpace = lineElement.lineSpace;
                element4.left = lineElement.left;
                element4.top = lineElement.top;
                element4.isPrinter = lineElement.isPrinter;
                element4.lineType = lineElement.lineType;
                return element4;

            case 7:
                RectElement rectElement = ((RectElement) this);
                RectElement element5 = new RectElement(_context, rectElement.width, rectElement.height, lb);
                element5.isPrinter = rectElement.isPrinter;

                element5.left = rectElement.left;
                element5.top = rectElement.top;
                element5.rectRound = rectElement.rectRound;
                element5.fillRect = rectElement.fillRect;
                return element5;

            case 8:
                LogoElement logo = ((LogoElement) this);
                LogoElement element6 = new LogoElement(_context, logo.tempBitmap, lb);
                element6.left = logo.left;
                element6.top = logo.top;
                element6.width = logo.width;
                element6.height = logo.height;
                element6.isPrinter = logo.isPrinter;
                element6.imageUrlString = logo.imageUrlString;
                return element6;

            default:
                return this;
        }
    }

    /**
     * Hit test for a square zone centred on the bottom-right corner. scaleImageWidth / 2 is
     * integer division, so 25 gives 12. With left 100 and width 200, X must fall between 288 and
     * 312. The method returns this on a hit and null otherwise.
     */
    public BaseElement isscale(float X, float Y) {
        float minX = left + width - scaleImageWidth / 2;
        float maxX = left + width + scaleImageWidth / 2;
        float minY = top + height - scaleImageWidth / 2;
        float maxY = top + height + scaleImageWidth / 2;
        if (minX <= X && X <= maxX &&
                minY <= Y && Y <= maxY) {
            return this;
        } else {
            return null;
        }
    }

    /**
     * Same square test, centred on the top-left corner where the delete icon is drawn.
     */
    public BaseElement isDelete(float x, float y) {
        float minX = left - scaleImageWidth / 2;
        float maxX = left + scaleImageWidth / 2;
        float minY = top - scaleImageWidth / 2;
        float maxY = top + scaleImageWidth / 2;
        if (minX <= x && x <= maxX &&
                minY <= y && y <= maxY) {
            return this;
        } else {
            return null;
        }

    }


    /**
     * Convenience overload that draws with isAntiWhite false, meaning black text and no background
     * box.
     */
    protected void textalignLeft(float xpos, float ypos, float rowheight, String str, Paint mTPaint, Canvas canvas) {
        textalignLeft(xpos, ypos, rowheight, str, mTPaint, canvas, false);
    }

    protected void textalignLeft(float xpos, float ypos, float rowheight, String str, Paint mTPaint, Canvas canvas,
            boolean isAntiWhite) {
        char[] strArray = str.toCharArray();
        int length = strArray.length;
        float width;
        float height;
        // The box size is the element size divided by compressionRatio. At 90 or 270 degrees width
        // and height are swapped, so the box covers the rotated footprint. For example, 200x50 at
        // 90 gives a 50-wide, 200-tall box.
        width=this.width/compressionRatio;
        height=this.height/compressionRatio;

        if (rate==90||rate==270){
            width=this.height/compressionRatio;
            height=this.width/compressionRatio;
        }
        // Inverted mode fills a black box from xpos,ypos and turns the caller's paint white.
        // Otherwise the paint is set to black. Either way the colour change stays on mTPaint after
        // this method returns.
        if (isAntiWhite) {
            mTPaint.setColor(Color.WHITE);
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setStyle(Paint.Style.FILL);
            canvas.drawRect(xpos, ypos, xpos + width, ypos + height, paint1);
        }else {
            mTPaint.setColor(Color.BLACK);
        }
        // For text elements (type 1), an RTL locale or Khmer text draws the whole string in one
        // call, so the canvas handles ordering and joining. Per-character drawing would split
        // those glyphs apart. The baseline is placed at four fifths of rowheight; for example,
        // rowheight 50 puts it at ypos + 40.
        if ((MultiLanguageUtils.isRTL(_context) || StringUtils.textContainsKhmer(str)) && type == 1) {
            canvas.drawText(str, xpos, ypos + rowheight - rowheight / 5, mTPaint);
        } else {
            for (int n = 0; n < length; n++) {
                String singleText = String.valueOf(strArray[n]);
                float renderWidth = getContentWidth(mTPaint, singleText);
                canvas.drawText(singleText, xpos, ypos + rowheight - rowheight / 5, mTPaint);
                // Each character advances by its measured width plus textCellSpace*8*lb.scale. For
                // example, textCellSpace 1 at scale 0.5 adds 4 px after every character.
                xpos = xpos + renderWidth + textCellSpace*8*lb.scale;
            }
        }
    }

}
