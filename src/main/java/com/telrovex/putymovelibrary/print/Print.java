/*
 * Renders a Label into a printer bitmap at 8 dots per label unit. CreatePrintBitmap paints a white
 * canvas at the label's scaled size, optionally a background image, and then each element whose
 * isPrinter is 1. With rotation on, it turns the image by the print direction and scales it back
 * to unscaled size. It then pads the image out to the margins and applies a per-device and
 * per-label shift through setOffset. convertToBMW, scaleBitmap and saveBitmap are standalone
 * helpers for thresholding, cropping-and-scaling and writing a PNG.
 */
package com.telrovex.putymovelibrary.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.telrovex.putymovelibrary.newapp.Element;
import com.telrovex.putymovelibrary.newapp.Label;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Print {
    /**
     * Set by the constructor; none of the static methods below read it.
     */
    private Context context;
    public Print(Context context) {
        this.context = context;
    }


    /**
     * Delegates with an empty device name, so no device prefix matches and the rotated path
     * applies only the general dx shift; the second argument becomes the rotate flag.
     */
    public static Bitmap CreatePrintBitmap(Label lab,boolean isblackwhite,boolean isRedPage){
        return CreatePrintBitmap(lab,isblackwhite,"",isRedPage);
    }



    /**
     * 将bitmap转成黑白的bitmap
     *
     * @param bitmap
     * @param width
     * @param height
     * @param fuzz 容错度
     * @return
     */
    public static Bitmap convertToBMW(Bitmap bitmap, int width, int height, int fuzz) {
        // 灰度化每个像素
        int w=bitmap.getWidth(), h=bitmap.getHeight();
        int[] pixels = new int[w*h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        for(int y = 0; y < h; y++) {
            for(int x = 0; x < w; x++) {
                int index =  y * w + x;
                // Each channel is thresholded on its own: above fuzz it becomes 0, otherwise 255,
                // so bright channels turn dark. With fuzz 128 a pure red pixel gives r=0, g=b=255
                // and grey = 0.59*255 + 0.11*255 = 178, so the result can hold grey levels besides
                // black and white.
                int r = (((pixels[index] & 0x00ff0000) >> 16)>fuzz)?0:255;
                int b = (((pixels[index] & 0x000000ff) >> 0)>fuzz)?0:255;
                int g = (((pixels[index] & 0x0000ff00) >> 8)>fuzz)?0:255;
                int grey = (int) (0.3 * r + 0.59* g + 0.11 * b);
                // Packs the grey level into all three colour channels with full alpha.
                grey = 0xff<<24 | (grey << 16) | (grey << 8) | grey;
                pixels[index] = grey;

            }
        }

        if (w <= 0) w = 1;
        if (h <= 0) h = 1;
        Bitmap binarBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
        binarBitmap.setPixels(pixels,0,w,0,0,w,h);
        // extractThumbnail scales and center-crops the thresholded image to width by height.
        return ThumbnailUtils.extractThumbnail(binarBitmap, width, height);
    }

    /**
     * 将标签转成bitmap
     * @param lab
     * @param isrotate
     * @param DEVICE_NAME
     * @param isRedPage
     * @return
     */
    public static Bitmap CreatePrintBitmap(Label lab, boolean isrotate, String DEVICE_NAME, boolean isRedPage) {

        for (Element ele : lab.Elements) { // 取消元素的选中和缩放状态
            ele.isselected = false;
            ele.iszoom = false;
        }

        // Final page size in dots, margins included; Width 40 and leftMargin 2 give 336. Only the
        // rotate branch uses it.
        int width = (int) ((lab.Width + lab.leftMargin) * 8f);
        int height = (int) ((lab.Height + lab.topMargin) * 8f);

        // Drawing canvas size, enlarged by lab.scale; scale 2 on a 40 by 30 label gives 640 by
        // 480.
        int bitW = (int) (lab.Width * 8f * lab.scale);
        int bitH = (int) (lab.Height * 8f * lab.scale);

        Bitmap btm = null;
        btm = Bitmap.createBitmap(bitW, bitH, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(btm);

        cas.drawColor(Color.WHITE);

        // The background is drawn only for isRedPage, unscaled at its own pixel size from the
        // top-left corner, and before the elements so they paint over it.
        if (lab.backGroundImage != null && isRedPage) {
            android.graphics.Rect src = new android.graphics.Rect(0, 0, lab.backGroundImage.getWidth(), lab.backGroundImage.getHeight());//创建一个指定的新矩形的坐标
            cas.drawBitmap(lab.backGroundImage, src, new RectF(0, 0, lab.backGroundImage.getWidth(), lab.backGroundImage.getHeight()), null);
        }
        // 只绘制需要打印的元素

        for (int ei = 0; ei < lab.Elements.size(); ei++) {

            Element ele = lab.Elements.get(ei);

            // Elements are prepared and drawn in list order, so a later element covers an earlier
            // one where they overlap.
            if (1 == ele.isPrinter) {
                ele.init();

                ele.rate(ele.rate);
                ele.draw(cas);
            }
        }

        if (isrotate) {
            Matrix matrix = new Matrix();
            int degrees = 0;

            // printDirect 0 to 3 maps to quarter turns; any other value leaves degrees at 0.
            switch (lab.printDirect) {
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 90;
                    break;
                case 2:
                    degrees = 180;
                    break;
                case 3:
                    degrees = 270;
                    break;
            }
            matrix.postRotate(degrees);
            // Both factors reduce to 1/scale, undoing the canvas enlargement: the 640 by 480
            // canvas at scale 2, turned 90 degrees, becomes 480 by 640 and then 240 by 320.
            matrix.postScale(lab.Width * 8f / (lab.Width * 8f * lab.scale), lab.Height * 8f / (lab.Height * 8f * lab.scale));
            Bitmap tmpBtm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);

            // The page takes the margined size, swapped for quarter turns so it matches the
            // rotated image.
            if (degrees == 0 || degrees == 180) {
                btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                btm = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            }
            // The same Canvas is retargeted to the new page, so the drawing below lands on it and
            // not on the unrotated bitmap.
            cas.setBitmap(btm);

            // 旋转后的位图贴靠右下角绘制
            cas.drawColor(Color.WHITE);
            // Anchoring at the bottom-right leaves the margins as white space along the top and
            // left. At 0 degrees a 320 by 240 image on a 336 by 248 page starts at (16, 8); at 90
            // degrees, 240 by 320 on 248 by 336 starts at (8, 16).
            cas.drawBitmap(tmpBtm, new android.graphics.Rect(0, 0, tmpBtm.getWidth(), tmpBtm.getHeight()),
                    new android.graphics.Rect(btm.getWidth() - tmpBtm.getWidth(), btm.getHeight() - tmpBtm.getHeight(), btm.getWidth(), btm.getHeight()), new Paint());

            // These now hold the rotated page size, which the dx test below reads.
            width = btm.getWidth();
            height = btm.getHeight();
            // 按设备型号校正打印偏移
            float xoffset = 0;
            float yoffset = 0;

            // Device offsets are in label units; they are added to offsetX and offsetY and the sum
            // is multiplied by 8 into dots when applied.
            if (DEVICE_NAME.startsWith("PT-50DC") || DEVICE_NAME.startsWith("PT-51DC") || DEVICE_NAME.startsWith("PT-55DC")) {
                xoffset = -2f;
                yoffset = -0.25f;
            } else if (DEVICE_NAME.startsWith("PT-68DC") || DEVICE_NAME.startsWith("PT-67DC") || DEVICE_NAME.startsWith("PT-69DC") || DEVICE_NAME.startsWith("PT-60DC")
                    || DEVICE_NAME.startsWith("C-62DC") || DEVICE_NAME.startsWith("C-64DC") || DEVICE_NAME.startsWith("TE37")) {
                xoffset = -1f;
                yoffset = 0.1f;

            } else if (DEVICE_NAME.startsWith("PT-66DC")) {
                xoffset = -2.5f;
                yoffset = 0;
            } else if (DEVICE_NAME.startsWith("PT-82DC") ) {
                xoffset = -4f;
                yoffset = 0;
            } else if (DEVICE_NAME.startsWith("PT-112DC")) {
                xoffset = 4f;
                yoffset = 0;
            }

            // A general shift of 1 unit for a label more than 48 units wide (over 384 dots after
            // rotation), else 2 units, is subtracted from a positive device offset and added to a
            // zero or negative one: on a narrow label -2 becomes 0 and an unmatched name gives +2.
            float dx = width / 8 > 48 ? 1 : 2;


            if (xoffset > 0) {
                xoffset -= dx;
            } else {
                xoffset += dx;
            }


            // 带底图时不加偏移
            if (!isRedPage) {
                // Example: offsetX 0 on a 336-dot-wide page with an unmatched name gives 336/8 =
                // 42, so dx is 2, xoffset 2, and the image shifts 16 dots right.
                btm = setOffset(btm, (lab.offsetX + xoffset) * 8.0, (lab.offsetY + yoffset) * 8.0);
            }

        }

        // Without rotation the scaled canvas is returned as it is, with no margins, scale
        // correction or offsets.
        return btm;
    }
    /**
     * Returns a new bitmap of the same size with the source drawn at the offset; content pushed
     * past an edge is cut off and the uncovered strip stays white. The source bitmap is not
     * recycled here.
     */
    static Bitmap setOffset(Bitmap bitmap, double offsetX, double offsetY) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (float) offsetX, (float) offsetY, null);//在偏移坐标处画入原始图片
        return newBitmap;
    }




    /**
     * offX must be below the source width and offY below its height, or the crop size is zero or
     * negative and createBitmap rejects it. Example: a 400 by 300 source with offX 40, offY 0 and
     * a 180 by 150 target crops 360 by 300 and scales by 0.5 both ways.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, int offX, int offY) {
        if (src == null) {
            return null;
        }
        int cropHeight = src.getHeight() - offY;
        int cropWidth = src.getWidth() - offX;
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / cropWidth, (float) height / cropHeight);

        // offX and offY are the crop origin; the rest of the source from there is scaled to width
        // by height.
        Bitmap dest = Bitmap.createBitmap(src, offX, offY, cropWidth, cropHeight, matrix, false);
        // createBitmap hands back src itself when an immutable src is kept whole at its own size.
        if (dest != src && !src.isRecycled()) {
            // After this, src is unusable unless it was returned, so callers must keep only the
            // result.
            src.recycle();
        }
        return dest;
    }

    public static void saveBitmap(Bitmap b, String filename) {

        Log.e("100000", "保存图片");
        try {
            // Writes a PNG into the fixed /sdcard/ directory; the quality value 90 has no effect
            // on lossless PNG. An IOException is printed and not rethrown, so the caller gets no
            // sign of failure.
            File f = new File("/sdcard/", filename);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            Log.i("100000", "已经保存");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



}
