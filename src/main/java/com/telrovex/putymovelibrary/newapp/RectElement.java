/*
 * Renders one black shape chosen by lineType into an offscreen bitmap: a square-cornered
 * rectangle, a rounded rectangle, an oval, a centred circle or a regular polygon with numberEdges
 * sides. The shape is outlined or filled and may be dashed, and its stroke width and corner radius
 * are multiplied by scale. init paints the unrotated tempimg and passes it to rate, which builds
 * the rotated img that draw stretches over the element box. zoom resizes the box from a drag delta
 * and repaints through init.
 */
package com.telrovex.putymovelibrary.newapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class RectElement extends Element
{

    public int lineType = 1;

    public float rectRound = 0;

    /**
     * 1 adds the dash effect to the outline; other values draw it solid.
     */
    public int lineStyle = 0;

    public float lineSpace = 10;

    /**
     * Base stroke width before scaling; the constructor always replaces this default.
     */
    public float lineStrokeWidth = 0.2f;

    public int numberEdges = 3;

    /**
     * 1 fills the shape; other values only stroke its outline.
     */
    public int fillRect  = 0;

    Bitmap img;

    Bitmap tempimg;

    public RectElement(Context _context, float _width, float _height)
    {
        super(_context);

        Title = "框属性";

        this.type = 7;
        this.width = _width;
        this.height  = _height;

        // The stroke defaults to one hundredth of the shorter side, so a 300 by 100 box gets a
        // stroke of 1.
        if(this.width > this.height)
        {
            this.lineStrokeWidth = this.height / 100;
        }
        else
        {
            this.lineStrokeWidth = this.width  / 100;
        }
    }

    @Override
    public void init()
    {
        float bitmapWidth = this.width;
        float bitmapHeight = this.height;

        // Stored sides describe the turned box, so at 90 or 270 the bitmap is painted unrotated
        // with the sides swapped, and rate turns it back.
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

        Bitmap bitmap = Bitmap.createBitmap((int)bitmapWidth,(int)bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(lineStrokeWidth * scale);//线粗细
        if(this.fillRect == 1)
        {
            paint.setStyle(Paint.Style.FILL);
        }
        else
        {
            paint.setStyle(Paint.Style.STROKE);
        }
        if(this.lineStyle == 1)
        {
            PathEffect effects = new DashPathEffect(new float[]{lineSpace,lineSpace,lineSpace,lineSpace},1);
            //设置虚线效果
            paint.setPathEffect(effects);
        }

        // Bounds are inset by half the scaled stroke so the stroke stays inside the bitmap; with
        // stroke 1 and scale 2 the shape runs from 1 to the bitmap width minus 1.
        if(this.lineType == 0)
        {
            canvas.drawRoundRect(new RectF(lineStrokeWidth * scale / 2, lineStrokeWidth * scale / 2,bitmapWidth - lineStrokeWidth * scale / 2, bitmapHeight - lineStrokeWidth * scale / 2), 0, 0,paint);
        }
        else if(this.lineType == 1)
        {
            canvas.drawRoundRect(new RectF(lineStrokeWidth * scale / 2, lineStrokeWidth * scale / 2,bitmapWidth - lineStrokeWidth * scale / 2, bitmapHeight - lineStrokeWidth * scale / 2), rectRound * scale, rectRound * scale,paint);
        }
        else if(this.lineType == 2)
        {
            canvas.drawOval(new RectF(lineStrokeWidth * scale / 2, lineStrokeWidth * scale / 2,bitmapWidth - lineStrokeWidth * scale / 2, bitmapHeight - lineStrokeWidth * scale / 2), paint);
        }
        else if(this.lineType == 3)
        {
            // The radius is the shorter side minus one scaled stroke, halved, so the stroke's
            // outer edge touches that side; a 200 by 100 bitmap with scaled stroke 2 gets radius
            // 49.
            canvas.drawCircle(bitmapWidth / 2 + 0, bitmapHeight / 2 + 0,((bitmapWidth > bitmapHeight  ? bitmapHeight:bitmapWidth) - lineStrokeWidth * scale) / 2,paint);
        }
        else
        {
            // Radius uses the stored width and height, not the possibly swapped bitmapWidth/bitmapHeight, and is
            // reduced by a full stroke width.
            float r = (this.width > this.height?this.height:this.width) / 2 - lineStrokeWidth * scale;
            // numberEdges defaults to 3, a triangle, and drawMultShape draws nothing for fewer
            // than 3.
            drawMultShape(canvas,bitmapWidth,bitmapHeight,numberEdges, r, paint);
        }

        this.tempimg = bitmap;

        this.rate(this.rate);
    }

    /**
     * Draws a closed regular polygon centred in the shape with its first vertex straight up; the
     * origin shift it applies stays on the passed canvas after the call.
     */
    public void drawMultShape(Canvas canvas, float shapeWidth, float shapeHeight, int edge, float radius, Paint paint)
    {
        if(edge < 3)
        {
            return;
        }
        float radiusX = radius;
        float radiusY = radius;

        // The radius is never smaller than the scaled stroke width, and both axes share one value,
        // so the polygon stays regular.
        float minRadius = this.lineStrokeWidth * this.scale;

        // 半径不小于线宽
        if(radiusX <= minRadius || radiusY <= minRadius)
        {
            radiusX = minRadius;
            radiusY = minRadius;
        }

        canvas.translate(shapeWidth / 2, shapeHeight / 2);
        Path path = new Path();
        // Angles start at -90 degrees, which is straight up because y grows downward, and step by
        // 360 / edge; the pass with i == edge lands back on the start point. For 4 edges the
        // angles are -90, 0, 90, 180 and 270: top, right, bottom, left, top.
        for (int i = 0; i <= edge; i++)
        {
            if (i == 0)
            {
                path.moveTo(cos(-90) * radiusX, sin(-90) * radiusY);//起始点
            }
            else
            {
                float degree = 360f / (float) edge;
                float angle = degree * i - 90;
                path.lineTo(cos(angle) * radiusX, sin(angle) * radiusY);//每个顶点坐标
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Converts degrees to radians before Math.sin, as cos below does for Math.cos.
     */
    float sin(float angle)//输入角度，返回sin值
    {
        return (float) Math.sin(angle * Math.PI / 180);
    }

    float cos(float angle)//输入角度，返回cos值
    {
        return (float) Math.cos(angle * Math.PI / 180);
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

        // A change of 90 or 270 degrees swaps width and height about the unchanged centre; 180 and
        // other differences keep the box.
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

        // The horizontal step is undone, and init is skipped, whenever the right edge reaches the
        // view width, whether the box grew or shrank.
        if(this.zoomdirect == 0)
        {
            float speed = distanceX;

            this.width = this.width + speed;

            if(this.width  <= 50)
            {
                this.width  = 50;
            }
            else
            {
                if((this.left + this.width) >= centerViewWidth)
                {
                    this.width  = this.width  - speed;
                    return;
                }
            }
        }
        else
        {
            // Once the bottom edge reaches the view height, vertical steps are ignored before
            // height changes, in both directions.
            if(this.top + this.height >= centerViewHeight)
            {
                return;
            }
            float speed = distanceY;

            this.height = this.height + speed;

            if(this.height <= 50)
            {
                this.height = 50;
            }
            else
            {
                if(this.top + this.height >= centerViewHeight)
                {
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
