/*
 * Draws one black line, dashed when lineType is 1 and solid otherwise, into an offscreen bitmap
 * and rotates it by rate. The line's stroke fills the whole bitmap height. init paints the
 * unrotated tempimg and passes it to rate, which builds the rotated img that draw stretches over
 * the element box, so init must run before the first draw. zoom changes width or height from a
 * drag delta and repaints through init.
 */
package com.telrovex.putymovelibrary.newapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class LineElement extends Element
{

    /**
     * 1 selects the dashed stroke in init; any other value draws a solid line.
     */
    public int lineType = 1;

    /**
     * Length in pixels of each dash and of each gap.
     */
    public float lineSpace = 10;

    Bitmap img;

    Bitmap tempimg;

    public LineElement(Context _context, float _width, float _height)
    {
        super(_context);

        Title = "线属性";

        this.type = 6;
        this.width = _width;
        this.height  = _height;
    }

    @Override
    public void init()
    {
        super.init();

        float bitmapWidth = this.width;
        float bitmapHeight = this.height;

        // At 90 or 270 the stored sides describe the already turned box, so the bitmap is painted
        // unrotated with the sides swapped; width 20 and height 200 at rate 90 give a 200 by 20
        // bitmap that rate turns back into 20 by 200.
        if(this.rate == 90 || this.rate == 270)
        {
            bitmapWidth = this.height;
            bitmapHeight = this.width;
        }

        // Bitmap.createBitmap rejects sizes of zero or below, so such sides are raised to 1.
        if (bitmapWidth <= 0)
        {
           bitmapWidth = 1;
        }

        if (bitmapHeight <= 0)
        {
           bitmapHeight = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap((int)bitmapWidth,(int)bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The stroke is as thick as the bitmap is tall and runs along its vertical middle, so the
        // line covers the full bitmap height.
        paint.setStrokeWidth(bitmapHeight);//线粗细
        paint.setStyle(Paint.Style.FILL);

        if(this.lineType == 1)
        {
            PathEffect effects = new DashPathEffect(new float[]{lineSpace,lineSpace,lineSpace,lineSpace},1);
            //设置虚线效果
            paint.setPathEffect(effects);
        }
        canvas.drawLine(0,bitmapHeight/2,bitmapWidth,bitmapHeight/2,paint);

        this.tempimg = bitmap;

        // Passing the current rate makes the angle difference zero, so rate only rotates the new
        // bitmap and leaves the box as it is.
        this.rate(this.rate);
    }

    @Override
    public void rate(int _rate)
    {
        img = this.tempimg;

        Matrix matrix = new Matrix();
        //设置旋转角度
        matrix.setRotate(_rate,img.getWidth()/2,img.getHeight()/2);
        //生成新的图片
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);

        // Only an absolute change of 90 or 270 degrees swaps width and height about the unchanged
        // centre: left 0, top 0, width 200, height 20 has centre (100, 10) and becomes width 20,
        // height 200, left 90, top -90.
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
    public void zoom(float distanceX, float distanceY, float centerViewWidth, float centerViewHeight)
    {
        super.zoom(distanceX,distanceY,centerViewWidth, centerViewHeight);

        if (this.zoomdirect == 0) {
            float speed = distanceX;

            this.width = this.width + speed;

            if (this.width <= 50) {
                this.width = 50;
            } else {
                // Growing stops once the right edge plus a 10 pixel margin reaches the view width;
                // the step is undone and init is skipped. Left 100, width 300, distanceX 20 and
                // view 420 give 430, so width returns to 300.
                if (speed > 0 && this.left + this.width + 10 >= centerViewWidth) {
                    this.width = this.width - speed;
                    return;
                }
            }
        } else {
            float speed = distanceY;

            this.height = this.height + speed;

            if (this.height <= 50) {
                this.height = 50;
            } else {
                if (speed > 0 && this.top + this.height + 10 >= centerViewHeight) {
                    this.height = this.height - speed;
                    return;
                }
            }
        }

        this.init();
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        Rect rect = new Rect(0, 0, img.getWidth(), img.getHeight()); // 被切的bitmap区域

        RectF rf = new RectF(this.left, this.top, this.left + this.width, this.top + this.height); // 截图在canvas中的位置，按canvas大小显示

        canvas.drawBitmap(img, rect,rf, null);
    }
}
