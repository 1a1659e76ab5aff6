/*
 * Lays out _content as rows of characters, paints them into a bitmap and rotates it by rate for
 * drawing. getTextReelHeight splits the text on newlines and, when autoBreak is 1, wraps before a
 * character that would pass the available width; it stores the rows in drawTextList and returns
 * their total height. initBitmap sizes the bitmap from that layout and draws each row with the
 * alignment chosen by textMode. init runs initBitmap, copies tempImg to img and calls rate, and
 * draw places img at its own pixel size.
 */
package com.telrovex.putymovelibrary.newapp;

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

public class TextElement extends Element
{

    public float contentHeight = 0;

    public int fontColor = Color.BLACK;

    /**
     * 1 enables row breaks, both source newlines and width wrapping; with 0 every character ends
     * up on one row.
     */
    public int autoBreak = 1;

    public int textMode = 0;

    /**
     * Set during layout to the advance width of the last measured character.
     */
    public float OneTextWidth = 0;

    public float OneTextHeight = 0;

    public int textRowMode = 0;

    public float textRowSpace = 0;

    public int texttype = 0;

    public boolean isAntiWhite = false;

    public Bitmap img;

    public Bitmap tempImg;

    /**
     * Rows from getTextReelHeight; initBitmap reads them, so the layout call must come first.
     */
    String [] drawTextList;

    public TextElement(Context _context, String text, float _width, float _height)
    {
        super(_context);

        Title="文本属性";

        this.type = 1;
        this._content = text;

        if(_width > 0)
        {
            this.width = _width;
        }
        else
        {
            // Without a given width, the box gets 8 pixels per character; 5 characters give 40.
            this.width = text.length() * 8;
        }

        this.height  = _height;

        // setFontSize is overridden below with an empty body, so this call changes nothing in this
        // class.
        this.setFontSize();
    }

    @Override
    public void init()
    {
        super.init();

        // Null or empty content is replaced by a fixed placeholder, so layout has at least one
        // character.
        if(TextUtils.isEmpty(this._content))
        {
            this._content  = "文本";
        }

        this.initBitmap();

        this.img = this.tempImg;

        this.rate(this.rate);
    }

    public void initBitmap()
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if(this.typeface != null)
        {
            paint.setTypeface(this.typeface);
        }
        paint.setTextSize(this.fontSize);
        // Style flags are ints, and any nonzero value turns an effect on; italic is a skew of
        // -0.25.
        paint.setFakeBoldText(this.fontBlod == 0?false:true);
        paint.setTextSkewX(this.fontItalic == 0? 0f:-0.25f);
        paint.setUnderlineText(this.fontUnderline == 0?false:true);
        paint.setStrikeThruText(this.fontDelete == 0?false:true);
        paint.setColor(this.fontColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);

        // 竖向时文本总高度作为宽度
        if(this.rate != 0 && this.rate != 180)
        {
            this.width = this.getTextReelHeight(paint);
        }
        else
        {
            // The result is unused here, but the call still has to run because it rebuilds
            // drawTextList for the loop below.
            this.getTextReelHeight(paint);
        }

        float bitmapWidth = this.width;
        float bitmapHeight = this.height;

        if(this.rate == 90 || this.rate == 270)
        {
            bitmapWidth = this.height;
            bitmapHeight = this.width;
        }

        if (bitmapWidth <= 0)
        {
            bitmapWidth = 1;
        }

        if (bitmapHeight <= 0)
        {
            bitmapHeight = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();  //getFontMetrics() 获取字体的一些尺寸，返回一个 FontMetrics
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        this.OneTextHeight = fontHeight;//计算出字体高度
        float rowY = 0;

        String [] list = this.drawTextList;

        for(int i = 0;i < list.length;i ++)
        {
            if(this.autoBreak == 1)
            {
                if(i > 0)
                {
                    // Each row after the first moves down by one font height plus textRowSpace;
                    // with autoBreak 0 the layout has a single row, so rowY stays 0.
                    rowY = rowY + fontHeight + this.textRowSpace;
                }
            }

            if(this.textMode == 1)//居中
            {
                textalignCenter(0, rowY, fontHeight,list[i],paint,canvas,this.isAntiWhite);
            }
            else if(this.textMode == 2)//右对齐直接在右边
            {
                // Italic text passes 8 as the last numeric argument to right and distributed
                // alignment, and distributed alignment also starts at x = -4; otherwise these
                // values are 0.
                textalignRight(0, rowY, fontHeight,list[i],paint,canvas, this.fontItalic == 1 ? 8:0,this.isAntiWhite);
            }
            else if(this.textMode == 3)//平均
            {
                textalignPP(0 - (this.fontItalic == 1 ? 4:0), rowY, fontHeight,list[i],paint,canvas, this.fontItalic == 1 ? 8:0 ,this.isAntiWhite);
            }
            else  //左对齐
            {
                textalignLeft(0, rowY, fontHeight,list[i],paint,canvas,this.isAntiWhite);
            }
        }

        this.tempImg = bitmap;
    }

