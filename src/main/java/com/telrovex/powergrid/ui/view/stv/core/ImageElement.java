/*
 * ImageElement keeps the source picture in tempBitmap and the displayed picture in img. img is
 * rebuilt by rate(), which applies optional black-and-white conversion and rotation, and swaps the
 * size around the centre on quarter turns. A null bitmap in the URL constructor triggers an
 * asynchronous download from the server, and the response reruns init and rate. isscale picks one
 * of three resize handles and records it in zoomdirect, which zoom then reads to grow width,
 * height or both while enforcing minimum sizes and canvas bounds. draw paints img over the base
 * selection outline and, when selected, the handle icons at the spots isscale and isDelete test.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.Application;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

public class ImageElement extends Element {
    /**
     * Each instance starts with the launcher icon decoded through the application's resources. It
     * stays displayed until a real bitmap reaches img through the constructor or rate.
     */
    public Bitmap img = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.mipmap.ic_launcher);
    /**
     * 是否缩放
     */
    public int isscale = 1;

    /**
     * With a null bitmap, tempBitmap stays unset and img stays the launcher icon until the
     * download callback runs. With a bitmap, rate(rate) keeps the same angle, so img is rebuilt
     * without any size swap.
     */
    public ImageElement(Context context, Bitmap bitmap, float ImageWidth, float ImageHeigth, String url, Label lb) {
        super(context, lb);
        Title = "图片属性";
        type = 4;
        width = ImageWidth;
        height = ImageHeigth;
        imageUrlString = url;
        if (bitmap == null) {
            downloadImage(context, url);
        } else {
            this.img = bitmap;
            tempBitmap = bitmap;
            rate(rate);
        }
    }

    /**
     * This constructor does not set imageUrlString. cloneElement assigns it after construction.
     */
    public ImageElement(Context context, Bitmap bitmap, float width, float height, Label lb) {
        super(context, lb);
        Title = "图片属性";
        type = 4;
        img = bitmap;
        this.tempBitmap = bitmap;
        this.width = width;
        this.height = height;
        init();
    }

    /**
     * The request path is UrlUtils.server followed by fileName. On error, only tempBitmap is set,
     * to the launcher icon, and img is left untouched until rate runs. On success, init runs, and
     * init already calls rate, after which rate is called once more.
     */
    void downloadImage(Context context, String fileName) {
        OkHttpUtils.get()
                .url(UrlUtils.server + fileName)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        tempBitmap = response;
                        init();
                        rate(rate);
                    }
                });
    }

    @Override
    public void init() {
        super.init();
        rate(rate);
    }

    @Override
    public void rate(int newRate) {
        // img is rebuilt from tempBitmap on every call, so repeated rotations never compound. This
        // requires tempBitmap to be non-null.
        img = tempBitmap;
        //调整图片黑白
        if (isblack == 1) {
            img = BitmapUtils.convertToBMW(img, img.getWidth(), img.getHeight(), grayYZ);
        }
        //调整图片方向
        Matrix matrix = new Matrix();
        // The bitmap rotates about its own centre with filtering. createBitmap returns a larger
        // bitmap for angles that are not multiples of 90.
        matrix.setRotate(newRate, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

        // The size is swapped only when the angle changes by 90 or 270, keeping the centre fixed.
        // For example, 0,0 200x100 rotated from 0 to 90 keeps centre 100,50 and becomes 100x200 at
        // left 50, top -50. A 180 change keeps the size. rate is stored last so the next call
        // compares against the new angle.
        int minus = Math.abs(newRate - rate);
        if (minus != 0) {
            if (minus == 90 || minus == 270) {
                PointF point = new PointF(left + width / 2, top + height / 2);
                float old_width = width;
                width = height;
                height = old_width;
                left = point.x - width / 2;
                top = point.y - height / 2;
            }
        }

        rate = newRate;
    }

    @Override
    public Element isscale(float X, float Y) {
        // The zones are checked in this order: right-middle sets zoomdirect 0 (width),
        // bottom-middle sets 1 (height), and the bottom-right corner sets 2 (both). In
        // multi-select mode the first two set the mode on every selected element, while the corner
        // sets it only on this one.
        RectF rightCenter = new RectF(
                left + width - scaleImageWidth / 2,
                top + height / 2 - scaleImageWidth / 2,
                left + width + scaleImageWidth / 2,
                top + height / 2 + scaleImageWidth / 2
        );

        if (X >= rightCenter.left && X <= rightCenter.right &&
                Y >= rightCenter.top && Y <= rightCenter.bottom) {

            if (lb.isMunSelect == 1) {
                for (BaseElement ele : lb.Elements) {
                    if (ele.isselected) {
                        ele.zoomdirect = 0;
                    }
                }
            } else {
                zoomdirect = 0;
            }

            return this;
        }


        RectF bottomCenter = new RectF(
                left + width / 2 - scaleImageWidth / 2,
                top + height - scaleImageWidth / 2,
                left + width / 2 + scaleImageWidth / 2,
                top + height + scaleImageWidth / 2
        );

        if (X >= bottomCenter.left && X <= bottomCenter.right &&
                Y >= bottomCenter.top && Y <= bottomCenter.bottom) {
            if (lb.isMunSelect == 1) {
                for (BaseElement ele : lb.Elements) {
                    if (ele.isselected) {
                        ele.zoomdirect = 1;
                    }
                }
            } else {
                zoomdirect = 1;
            }
            return this;
        }

        float minX = left + width - scaleImageWidth / 2;
        float maxX = left + width + scaleImageWidth / 2;
        float minY = top + height - scaleImageWidth / 2;
        float maxY = top + height + scaleImageWidth / 2;
        if (minX <= X && X <= maxX &&
                minY <= Y && Y <= maxY) {
            zoomdirect = 2;
            return this;
        } else {
            return null;
        }
    }

    @Override
    public void zoom(float offsetX, float offsetY, float maxWidth, float maxHeight) {
        if (isscale == 0) {
            return;
        }
        // The method stops with no change when the element already touches or passes the canvas
        // edge given by maxWidth and maxHeight.
        super.zoom(offsetX, offsetY, maxWidth, maxHeight);
        // maxWidth and maxHeight are the canvas bounds; this.width and this.height are the
        // element's own size.
        if (left + this.width >= maxWidth) {
            return;
        }
        if (top + this.height >= maxHeight) {
            return;
        }
        float ys;
        // In width mode the width is floored at 100. Growth that crosses the right edge is undone,
        // and the method returns before zoomOtherSelected runs.
        if (zoomdirect == 0) {
            this.width = this.width + (offsetX);
            if (this.width <= 100) {
                this.width = 100;
            } else if ((left + this.width) >= maxWidth) {
                this.width = this.width - offsetX;
                return;
            }
        } else if (zoomdirect == 1) {
            this.height = this.height + (offsetY);
            if (this.height <= 50) {
                this.height = 50;
            } else if ((top + this.height) >= maxHeight) {
                this.height = this.height - offsetY;
                return;
            }
        } else {
            // Corner mode scales height by the same ratio as width. For example, 200x100 with
            // offsetX 20 gives ys 10, so the size becomes 220x110. The floors of 50 keep the
            // aspect ratio: 40x20 becomes 50x25.
            ys = offsetX / this.width * this.height;
            this.height = this.height + (ys);
            this.width = this.width + (offsetX);
            if (this.width <= 50) {
                this.height = this.height / this.width * 50;
                this.width = 50;
            } else if ((left + this.width) >= maxWidth) {
                this.height = this.height - ys;
                this.width = this.width - offsetX;
                return;
            } else {
                if (this.height <= 50) {
                    this.width = this.width / this.height * 50;
                    this.height = 50;
                } else if ((top + this.height) >= maxHeight) {
                    this.height = this.height - ys;
                    this.width = this.width - offsetX;
                    return;
                }
            }
        }
        // zoomOtherSelected is reached only when no edge check returned early, so a blocked resize
        // does not pass its offsets on.
        zoomOtherSelected(offsetX, offsetY);

    }

    @Override
    public void draw(Canvas canvas) {
        // The outline is drawn first, so the image is painted over the area inside it.
        super.draw(canvas);
        draw(canvas, false);
    }

    /**
     * 绘制图片
     */
    @Override
    public void draw(Canvas canvas, boolean isBlack) {

        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        // A grayscale copy is made on each draw, but only when the caller asks for black (isBlack
        // true) and the element is not already converted (isblack 0).
        if (isblack == 0 && isBlack) {
            Bitmap bmp = BitmapUtils.toGrayscale(img);
            canvas.drawBitmap(bmp, src, new RectF(left, top, left + width, top + height), null);
        } else {
            canvas.drawBitmap(img, src, new RectF(left, top, left + width, top + height), null);
        }

        /* 缩放标志 */
        if (isselected && isscale == 1 && isLock == 0) {

            RectF rightBottomRectF = new RectF
                    (
                            left + width - scaleImageWidth / 2,
                            top + height - scaleImageWidth / 2,
                            left + width + scaleImageWidth / 2,
                            top + height + scaleImageWidth / 2
                    );
            canvas.drawBitmap(puBitmap, new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight()), rightBottomRectF, null);

            float deleteleft = left - deleteBitmap.getWidth() / 2;
            float deletetop = top - deleteBitmap.getHeight() / 2;
            float deleteright = left + deleteBitmap.getWidth() / 2;
            float deletebottom = top + deleteBitmap.getHeight() / 2;
            Rect deletesrc = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            RectF deletedst = new RectF(deleteleft, deletetop, deleteright, deletebottom);
            canvas.drawBitmap(deleteBitmap, deletesrc, deletedst, null);

            float hleft = left + width - puhBitmap.getWidth() / 2;
            float htop = top + height / 2 - puhBitmap.getHeight() / 2;
            float hright = left + width + puhBitmap.getWidth() / 2;
            float hbottom = top + height / 2 + puhBitmap.getHeight() / 2;
            Rect hsrc = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF hdst = new RectF(hleft, htop, hright, hbottom);
            canvas.drawBitmap(puhBitmap, hsrc, hdst, null);

            float vleft = left + width / 2 - puvBitmap.getWidth() / 2;
            float vtop = top + height - puvBitmap.getHeight() / 2;
            float vright = left + width / 2 + puvBitmap.getWidth() / 2;
            float vbottom = top + height + puvBitmap.getHeight() / 2;
            Rect vsrc = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            RectF vdst = new RectF(vleft, vtop, vright, vbottom);
            canvas.drawBitmap(puvBitmap, vsrc, vdst, null);
        }
    }
}
