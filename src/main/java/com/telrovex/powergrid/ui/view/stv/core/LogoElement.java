/*
 * Places a bitmap logo on a label and keeps two copies of it: `tempBitmap` is the source, and
 * `img` is what gets drawn. `rate()` rebuilds `img` from `tempBitmap` on every call, optionally
 * thresholding it to black and white and then rotating it, and swaps the box sides on quarter
 * turns. When built with a URL and no bitmap, the image is fetched asynchronously and put through
 * `init()` and `rate()` once it arrives. `isscale()` hit-tests the resize handles and sets
 * `zoomdirect`, which `zoom()` reads to grow width, height or both inside the label bounds.
 * `draw()` stretches `img` into the left/top/width/height box and adds the handles when the
 * element is selected.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.Application;
import com.telrovex.powergrid.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

public class LogoElement extends Element {
    /**
     * Shown until a bitmap is supplied or downloaded; it is decoded from the launcher icon when
     * the object is created.
     */
    public Bitmap img = BitmapFactory.decodeResource(Application.getInstance().getResources(),R.mipmap.ic_launcher);
    public String imageUrlString;
    /**
     * When 1, `rate()` converts the image to black and white before rotating; any other value
     * keeps the colours.
     */
    public int isblack = 0;
    /**
     * Source that `rate()` always starts from, so black-and-white conversion and rotation never
     * stack across calls.
     */
    public Bitmap tempBitmap;
    /**
     * When 0, `zoom()` returns at once and `draw()` shows no handles.
     */
    public int isscale=1;
    /**
     * The box starts at the bitmap's pixel size; `init()` then runs `rate()` at the current angle
     * to build `img`.
     */
    public LogoElement(Context context, Bitmap a_img, Label ao_label) {
        super(context, ao_label);
        Title ="Logo属性";
        type=8;
        img = a_img;
        tempBitmap = a_img;
        width = img.getWidth();
        height = img.getHeight();
        this.init();
    }
    /**
     * With a null bitmap the image is fetched by path, and `img` keeps the launcher default until
     * the response arrives. Unlike the other constructor, width and height are not taken from the
     * bitmap here.
     */
    public LogoElement(Context context, Bitmap a_img,String a_imgUrl,Label ao_label){
        super(context, ao_label);
        Title ="Logo属性";
        type=8;
        imageUrlString=a_imgUrl;
        if(a_img==null){
            downloadImage(context,a_imgUrl);
        }
        else
        {
            img=a_img;
            tempBitmap=a_img;
            this.init();
        }
    }
     /**
      * The request URL is `UrlUtils.server` followed by the given path. A decoded response, or the
      * launcher icon if the body is null, becomes both `tempBitmap` and `img`, and is then run
      * through `init()` and `rate()` at the unchanged angle.
      */
     void downloadImage(final Context context,String a_imgUrl)
    {

        OkHttpUtils//
                .get()//
                .url(UrlUtils.server+a_imgUrl)//
                .build()//
                .execute(new BitmapCallback()
                {

                    @Override
                    public void onError(Call call, Exception e,int id)
                    {
                        // On failure only `tempBitmap` gets the launcher icon; it appears in `img`
                        // the next time `rate()` runs.
                        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    @Override
                    public void onResponse(Bitmap response,int id)
                    {
                        if(response!=null){
                            tempBitmap=response;
                        } else
                        {
                            tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        }
                        img=tempBitmap;
                        init();
                        rate(rate);
                    }
                });
    }
    /**
     * Maps every pixel to opaque black or white and writes the result into a new ARGB_4444 bitmap.
     * ThumbnailUtils then scales and crops that bitmap to width x height; `rate()` passes the
     * source size, so the dimensions stay the same.
     */
    Bitmap convertToBMW(Bitmap createBitmap, int width, int height) {

        int threshold = 192;                   //亮度不大于此值即为白色，大于此值即为黑色（可调参数）
        int m_width = createBitmap.getWidth();   //获取位图的宽
        int m_height = createBitmap.getHeight(); //获取位图的高
        int[] pixels = new int[m_width * m_height];  //通过位图的大小创建像素点数组

        createBitmap.getPixels(pixels, 0, m_width, 0, 0, m_width, m_height);

        for (int i = 0; i < m_height; i++) {
            for (int j = 0; j < m_width; j++) {
                int pixel = pixels[m_width * i + j];

                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);

                // Weighted luminance. For example, (200,200,200) gives 60+118+22=200, which is
                // above 192, so the pixel turns black; (100,100,100) gives 100, so it turns white.
                int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);

                // Pure black is split by alpha: a visible pixel (alpha > 1) turns white, a fully
                // transparent one turns opaque black, and alpha of exactly 1 falls through to the
                // threshold test and turns white.
                if (alpha > 1 && gray == 0) {
                    alpha = 0xFF;
                    red = 0xFF;
                    green = 0xFF;
                    blue = 0xFF;
                } else if (alpha == 0 && gray == 0) {
                    alpha = 0xFF;
                    red = 0;
                    green = 0;
                    blue = 0;
                } else if (gray <= threshold) {
                    alpha = 0xFF;
                    red = 0xFF;
                    green = 0xFF;
                    blue = 0xFF;
                } else {
                    alpha = 0xFF;
                    red = 0;
                    green = 0;
                    blue = 0;
                }
                pixels[m_width * i + j] = Color.argb(alpha, red, green, blue);
            }
        }
        if (m_width <= 0) m_width = 1;
        if (m_height <= 0) m_height = 1;
        Bitmap newBmp = Bitmap.createBitmap(m_width, m_height, Bitmap.Config.ARGB_4444);
        newBmp.setPixels(pixels, 0, m_width, 0, 0, m_width, m_height);

        return ThumbnailUtils.extractThumbnail(newBmp, width, height);
    }

    /**
     * The base `init()` runs first, then `rate()` with the stored angle; the delta is 0, so only
     * `img` is rebuilt and the box is unchanged.
     */
    @Override
    public void init() {
        super.init();
        rate(rate);
    }

    @Override
    public void rate(int rate) {
        img = tempBitmap;
        if (isblack==1) {
            int Sheight = img.getHeight();
            int Swidth = img.getWidth();
            img = convertToBMW(img, Swidth, Sheight);
        }
        Matrix matrix = new Matrix();
        // Rotation is about the bitmap's centre, and `createBitmap` with a matrix sizes the result
        // to the rotated bounds.
        matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        //先将原图按照旋转角度旋转后，得到一个新的bitmap
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The difference from the stored angle decides the box change: 90 or 270 swaps width and
        // height around a fixed centre, while 0, 180 or any other value keeps them. For example, a
        // 200x100 box at (0,0) turned from 0 to 90 has centre (100,50) and becomes 100x200 at left
        // 50, top -50.
        int delta = Math.abs(rate - this.rate);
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
        // Stored last, so the delta above compares against the previous angle.
        this.rate = rate;
    }

    /**
     * Tests three square hit boxes of side `scaleImageWidth`, in order: right-edge midpoint sets
     * `zoomdirect` 0 (width), bottom-edge midpoint sets 1 (height), bottom-right corner sets 2
     * (both). Returns this on a hit and null otherwise; where boxes overlap, the first match wins.
     */
    @Override
    public Element isscale(float a_x, float a_y) {
        RectF rightHandle = new RectF(left+width - scaleImageWidth / 2, top+height / 2-scaleImageWidth/2,
                left +width +  scaleImageWidth / 2, top+height / 2+scaleImageWidth / 2);
        if (a_x >= rightHandle.left
                && a_x <= rightHandle.right
                && a_y >= rightHandle.top
                && a_y <= rightHandle.bottom) {
             // In multi-select mode the direction goes to every selected element of the label
             // rather than only this one; the corner case below sets it on this element only.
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
        if (a_x >= left+width - scaleImageWidth / 2 && a_x <= left+width  + scaleImageWidth / 2
                && a_y >= top+height - scaleImageWidth / 2 && a_y <= top+height + scaleImageWidth / 2
        ) {
            zoomdirect = 2;
            return this;
        }
        return null;
    }

    @Override
    public void zoom(float _x, float _y,float lb_width,float lb_height) {
        if(isscale==0)
            return;
        super.zoom(_x, _y,lb_width,lb_height);
        // An element already touching the label's right or bottom edge keeps its size, whatever
        // the drag direction.
        if (left+width>=lb_width){//超宽过界
            return;
        }
        if (top+height>=lb_height){//超高过界
            return;
        }
        // Width drags have a floor of 100 and height drags a floor of 50; a step that would reach
        // the label edge is undone and the method returns.
        if (zoomdirect == 0) {
            width += _x;
            if (width <= 100)
                width = 100;
            else if(left+width>=lb_width){
                width -= _x;
                return;
            }
        } else if (zoomdirect == 1) {
            height += _y;
            if (height <= 50)
                height = 50;
            else if(top+height>=lb_height){
               height -= _y;
                return;
            }
        } else {
            // A corner drag keeps the aspect ratio: the height step is dx scaled by height/width.
            // For example, 200x100 with dx 20 gives `re_mh` 10, so the box becomes 220x110.
            float re_mh = (_x / width * height);
            height += re_mh;
            width += _x;
            // Below 50 wide, the box is rescaled to width 50 at the same ratio, so 40x20 becomes
            // 50x25; the 50-high floor works the same way.
            if (width <= 50)//过小不缩小
            {
                height= (height / width * 50) ;
                width= 50;
            }
            else if(left+width>=lb_width){//超宽过界
                height-=re_mh;
                width-=_x;
                return;
            }
            else if (height <= 50) {

                width= (width / height * 50) ;
                height= 50;

            }else if (top+height>=lb_height){//超高过界
                height-=re_mh;
                width-= _x;
                return;
            }

        }
        // Reached only when the resize was kept; it passes the same deltas on to the other
        // selected elements.
        zoomOtherSelected( _x, _y);
    }

    /**
     * The bitmap is stretched into the box, so `img`'s pixel size and the box size can differ.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect rect = new Rect(0, 0,img.getWidth(),img.getHeight());
        canvas.drawBitmap(img, rect, new RectF(left, top, left+width, top+height), null);
        // Handles appear only for a selected, resizable, unlocked element. Each is centred on the
        // same point that `isscale()` tests (corner, right midpoint, bottom midpoint), and the
        // delete icon sits on the top-left corner.
        if (isselected&&isscale==1&&isLock==0) {
            RectF cornerHandle = new RectF(left+width  - scaleImageWidth / 2, top+height - scaleImageWidth / 2,
                    left+width  + scaleImageWidth / 2, top+height + scaleImageWidth / 2);
            canvas.drawBitmap(puBitmap, new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight()), cornerHandle, null);//画右下方的缩放点
            float rx = left - deleteBitmap.getWidth() / 2;
            float ry = top - deleteBitmap.getHeight() / 2;
            float maxx = left + deleteBitmap.getWidth() / 2;
            float maxy = top + deleteBitmap.getHeight() / 2;
            Rect src = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            RectF dst = new RectF(rx, ry, maxx, maxy);
            canvas.drawBitmap(deleteBitmap, src, dst, null);//画左上方的删除点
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
        }
    }
}
