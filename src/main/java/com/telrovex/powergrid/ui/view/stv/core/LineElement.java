/*
 * Draws a straight line element, solid or dashed, on the label canvas from a cached bitmap. init
 * renders the unrotated line into tempimg and then calls rate, which rotates that bitmap into img
 * and swaps the element's box when the angle changes by a quarter turn. zoom grows the box along
 * the axis that isscale chose through zoomdirect, then renders again. draw stretches img into the
 * box and, while the element is selected and unlocked, adds the resize and delete handles.
 */
package com.telrovex.powergrid.ui.view.stv.core;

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

/*
 * 线 对象
 */
public class LineElement extends Element {
    /**
     * img is the rotated bitmap that draw uses; tempimg is the unrotated render that rate starts
     * from each time, so rotations never stack.
     */
    Bitmap img;
    Bitmap tempimg;
    public int lineType = 1; // 1-虚线，其它-实线
    public float lineSpace = 10; // 虚线线间隔距离

    public LineElement(Context ctx, float width, float height, Label lb) {
        super(ctx, lb);
        this.Title = "线属性";
        this.type = 6;
        this.width = width;
        this.height = height;
    }

    @Override
    public void init() {
        super.init();

        // width and height describe the box as shown; at 90 or 270 degrees they are swapped so the
        // line is drawn horizontally and then turned by rate.
        float tempwidth = width;
        float tempheight = height;
        if (rate == 90 || rate == 270) {
            float temp = tempwidth;
            tempwidth = tempheight;
            tempheight = temp;
        }
        // Sizes at or below zero become 1, since Bitmap.createBitmap rejects a zero dimension.
        tempwidth = tempwidth <= 0 ? 1 : tempwidth;
        tempheight = tempheight <= 0 ? 1 : tempheight;
        Bitmap bitmap = Bitmap.createBitmap((int) tempwidth,
                (int) tempheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        // The stroke is as thick as the bitmap and runs along its middle row, so the line fills
        // the whole height.
        p.setStrokeWidth(tempheight);
        p.setStyle(Paint.Style.FILL);
        if (this.lineType == 1) {
            // The dash pattern alternates lineSpace on and lineSpace off with a phase of 1; with
            // lineSpace 10 that is 10 px drawn, then a 10 px gap.
            PathEffect pathEffect = new DashPathEffect(new float[]{lineSpace, lineSpace, lineSpace, lineSpace}, 1);
            p.setPathEffect(pathEffect);
        }
        canvas.drawLine(0, tempheight / 2, tempwidth, tempheight / 2, p);
        tempimg = bitmap;
        // Called with the current angle, so the delta in rate is 0 and the box is not swapped a
        // second time.
        rate(this.rate);
    }

    @Override
    public void rate(int rate) {
        img = tempimg;

        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre; createBitmap with the matrix sizes the result to the
        // rotated bounds, so a 200 by 20 image at 90 degrees becomes 20 by 200.
        matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);

        int tempdelta = Math.abs(rate - this.rate);
        // The test reduces to a change of exactly 90 or 270, which swaps width and height around
        // the box's centre: left 100, top 100, width 200, height 20 turned from 0 to 90 keeps
        // centre (200, 110) and becomes left 190, top 10, width 20, height 200.
        if (tempdelta != 0 && (tempdelta == 90 || tempdelta != 180 && tempdelta == 270)) {
            PointF prevPoint = new PointF(left + width / 2, top + height / 2);
            float r = width;
            width = height;
            height = r;

            left = prevPoint.x - width / 2;
            top = prevPoint.y - height / 2;
        }
        this.rate = rate;
    }

