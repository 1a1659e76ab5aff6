/*
 * Renders a rectangle, rounded rectangle, oval, circle or regular polygon into an offscreen bitmap
 * and draws that bitmap into its box on the label. `init()` paints the shape into `tempimg` at the
 * box size, with the sides swapped when rotated 90 or 270, and then `rate()` rotates it into
 * `img`, so `init()` must run before `draw()`. `zoom()` changes width or height and calls `init()`
 * again, so the outline is redrawn at the new size rather than stretched. `isscale()` hit-tests
 * the right and bottom handles and sets `zoomdirect` for `zoom()`.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class RectElement extends Element{
    public float rectRound=0;                                      //圆角
    public int lineType=1;                                      //边框类型
    public int lineStyle=0;                                      //线条样式（1为虚线）
    public float lineSpace=10;                                      //虚线间隔
    public float lineStrokeWidth=0.2f;                                      //线宽
    public int numberEdges=3;                                      //边数
    public int fillRect=0;                                      //是否填充
    /**
     * `tempimg` is the unrotated render from `init()`; `img` is its rotated copy used by `draw()`.
     */
    Bitmap  img,tempimg;
    public RectElement(Context context, float a_lineWidth, float a_lineHeight, Label ao_label) {
        super(context, ao_label);
        Title ="框属性";
        type=7;
        width=a_lineWidth;
        height=a_lineHeight;
        // The stroke base is one hundredth of the label's shorter side, so a 400x300 label gives
        // 3. The painted stroke is 8 × this × scale, which is 24 at scale 1.
        if(ao_label.Width> ao_label.Height)
            lineStrokeWidth=ao_label.Height/100f;
        else
            lineStrokeWidth=ao_label.Width/100f;
        this.scale=ao_label.scale;
    }

    /**
     * The shape is drawn unrotated: for 90 or 270 the box sides are swapped, so the rotated bitmap
     * fills the box afterwards.
     */
    @Override
    public void init() {
        float bitwidth=width;
        float bitheight=height;
        if(rate==90||rate==270){
            float temw=bitwidth;
            bitwidth=bitheight;
            bitheight=temw;
        }
        // `Bitmap.createBitmap` rejects sizes of zero or below, hence the floor of 1.
        if(bitwidth<=0){
            bitwidth=1f;
        }
        if(bitheight<=0){
            bitheight=1f;
        }
        Bitmap bitmap =Bitmap.createBitmap((int) bitwidth, (int)bitheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8 * lineStrokeWidth*scale);//线宽
        if(fillRect==1)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);
        // Dash and gap are both `lineSpace` long, with phase 1.
        if(lineStyle==1) {
            float[] f = new float[4];
            f[0] = lineSpace;
            f[1]=lineSpace;
            f[2]=lineSpace;
            f[3]=lineSpace;
            // 设置虚线
            DashPathEffect dashPathEffect = new DashPathEffect(f, 1);
            paint.setPathEffect(dashPathEffect);
        }
        if(lineType==0) {//矩形
            // Inset by half the stroke on every side, because a stroke is centred on its path.
            // With a stroke of 24 the shape spans 12 to the side minus 12, so the outline is not
            // clipped at the bitmap edge.
            RectF re_mb = new RectF(8 * lineStrokeWidth*scale /2, 8 * lineStrokeWidth*scale /2,
                   bitwidth-8 * lineStrokeWidth*scale  /2, bitheight-8 * lineStrokeWidth*scale  /2);
            canvas.drawRoundRect(re_mb, 0,0, paint);
        }
        else if(lineType==1) {//圆角矩形
            RectF re_mb = new RectF(8 * lineStrokeWidth*scale  /2, 8 * lineStrokeWidth*scale /2,
                    bitwidth-8 * lineStrokeWidth*scale  /2, bitheight-8 * lineStrokeWidth*scale /2);
            canvas.drawRoundRect(re_mb, rectRound*scale, rectRound*scale, paint);
        }
        else if(lineType==2) {//椭圆形
            RectF re_mb = new RectF(8 * lineStrokeWidth*scale /2, 8 * lineStrokeWidth*scale  /2,
                    bitwidth-8 * lineStrokeWidth*scale  /2, bitheight-8 * lineStrokeWidth*scale /2);
            canvas.drawOval(re_mb,paint);
        }
        else if(lineType==3) {//实圆
            float x=0,y=0,r;
            // The diameter is the shorter side minus one full stroke, centred in the bitmap.
            if(bitwidth>bitheight)
                r=bitheight-8 * lineStrokeWidth*scale;
            else
                r=bitwidth-8 * lineStrokeWidth*scale;
            canvas.drawCircle(bitwidth/2+x, bitheight/2+y   , r/2, paint);
        }
        else{//多边形
            // The polygon radius is half the shorter box side minus one stroke width.
            float r=(width>height)?(height):(width);
            r=r/2-8 * lineStrokeWidth*scale;
            drawMultShape(canvas,bitwidth,bitheight, numberEdges, r,  paint);
        }
        // Rotates `tempimg` at the stored angle; the delta is 0, so the box keeps its size.
        tempimg=bitmap;
        this.rate(rate);

    }
    /**
     * Translates the canvas to (pX/2, pY/2) and builds a closed path through `number` vertices on
     * a circle of radius `pRadius`, starting straight up. Fewer than 3 edges draws nothing, and
     * the radius is raised to at least one stroke width.
     */
    public void drawMultShape(Canvas pCanvas,float pX,float pY,int number, float pRadius, Paint pPaint) {
        float r = 0,sin = 0,cos = 0;
        // 如果边数小于3不符合构成图形条件，函数返回
        if (number < 3) {
            return;
        }

        // 如果半径不大于线宽，设置成最小半径
        if(pRadius <= 8 * lineStrokeWidth*scale ||pRadius <= 8 * lineStrokeWidth*scale) {

            pRadius = 8 * lineStrokeWidth*scale;
        }
        // 初始化半径为Radius
        r = pRadius ;
        // 位移坐标系
        pCanvas.translate(pX / 2, pY / 2);
        // 初始化路径
        Path vPath = new Path();
        // 循环计算每点坐标
        for(int i = 0; i <= number; i++) {

            // The loop runs number+1 times, so the last vertex lands on the first. For 3 edges the
            // angles are -90, 30, 150 and 270 degrees; screen y grows downward, so -90 puts the
            // first point at (0, -r), above the centre.
            if(i == 0) {
                // 从正上方开始计算
                sin = sin(-90);
                cos = cos(-90);
                vPath.moveTo(r * cos, r * sin);
            } else {
                // 依次计算每点坐标
                sin = sin(360f / number * i - 90);
                cos = cos(360f / number * i - 90);
                vPath.lineTo(r * cos, r * sin);
            }
        }
        // 封闭路径
        vPath.close();

        // 画路径

        pCanvas.drawPath(vPath, pPaint);
    }

        /**
         * Wrappers that take degrees and convert them for Math.sin and Math.cos.
         */
        float sin(float x) {
        return (float) Math.sin(x * Math.PI / 180);
    }

     float cos(float x) {
        return (float) Math.cos(x * Math.PI / 180);
    }

    /**
     * `img` is rebuilt from `tempimg` each time, so rotations never accumulate. A difference of 90
     * or 270 from the stored angle swaps width and height about the centre; for example, a 200x100
     * box at (0,0) becomes 100x200 at (50,-50).
     */
    @Override
    public void rate(int rate) {
        img = tempimg;
        Matrix matrix = new Matrix();
        matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        //先将原图按照旋转角度旋转后，得到一个新的bitmap
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        int delta = Math.abs(rate- this.rate);
        if (delta == 0) {

        } else if (delta == 90) {
            PointF center = new PointF(left + width / 2, top + height / 2);
            float temp = width;
            width = height;
            height = temp;
            left = center.x - width / 2;
            top = center.y - height / 2;
        } else if (delta == 180) {


        } else if (delta == 270) {
            PointF center = new PointF(left + width / 2, top + height / 2);
            float temp = width;
            width = height;
            height = temp;
            left = center.x - width / 2;
            top = center.y - height / 2;
        }
        this.rate = rate;
    }
    @Override
    public void zoom(float _x, float _y,float lb_width,float lb_height) {
        super.zoom(_x, _y,lb_width,lb_height);
        // `zoomdirect` 0 resizes width and any other value resizes height. Both have a floor of 50
        // and undo a step that would reach the label edge.
        if (zoomdirect == 0) {
            width += _x;
            if (width <= 50)
                width = 50;
            else if(left+width>=lb_width){
                width -= _x;
                return;
            }
        } else  {
            // At the bottom edge, vertical growing is blocked and the bitmap is not redrawn.
            if (top+height>=lb_height && _y > 0){//超高过界
                return;
            }
            height += _y;
            if (height <= 50)
                height = 50;
            else if(top+height>=lb_height){
                height -= _y;
                return;
            }
        }
        // Re-renders at the new size, then applies the same deltas to the other selected elements;
        // both are skipped when a step was undone.
        init();
        zoomOtherSelected( _x, _y);
    }
    /**
     * When selected and unlocked, draws the right and bottom resize handles and the delete icon at
     * the top-left corner; there is no corner handle, in line with `isscale()`.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect rect = new Rect(0, 0,img.getWidth(),img.getHeight());
        canvas.drawBitmap(img, rect, new RectF(left, top, left+width, top+height), null);
        if (isselected&&isLock==0) {
            float puhrx = left + width - puhBitmap.getWidth() / 2;
            float puhry = top + height / 2 - puhBitmap.getHeight() / 2;
            float puhmaxx = left + width + puhBitmap.getWidth() / 2;
            float puhmaxy = top + height / 2 + puhBitmap.getHeight() / 2;
            Rect puhsrc = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF puhdst = new RectF(puhrx, puhry, puhmaxx, puhmaxy);
            canvas.drawBitmap(puhBitmap, puhsrc, puhdst, null);//画横向放大缩小点
            float puvrx = left + width / 2 - puvBitmap.getWidth() / 2;
            float puvry = top + height - puvBitmap.getHeight() / 2;
            float puvmaxx = left + width / 2 + puvBitmap.getWidth() / 2;
            float puvmaxy = top + height + puvBitmap.getHeight() / 2;
            Rect puvsrc = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            RectF puvdst = new RectF(puvrx, puvry, puvmaxx, puvmaxy);
            canvas.drawBitmap(puvBitmap, puvsrc, puvdst, null);//画纵向放大缩小点
            float rx = left - puvBitmap.getWidth() / 2;
            float ry = top - puvBitmap.getHeight() / 2;
            float maxx = left + puvBitmap.getWidth() / 2;
            float maxy = top + puvBitmap.getHeight() / 2;
            Rect src = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            RectF dst = new RectF(rx, ry, maxx, maxy);
            canvas.drawBitmap(deleteBitmap, src, dst, null);//画左上方的删除点
        }
    }
    /**
     * Only the right-edge and bottom-edge hit boxes are tested. In multi-select mode the direction
     * is set on every selected element of the label. Returns this on a hit and null otherwise.
     */
    @Override
    public Element isscale(float a_x, float a_y) {
        RectF rightHandle = new RectF(left+width - scaleImageWidth / 2, top+height / 2-scaleImageWidth/2,
                left +width +  scaleImageWidth / 2, top+height / 2+scaleImageWidth / 2);
        if (a_x >= rightHandle.left
                && a_x <= rightHandle.right
                && a_y >= rightHandle.top
                && a_y <= rightHandle.bottom) {
            if(lb.isMunSelect==1) {
                for (BaseElement b:lb.Elements) {
                    if(b.isselected)
                        b.zoomdirect=0;
                }
            }
            else
                zoomdirect = 0;
            return this;
        }
        RectF bottomHandle = new RectF(left+width / 2-scaleImageWidth/2, top+height - scaleImageWidth / 2,
                left+width / 2+ scaleImageWidth / 2, top+height + scaleImageWidth / 2);
        if (a_x >= bottomHandle.left
                && a_x <= bottomHandle.right
                && a_y >= bottomHandle.top
                && a_y <= bottomHandle.bottom) {
            if(lb.isMunSelect==1) {
                for (BaseElement b:lb.Elements) {
                    if(b.isselected)
                        b.zoomdirect=1;
                }
            }
            else
                zoomdirect = 1;

            return this;
        }
        return null;
    }
}