    float getTextReelHeight(Paint paint)
    {
        // The wrap limit is the unrotated row length: width, or height when the box is turned 90
        // or 270 degrees.
        float maxWidth = this.width;

        if(this.rate == 90 || this.rate == 270)
        {
            maxWidth = this.height;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        this.OneTextHeight = fontHeight;

        // String.split drops trailing empty strings, so newlines at the end of the content add no
        // rows.
        String[] list=this._content.split("\n");

        String Text = "";

        float realWidth = 0;

        float realHeight = 0;

        for(int i = 0;i < list.length;i ++)
        {
            char[] chars = list[i].toCharArray();

            int waitCount = chars.length;

            // With autoBreak 0, source newlines are not carried into Text, so the lines run
            // together on one row.
            if(this.autoBreak == 1)
            {
                if(i > 0)
                {
                    Text = Text + "\n";
                    realHeight = realHeight + fontHeight + this.textRowSpace;
                    realWidth = 0;
                }
            }

            for(int j = 0; j < waitCount;j ++)
            {
                String word = String.valueOf(chars[j]);//字符转字符串

                float width = paint.measureText(word);

                this.OneTextWidth = width;

                Rect rect = new Rect();
                paint.getTextBounds(word, 0, word.length(), rect);

                // Wrapping tests the glyph's ink extent from getTextBounds, while the running
                // width advances by measureText; both add textCellSpace. A glyph wider than
                // maxWidth also breaks when realWidth is 0, which leaves an empty row before it.
                float w = rect.left + rect.right;

                if(this.autoBreak == 1)
                {
                    if((w + realWidth + this.textCellSpace) > maxWidth)
                    {
                        realHeight = realHeight + fontHeight + this.textRowSpace;

                        Text = Text + "\n";

                        realWidth = 0;
                    }
                }

                realWidth = realWidth + width + this.textCellSpace;

                Text = Text + word;
            }
        }

        this.drawTextList = Text.split("\n");

        // The last row adds its font height without row spacing, so three rows with font height 20
        // and spacing 5 give 25 + 25 + 20 = 70.
        realHeight = realHeight + fontHeight;

        return realHeight;
    }

    @Override
    public void rate(int _rate)
    {
        this.img = this.tempImg;

        Matrix matrix = new Matrix();
        //设置旋转角度
        matrix.setRotate(_rate,img.getWidth()/2,img.getHeight()/2);
        //生成新的图片
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);

        // A change of 90 or 270 degrees swaps width and height about the unchanged centre; other
        // differences keep the box.
        int rateChange = Math.abs(_rate - this.rate);

        if(rateChange != 0)
        {
            if(rateChange == 90)
            {
                PointF centerpoint = new PointF(this.left + this.width / 2, this.top + this.height / 2);

                float tempwidth = this.width;
                this.width = this.height;
                this.height = tempwidth;
                this.left = centerpoint.x - this.width / 2;
                this.top = centerpoint.y - this.height / 2;
            }
            else if(rateChange == 270)
            {
                PointF centerpoint = new PointF(this.left + this.width / 2, this.top + this.height / 2);

                float tempwidth = this.width;

                this.width = this.height;
                this.height = tempwidth;
                this.left = centerpoint.x - this.width / 2;
                this.top =  centerpoint.y - this.height / 2;
            }
        }

        this.rate = _rate;
    }

    @Override
    public void zoom(float distanceX, float distanceY, float centerViewWidth,float centerViewHeight)
    {
        super.zoom(distanceX,distanceY,centerViewWidth,centerViewHeight);

        // The resized side follows rate. At 0, width grows with distanceX, and at 90, height grows
        // with distanceY. At 180 and 270, the size shrinks by the delta while left or top moves by
        // it, so the right or bottom edge stays fixed. Other angles skip resizing but still
        // repaint.
        if(this.rate == 90)
        {
            float speed = distanceY;
            this.height = this.height + speed;

            if(this.height <= 50)
            {
                this.height = 50;
            }
            else
            {
                // A step that brings the far edge within 10 pixels of the view is undone and
                // returns without repainting; sizes of 50 or less become 50.
                if(this.top + this.height + 10 >= centerViewHeight)
                {
                    this.height = this.height - speed;
                    return;
                }
            }
        }
        else if(this.rate == 180)
        {
            float speed = distanceX;
            this.width = this.width - speed;
            // Left 100, width 200 and distanceX 30 give width 170 and left 130, so the right edge
            // stays at 300.
            this.left = this.left + speed;

            if(this.width <= 50)
            {
                this.width = 50;
            }
            else
            {
                if(this.left + this.width + 10 >= centerViewWidth)
                {
                    this.width = this.width + speed;
                    this.left = this.left - speed;
                    return;
                }
            }
        }
        else if(this.rate == 270)
        {
            float speed = distanceY;
            this.height = this.height - speed;
            this.top = this.top + speed;

            if(this.height  <= 50)
            {
                this.height  = 50;
            }
            else
            {
                if(this.top + this.height + 10 >= centerViewHeight)
                {
                    this.height = this.height + speed;
                    this.top = this.top - speed;
                    return;
                }
            }
        }
        else if(this.rate == 0)
        {
            float speed = distanceX;

            this.width = this.width + speed;

            if(this.width <= 50)
            {
                this.width = 50;
            }
            else
            {
                if(this.left + this.width + 10 >= centerViewWidth)
                {
                    this.width = this.width - speed;
                    return;
                }
            }
        }

        // rate runs before initBitmap, so img is rotated from the previous tempImg; the bitmap
        // painted here reaches img on the next rate call.
        this.rate(this.rate);

        this.initBitmap();
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        Rect rect = new Rect(0, 0, img.getWidth(), img.getHeight());

        // The destination uses the rotated bitmap's own pixel size, so the text is not stretched
        // to width and height.
        RectF rf = new RectF(this.left, this.top, this.left + this.img.getWidth(), this.top + this.img.getHeight()); // 截图在canvas中的位置，按canvas大小显示

        canvas.drawBitmap(img, rect,rf, null);
    }

    @Override
    public void setFontSize()
    {
    }
}