    @Override
    public void zoom(float deltalx, float deltaly, float maxwidth,
                     float maxheight) {

        super.zoom(deltalx, deltaly, maxwidth, maxheight);
        // zoomdirect 0 stretches width, any other value height. Sizes are floored at 50; a step
        // that brings the far edge within 10 of the limit is undone and returns without rendering:
        // left 100, width 300, step 50 and maxwidth 450 give 460, so width stays 300.
        if (this.zoomdirect == 0) {
            this.width += deltalx;
            if (this.width <= 50) {
                this.width = 50;
            } else if (left + this.width + 10 >= maxwidth) {
                this.width -= deltalx;
                return;
            }
        } else {
            this.height += deltaly;
            if (this.height <= 50) {
                this.height = 50;
            } else if (top + this.height + 10 >= maxheight) {
                this.height -= deltaly;
                return;
            }
        }

        // Renders again at the new size before passing the same deltas to the other selected
        // elements.
        init();
        zoomOtherSelected(deltalx, deltaly);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect rect1 = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF rectf = new RectF(left, top, left + width, top + height);

        canvas.drawBitmap(img, rect1, rectf, null);

        // 缩放按钮
        if (this.isselected && this.isLock == 0) {
            // The horizontal handle is centred on the middle of the right edge, the vertical one
            // on the middle of the bottom edge, and the delete icon on the top-left corner in a
            // square sized from puvBitmap.
            float left_v = (left + width) - puhBitmap.getWidth() / 2;
            float top_v = (top + height / 2) - puhBitmap.getHeight() / 2;
            float right_v = (left + width) + puhBitmap.getWidth() / 2;
            float bottom_v = (top + height / 2) + puhBitmap.getHeight() / 2;
            rect1 = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            rectf = new RectF(left_v, top_v, right_v, bottom_v);
            canvas.drawBitmap(puhBitmap, rect1, rectf, null);

            left_v = (left + width / 2) - puvBitmap.getWidth() / 2;
            top_v = (top + height) - puvBitmap.getHeight() / 2;
            right_v = (left + width / 2) + puvBitmap.getWidth() / 2;
            bottom_v = (top + height) + puvBitmap.getHeight() / 2;
            rect1 = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            rectf = new RectF(left_v, top_v, right_v, bottom_v);
            canvas.drawBitmap(puvBitmap, rect1, rectf, null);

            left_v = left - puvBitmap.getWidth() / 2;
            top_v = top - puvBitmap.getHeight() / 2;
            right_v = left + puvBitmap.getWidth() / 2;
            bottom_v = top + puvBitmap.getHeight() / 2;
            rect1 = new Rect(0, 0, deleteBitmap.getWidth(),
                    deleteBitmap.getHeight());
            rectf = new RectF(left_v, top_v, right_v, bottom_v);
            canvas.drawBitmap(deleteBitmap, rect1, rectf, null);
        }
    }

    @Override
    public Element isscale(float x, float y) {

        // Hit areas are squares of side scaleImageWidth, not the drawn handle sizes, with
        // inclusive bounds; the right-edge handle is tested first, so it wins where the two
        // overlap.
        float left_v = left + width - scaleImageWidth / 2;
        float top_v = top + height / 2 - scaleImageWidth / 2;
        float right_v = left + width + scaleImageWidth / 2;
        float bottom_v = top + height / 2 + scaleImageWidth / 2;
        RectF rectf = new RectF(left_v, top_v, right_v, bottom_v);
        if (x >= rectf.left && x <= rectf.right && y >= rectf.top
                && y <= rectf.bottom) {
            // In multi-select mode every selected element in the label is set to the same axis,
            // not just this one.
            if (this.lb.isMunSelect == 1) {
                for (BaseElement e : lb.Elements) {
                    if (e.isselected)
                        e.zoomdirect = 0;
                }
            } else {
                this.zoomdirect = 0;
            }
            return this;
        }

        left_v = left + width / 2 - scaleImageWidth / 2;
        top_v = top + height - scaleImageWidth / 2;
        right_v = left + width / 2 + scaleImageWidth / 2;
        bottom_v = top + height + scaleImageWidth / 2;
        rectf = new RectF(left_v, top_v, right_v, bottom_v);
        if (x >= rectf.left && x <= rectf.right && y >= rectf.top
                && y <= rectf.bottom) {
            if (this.lb.isMunSelect == 1) {
                for (BaseElement e : lb.Elements) {
                    if (e.isselected)
                        e.zoomdirect = 1;
                }
            } else {
                this.zoomdirect = 1;
            }
            return this;
        }
        return null;
    }
}
