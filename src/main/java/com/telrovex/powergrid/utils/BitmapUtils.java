/*
 * Static Bitmap helpers that keep no state between calls. They turn images black-and-white or gray
 * by reading pixels into an int array, and they scale, crop, rotate and join images. They also
 * render Views into bitmaps and move bitmaps to PNG files or Base64 text. The two mosaic methods
 * call resizeBitmap to fit their inputs, and the Label Base64 pair mirror each other, shrinking by
 * 7 on encode and enlarging by 7 on decode.
 */
package com.telrovex.powergrid.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.telrovex.powergrid.base.Application;
import com.telrovex.sdk.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Writes a PNG into the PowerGrid folder under external storage, replacing any file of that
     * name; the folder is not created here, so without it FileOutputStream throws
     * FileNotFoundException, which is only printed.
     */
    public static void  saveBitmap(Bitmap b, String name){

        File path = new File(Environment.getExternalStorageDirectory() + "/PowerGrid/" + name);

        try {
            if (path.exists()){
                path.delete();
            }

            FileOutputStream outputStream = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.PNG, 100,outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes a pure black-and-white image by error diffusion: each gray level is cut at 128 and the
     * rounding error is pushed to neighbours not yet visited. Interior pixels pass 3/8 right, 3/8
     * down and 1/4 down-right; the last column passes 3/8 down only, the last row 1/4 right only,
     * and the bottom-right pixel passes nothing, so no index leaves the array.
     */
    public static Bitmap convertGreyImgByFloyd(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pix = new int[width * height];
        img.getPixels(pix, 0, width, 0, 0, width, height);
        int[] gray = new int[height * width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pix[width * i + j];
                // Only bits 16 to 23 are kept, so a gray input loses nothing while a colour image
                // is judged by its red channel alone.
                int red = ((grey & 0x00FF0000) >> 16);
                gray[width * i + j] = red;
            }
        }
        int e = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int g = gray[width * i + j];
                // Example: g = 200 turns white with e = -55, so the right neighbour gets 3*-55/8 =
                // -20 (integer division truncates toward zero) and the down-right one -55/4 = -13;
                // sums may leave 0..255, which only the threshold sees.
                if (g >= 128) {
                    pix[width * i + j] = 0xffffffff;
                    e = g - 255;
                } else {
                    pix[width * i + j] = 0xff000000;
                    e = g - 0;
                }
                if (j < width - 1 && i < height - 1) {
                    // 右侧像素
                    g = gray[width * i + j + 1];
                    gray[width * i + j + 1] = g + 3 * e / 8;

                    // 下方像素
                    gray[width * (i + 1) + j] = gray[width * (i + 1) + j] + 3 * e / 8;

                    // 右下像素
                    gray[width * (i + 1) + j + 1] = gray[width * (i + 1) + j + 1] + e / 4;

                } else if (j == width - 1 && i < height - 1) {
                    // 垂直下方像素
                    gray[width * (i + 1) + j] = gray[width * (i + 1) + j] + 3 * e / 8;

                } else if (j < width - 1 && i == height - 1) {
                    // 水平右侧像素
                    g = gray[width*i + j + 1];
                    gray[width*i + j + 1] = g + e / 4;

                }
            }
        }

        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return mBitmap;
    }

    /**
     * Each channel is cut on its own (strictly above threshold becomes 255), then the channels are
     * mixed 0.3/0.59/0.11, giving one of a few fixed gray levels; only red above gives (int)76.5 =
     * 76. Alpha is kept. extractThumbnail then scales and centre-crops the result to width x
     * height.
     */
    public static Bitmap convertToBMW(Bitmap bitmap, int width, int height, int threshold) {
        int ww = bitmap.getWidth();
        int wh = bitmap.getHeight();
        int[] newData = new int[ww * wh];
        bitmap.getPixels(newData, 0, ww, 0, 0, ww, wh);
        for (int i = 0; i < wh; i++) {
            for (int j = 0; j < ww; j++) {
                int deep = newData[ww * i + j];
                int a = Color.alpha(deep);
                int r = Color.red(deep);
                int g = Color.green(deep);
                int b = Color.blue(deep);
                r = r > threshold ? 255 : 0;
                g = g > threshold ? 255 : 0;
                b = b > threshold ? 255 : 0;
                int newDeep = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                newDeep = a << 24 | newDeep << 16 | newDeep << 8 | newDeep;
                newData[ww * i + j] = newDeep;
            }
        }
        ww = ww > 0 ? ww : 1;
        wh = wh > 0 ? wh : 1;
        Bitmap grayBitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
        grayBitmap.setPixels(newData, 0, ww, 0, 0, ww, wh);
        return ThumbnailUtils.extractThumbnail(grayBitmap, width, height);
    }

    /**
     * Replaces every pixel with its luma 0.299R + 0.587G + 0.114B, truncated and copied into all
     * three channels with alpha kept; pure red becomes 76. The thumbnail step targets the same
     * size as the source.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayScale = null;
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        int[] newData = new int[width * height];
        bmpOriginal.getPixels(newData, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int deep = newData[width * i + j];
                int a = Color.alpha(deep);
                int r = Color.red(deep);
                int g = Color.green(deep);
                int b = Color.blue(deep);

                int newDeep = (int) ((0.299 * r + 0.587 * g + 0.114 * b));
                newDeep = a << 24 | newDeep << 16 | newDeep << 8 | newDeep;
                newData[width * i + j] = newDeep;
            }
        }
        width = width > 0 ? width : 1;
        height = height > 0 ? height : 1;
        bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmpGrayScale.setPixels(newData, 0, width, 0, 0, width, height);
        bmpGrayScale = ThumbnailUtils.extractThumbnail(bmpGrayScale, width, height);
        return bmpGrayScale;
    }

    /**
     * Same PNG write as saveBitmap, but into the app's external files directory taken from
     * Application; returns the File on success and null when opening or writing fails.
     */
    public static File saveBitmapFile(Bitmap bitmap, String bitName){
        File file = new File( Application.getInstance().getExternalFilesDir(null) + "/" + bitName);
        if (file.exists()){
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            LogUtils.i("bit","保存成功");
            return file;
        } catch (FileNotFoundException e) {
            LogUtils.i("bit","e:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.i("bit","e2:" + e);
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 根据view生成bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view){

        // UNSPECIFIED specs let the view take the size its content wants, which layout then
        // applies from the origin before the drawing cache is built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }
    /**
     * 获取 View 的 Bitmap
     * @param view view
     * @return bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        // Needs a view that already has a size from layout; otherwise null comes back. The
        // background, or white when there is none, is painted first so see-through parts of the
        // view are not transparent in the result.
        Bitmap returnedBitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);

            view.draw(canvas);
        }
        return returnedBitmap;
    }

    /**
     * 上下拼接图片
     * @param pictureFirst 第一张图片 居上显示
     * @param pictureSecond 第二张图片 居下显示
     * @return 两张图片拼接后的图片
     */
    public static Bitmap verticalMosaicPictures(Bitmap pictureFirst, Bitmap pictureSecond) {
        return verticalMosaicPictures(pictureFirst, pictureSecond, null);
    }

    /**
     * 上下拼接图片
     * @param pictureFirst 第一张图片 居上显示
     * @param pictureSecond 第二张图片 居下显示
     * @param bottomPicture 底图 可以为null 透明显示
     * @return 两张图片拼接后的图片
     */
    public static Bitmap verticalMosaicPictures(Bitmap pictureFirst, Bitmap pictureSecond, Bitmap bottomPicture) {
        // Only the second picture is ever scaled, to the first one's width with its ratio kept:
        // first 400 wide, second 200x100 gives 400*100/200 = 200, so the canvas is 400 by first
        // height + 200.
        Bitmap targetPicture = null;
        int pictureFirstWidth = pictureFirst.getWidth();
        if (pictureSecond.getWidth() != pictureFirstWidth) {
            int pictureSecondDetermineHeight = pictureFirstWidth * pictureSecond.getHeight() / pictureSecond.getWidth();
            targetPicture = Bitmap.createBitmap(pictureFirstWidth, pictureFirst.getHeight() + pictureSecondDetermineHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetPicture);
            // The optional base is stretched to the whole canvas and drawn first, so it shows only
            // through transparent pixels of the two pictures.
            if (bottomPicture != null) {
                bottomPicture = resizeBitmap(bottomPicture, targetPicture.getWidth(), targetPicture.getHeight());
                canvas.drawBitmap(bottomPicture, 0, 0, null);
            }
            pictureSecond = resizeBitmap(pictureSecond, pictureFirstWidth, pictureSecondDetermineHeight);
            canvas.drawBitmap(pictureFirst, 0, 0, null);
            canvas.drawBitmap(pictureSecond, 0, pictureFirst.getHeight(), null);
        } else {
            targetPicture = Bitmap.createBitmap(pictureFirstWidth, pictureFirst.getHeight() + pictureSecond.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetPicture);
            if (bottomPicture != null) {
                bottomPicture = resizeBitmap(bottomPicture, targetPicture.getWidth(), targetPicture.getHeight());
                canvas.drawBitmap(bottomPicture, 0, 0, null);
            }
            canvas.drawBitmap(pictureFirst, 0, 0, null);
            canvas.drawBitmap(pictureSecond, 0, pictureFirst.getHeight(), null);
        }
        return targetPicture;
    }

    /**
     * 左右拼接图片
     * @param pictureFirst 第一张图片 左侧显示
     * @param pictureSecond 第二张图片 右侧
     * @return 两张图片拼接后的图片
     */
    public static Bitmap levelMosaicPictures(Bitmap pictureFirst,Bitmap pictureSecond){
        return levelMosaicPictures(pictureFirst, pictureSecond, null);
    }

    /**
     * 左右拼接图片
     * @param pictureFirst 第一张图片 左侧显示
     * @param pictureSecond 第二张图片 右侧
     * @param bottomPicture 底图 可以为null 透明显示
     * @return 两张图片拼接后的图片
     */
    public static Bitmap levelMosaicPictures(Bitmap pictureFirst, Bitmap pictureSecond, Bitmap bottomPicture){

        // Horizontal mirror of the vertical case: first height 300 and second 150x100 give a
        // second width of 300*150/100 = 450, multiplied before dividing to keep precision.
        Bitmap targetPicture = null;
        int pictureFirstHeight = pictureFirst.getHeight();
        if (pictureSecond.getHeight() != pictureFirstHeight) {
            int pictureSecondDetermineWidth = (pictureFirstHeight * pictureSecond.getWidth()) / pictureSecond.getHeight();
            targetPicture = Bitmap.createBitmap( pictureFirst.getWidth() + pictureSecondDetermineWidth, pictureFirstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetPicture);
            if (bottomPicture != null) {
                bottomPicture = resizeBitmap(bottomPicture, targetPicture.getWidth(), targetPicture.getHeight());
                canvas.drawBitmap(bottomPicture, 0, 0, null);
            }
            pictureSecond = resizeBitmap(pictureSecond, pictureSecondDetermineWidth, pictureFirstHeight);
            canvas.drawBitmap(pictureFirst, 0, 0, null);
            canvas.drawBitmap(pictureSecond, pictureFirst.getWidth(), 0, null);
        } else {
            targetPicture = Bitmap.createBitmap(pictureFirst.getWidth() + pictureSecond.getWidth(), pictureFirstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetPicture);
            if (bottomPicture != null) {
                bottomPicture = resizeBitmap(bottomPicture, targetPicture.getWidth(), targetPicture.getHeight());
                canvas.drawBitmap(bottomPicture, 0, 0, null);
            }
            canvas.drawBitmap(pictureFirst, 0, 0, null);
            canvas.drawBitmap(pictureSecond,pictureFirst.getWidth(), 0, null);
        }
        return targetPicture;
    }

    /**
     * 图片旋转
     *
     * @param pictureFirst
     * @param rotate
     * @return
     */
    public static Bitmap rotatingPicture(Bitmap pictureFirst ,int rotate){
        // Rotates about the centre; createBitmap fits the output to the rotated bounds, so 90
        // degrees turns 200x100 into 100x200.
        Matrix m = new Matrix();
        m.setRotate(rotate, pictureFirst.getWidth() / 2, pictureFirst.getHeight() / 2);
        return Bitmap.createBitmap(pictureFirst, 0, 0, pictureFirst.getWidth(), pictureFirst.getHeight(), m, true);

    }

    /**
     * 按比例裁剪一半bitmap
     * @param bitmap
     * @return
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        // Region width is half the shorter side and height that width / 1.2, taken from the top a
        // third of the way across: 600x400 gives 200x166 at x = 200.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        // 设置想要的大小
        int newWidth = w < h ? w / 2 : h / 2;
        int newHeight = (int) (newWidth / 1.2);

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, w / 3, 0, newWidth,
                newHeight, null, false);
        return cropBitmap;
    }

    /**
     * 居中裁剪
     * @param bitmap 原图
     * @return 裁剪后的图像
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int w, int h) {
        // Centred crop: a 100x80 source cut to 60x40 starts at 20, 20. w and h must not exceed the
        // source, or the negative offset makes createBitmap throw IllegalArgumentException.
        int retX = (bitmap.getWidth() - w) / 2;//基准点X轴偏移量
        int retY = (bitmap.getHeight() - h) / 2;//基准点Y轴偏移量
        return Bitmap.createBitmap(bitmap, retX, retY, w, h);
    }

    /**
     * 图片的缩放方法
     *
     * @return new Bitmap
     */
    public static Bitmap resizeBitmap( Bitmap bitmapOrg,int newWidth, int newHeight) {

        // Each axis is scaled on its own, so the ratio may change: 200x100 to 100x100 uses factors
        // 0.5 and 1.0.
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height,matrix, true);
    }

    /**
     * 图片的缩放方法(保持宽高比）
     *
     * @return new Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmapOrg, int md_width, int md_height){

        // One factor for both axes keeps the ratio and fits the image inside the box: a ratio
        // below the box's takes the height factor, otherwise the width factor. 400x200 into
        // 100x100 has ratio 2, so factor 0.25 gives 100x50; 200x400 gives 50x100.
        int imgW = bitmapOrg.getWidth();
        int imgH = bitmapOrg.getHeight();
        float imgSu = (float)imgW / (float)imgH;

        float width = md_width;
        float height = md_height;
        float scaleWidth = width / bitmapOrg.getWidth();
        float scaleHeight = height / bitmapOrg.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();

        // 最佳缩放方式
        if (imgSu < (width / height)){

            matrix.postScale(scaleHeight, scaleHeight);

        }else{

            matrix.postScale(scaleWidth, scaleWidth);

        }

        // 得到新的图片
        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix,true);
    }

    /**
     * Each side is cut to a seventh by integer division before PNG and Base64 encoding;
     * base64ToBitmapLabel multiplies by 7 but cannot undo the truncation, so width 100 comes back
     * as 98. Sides must be at least 7, since createScaledBitmap rejects 0. Null in gives null out.
     */
    public static String bitmapToBase64Label(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                int width = bitmap.getWidth() / 7;
                int high = bitmap.getHeight() / 7;
                Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap,width,high,true); //缩放Bitmap大小
                bitmapNew.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapByte = baos.toByteArray();
                result = Base64.encodeToString(bitmapByte,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * The text must be Base64 of an image: Base64.decode throws on bad text and decodeByteArray
     * returns null for non-image bytes, while the scaling step needs a bitmap.
     */
    public static Bitmap base64ToBitmapLabel(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth() * 7, originalBitmap.getHeight() * 7, true); //放大图片
        return scaledBitmap;
    }
    /**
     * 将Bitmap转换为base64
     *
     * @param mBitmap 待转换图片
     * @return 图片Base64
     */
    public static String bitmapToBase64(Bitmap mBitmap) {
        // Full-size PNG in Base64.DEFAULT form, which wraps the text into lines; null in gives
        // null out.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (mBitmap != null) {
                baos = new ByteArrayOutputStream();

                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works here
                // and the second close in finally is harmless.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将Base64转换为Bitmap
     *
     * @param base64data 待转换的Base64
     * @return Bitmap类型图片
     */
    public static Bitmap base64ToBitmap(String base64data) {
        // Bad Base64 throws and yields a blank transparent 20x20 bitmap instead, but bytes that
        // are not an image still return null, because decodeByteArray does not throw for them.
        try {
            byte[] bytes = Base64.decode(base64data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {
            e.printStackTrace();
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Bitmap缩放到指定宽高
     *
     * @param bmp         原图像
     * @param scaleWidth  缩放后宽度
     * @param scaleHeight 缩放后高度
     * @return 缩放后图像
     */
    public static Bitmap scaleMatrix(Bitmap bmp, float scaleWidth, float scaleHeight) {
        // scaleWidth and scaleHeight are target sizes in pixels, turned into factors here: 200
        // wide to 50 gives 0.25.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth / width, scaleHeight / height);
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
    }

    /**
     * 布局View宽高
     *
     * @param view   View
     * @param width  宽
     * @param height 高
     */
    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        // EXACTLY specs force the measured size to width x height, and the second layout applies
        // it so drawing calls see those bounds.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 创建Bitmap
     *
     * @param view View
     * @return bitmap
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        // A separate Bitmap is made from the cache before the cache is disabled, because disabling
        // it releases the view's cached bitmap. When no cache can be built, for example for a view
        // without size, null returns and caching stays enabled.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap bitmap = view.getDrawingCache();
        Bitmap mBitMap = null;
        if (bitmap != null) {
            mBitMap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
        }
        return mBitMap;
    }

    /**
     * 获取bitmap的大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 this is the whole allocation, which can exceed the current pixels when a
            // larger buffer is reused.
            return bitmap.getAllocationByteCount();
        }
        // Older devices report only the current pixels; the last fallback is row stride times
        // height, so ARGB_8888 100x50 gives 400*50 = 20000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {//API 12
            return bitmap.getByteCount();
        }
        // 在low version上用一行取代
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
