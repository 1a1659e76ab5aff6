/*
 * Turns a Label into an Android Bitmap, either as a preview or ready to print. Both
 * CreatePrintBitmap variants draw each printable element on a canvas of 8 pixels per label unit,
 * multiplied by label.scale. With forPrint they also clear element flags before drawing. After
 * drawing they scale back to the unzoomed size, build mirrored halves, rotate by
 * PrintInfo.PrintDirect, crop over-wide images for some printer names, and shift the result
 * through setOffset. Rendering changes the elements of the Label passed in (flags, table state,
 * init and rate calls). scaleBitmap is a separate crop-and-scale helper.
 */
package com.telrovex.powergrid.print.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.ImageElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.utils.BitmapUtils;

public class Print {
    private PrintHelper helper;
    private Context _context;

    public Print(Context context) {
        this._context = context;
    }

    /**
     * Overload that passes an empty printer name. No prefix matches and isT32WideOverflow returns
     * false, so print output gets only the generic offset steps. Unlike the three-argument form,
     * it returns null for a null label.
     */
    public static Bitmap CreatePrintBitmap(Label label, boolean forPrint) {
        if (label == null) return null;
        return CreatePrintBitmap(label,"",forPrint);
    }

    private static void measure(Runnable run){
        SystemClock.uptimeMillis();
        run.run();
    }

    /**
     * Rounds h up to the next multiple of 8 and returns it as a float. For example, h = 13 gives v
     * = 5 and 13 - 5 + 8 = 16, while h = 16 comes back as 16.0.
     */
    static  float supplement8Number(int h) {
        int v = h % 8;
        float s = 0;
        if (v != 0) {
            h = h - v + 8;
            s = h*1.0f;
        }else{
            s = h*1.0f;
        }
        return s;
    }

    /**
     * Renders the label to a bitmap at 8 pixels per label unit. When forPrint is true it also
     * clears the editor state, then scales, mirrors, rotates, crops and shifts the image for the
     * printer named by bluetoothName. A null label is not guarded here. bluetoothName must be
     * non-null when forPrint is true, because startsWith is called on it.
     */
    public static Bitmap CreatePrintBitmap(Label label, String bluetoothName, boolean forPrint) {
        // Selection and zoom flags are set to false before any element is drawn. Type 5 elements
        // are cast to TableElement, so every element of that type must be one, and their callarray
        // is reset to an empty string.
        if (forPrint) {
            for (BaseElement element : label.Elements) {
                element.isselected = false;
                element.iszoom = false;
                if(element.type==5){
                    TableElement te=(TableElement)element;
                    te.callarray = "";
                }
            }

        }
        // Pixel size is 8 per label unit, so Width 40 gives 320. For mirrorLabelType 1 only half
        // the height is rendered, and for 2 only half the width. The other half is built later
        // from a 180-degree turned copy of this image.
        float w = label.Width * 8;
        float h = label.Height * 8;
        if(label.mirrorLabelType == 1){
            h =h /2;
        }else if(label.mirrorLabelType == 2){
            w= w /2;
        }
        // The canvas is also sized by label.scale, so 320 x 240 at scale 2 becomes 640 x 480. Both
        // sizes must stay at least 1 pixel after the int casts, because Bitmap.createBitmap
        // rejects zero sizes.
        float zoom = label.scale;
        float unscaledW = w;
        float unscaledH = h;
        w = w * zoom;
        h = h * zoom;
        Bitmap b = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Without the white fill the background stays transparent. That only happens when
        // forPrint is false, which gives a preview-style image.
        if (forPrint) {
            canvas.drawColor(Color.WHITE);
        }
        // Only elements whose isPrinter is 1 are drawn, in list order, so later elements paint
        // over earlier ones. Each element is re-initialised and gets its own rate re-applied
        // before drawing. Type 4 elements use the draw overload with true; CreatePrintBitmap2
        // calls it with false.
        for (int i = 0; i < label.Elements.size(); i++) {
            BaseElement element = label.Elements.get(i);
            if (1 == element.isPrinter) {
                element.init();
                element.rate(element.rate);
                if (element.type == 4) {
                    element.draw(canvas, true);
                } else {
                    element.draw(canvas);
                }
            }
        }
        if (forPrint) {
            // scale back down to the unzoomed print size
            float sw = unscaledW / w;
            float sh = unscaledH / h;
            Matrix matrix = new Matrix();
            matrix.postScale(sw, sh);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            // The half image is joined with a copy turned by 180 degrees. The copy is taken so the
            // rotation does not act on b itself. mirrorLabelType values other than 1 and 2 skip
            // this step.
            if(label.mirrorLabelType == 1){
                b = BitmapUtils.verticalMosaicPictures(b,BitmapUtils.rotatingPicture(b.copy(Bitmap.Config.ARGB_8888,true),180));
            }else if(label.mirrorLabelType == 2){
                b = BitmapUtils.levelMosaicPictures(b,BitmapUtils.rotatingPicture(b.copy(Bitmap.Config.ARGB_8888,true),180));
            }
            // PrintDirect counts quarter turns: 1 turns the image 90 degrees and 3 turns it 270.
            // For 1 and 3 the label's height therefore becomes the bitmap's width, which
            // isT32WideOverflow relies on.
            b = BitmapUtils.rotatingPicture(b, label.printInfo.PrintDirect * 90);
            // Grey conversion runs once, on the whole rotated bitmap. It is triggered by the first
            // element of type 4 whose exact class is ImageElement and whose isblack is 0.
            // Subclasses fail the getClass check, and break stops any second pass.
            for (int i = 0; i < label.Elements.size(); i++) {
                if (label.Elements.get(i).type == 4) {
                    if (label.Elements.get(i).getClass().equals(ImageElement.class)) {
                        ImageElement im = (ImageElement) label.Elements.get(i);
                        if (im.isblack == 0) {
                            b = BitmapUtils.convertGreyImgByFloyd(b);
                            break;
                        }
                    }
                }
            }

            // w and h now hold the pixel size after rotation. The bitmapoffset width test below
            // reads this w, not label.Width.
            w = b.getWidth();
            h = b.getHeight();
            // Keeps the centred strip 2048 pixels wide. For example, w = 2400 starts the crop at x
            // = (2400 - 2048) / 2 = 176.
            if (isT32WideOverflow(label, bluetoothName)) {
                b = Bitmap.createBitmap(b, (int) ((w - 2048) / 2), 0, 2048, (int) h, null, false);
            }
            // Offsets are in label units and become pixels through the *8 in the setOffset call.
            // The first matching name prefix wins, and a name matching none keeps 0 and 0. One
            // prefix also switches its Y correction depending on PrintDirect.
            float offsetX = 0;
            float offsetY = 0;
            if (bluetoothName.startsWith("PT-50DC")) {
                offsetX = -1.3f;
                offsetY = 0.25f;
            } else if (bluetoothName.startsWith("PT-55DC")) {
                offsetX = -2f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C52DC")) {
                offsetX = -2f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C51DC")) {
                offsetX = -1.5f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C56DC")) {
                offsetX = -1.3f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("PT-51DC")) {
                offsetX = -1.5f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("PT-68DC")) {
                offsetX = -3f;
                offsetY = 0.1f;
            } else if (bluetoothName.startsWith("PT-60DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("C-62DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("TE37")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("SP-60")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("PT-63DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("C-64DC")) {
                offsetX = -3.2f;
                offsetY = -0.5f;
            } else if (bluetoothName.startsWith("PT-66DC")) {
                offsetX = -2.5f;
                offsetY = -1.5f;
                if (label.printInfo.PrintDirect != 1) {
                    offsetY = 1.5f;
                }
            } else if (bluetoothName.startsWith("PT-67DC") || bluetoothName.startsWith("PT-69DC")) {
                offsetX = -3f;
                offsetY = 0f;
            } else if (bluetoothName.startsWith("PT-82DC")) {
                offsetX = 0f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("KR80")) {
                offsetX = -1.8f;
                offsetY = 0f;
            } else if (bluetoothName.startsWith("PT-112DC")) {
                offsetX = 4.0f;
                offsetY = 0f;
            }

            // bitmapoffset is 0 for PageType 2 and 2 otherwise. It drops to 1 when the rotated
            // width is over 48 units; because of the int cast and division, that means w is at
            // least 392 pixels.
            float  bitmapoffset = 2;
            if (label.printInfo.PageType != 2) {
                if ((int) w / 8 > 48) {
                    bitmapoffset = 1;
                }
            }else{
                bitmapoffset = 0 ;
            }
            // Positive corrections shrink by bitmapoffset and all others grow by it. With
            // bitmapoffset 2, -3.5 gives -1.5 and 4.0 gives 2.0. An unmatched name's 0 becomes 2,
            // so even the empty-name overload shifts the image right by 16 pixels plus the label's
            // own offset, unless PageType is 2.
            if (offsetX > 0 ) {
                offsetX = offsetX - bitmapoffset;
            } else {
                offsetX = offsetX + bitmapoffset ;
            }
            offsetY = offsetY + 0;
            // The label's own offsets are added before the conversion to pixels. For example,
            // label.offsetX 0.5 with a correction of -1.5 gives -8 pixels, which moves the content
            // left.
            b = setOffset(b, (label.offsetX + offsetX) * 8, (label.offsetY + offsetY) * 8);
        }
        return b;
    }

    /**
     * Draws the bitmap at (x, y) on a fresh white canvas of the same size. Content moved past an
     * edge is cut off, and the strip it leaves is white. Fractional offsets are kept as floats,
     * and the bitmap is drawn without a Paint.
     */
    static Bitmap setOffset(Bitmap bitmap, double x, double y) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(
                bitmap,
                (float) x,
                (float) y,
                null);
        return newBitmap;
    }


    /**
     * True only for names with one of three prefixes, when the label side that ends up horizontal
     * after rotation is over 256 units, which is 2048 pixels at 8 per unit. Width 300 at
     * PrintDirect 0 or 2 triggers it; for PrintDirect 1 and 3, Height is checked instead. A null
     * label or an empty name gives false.
     */
    static boolean isT32WideOverflow(Label labelInfo, String currentName) {
        if (labelInfo == null || TextUtils.isEmpty(currentName))
            return false;
        if (currentName.startsWith("T32") || currentName.startsWith("KT") || currentName.startsWith("FSC")) {
            float w = labelInfo.Width;
            if (labelInfo.printInfo.PrintDirect == 1 || labelInfo.printInfo.PrintDirect == 3) {
                w = labelInfo.Height;
            }
            if (w > 256) return true;
        }
        return false;
    }


    /**
     * Scales the bitmap from x, y on to dstWidth x dstHeight. The source bitmap is recycled,
     * so callers must not use it afterwards, unless it is itself returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, int x, int y) {
        if (bitmap == null) return null;
        // The source region runs from (x, y) to the right and bottom edges. A 400 x 300 bitmap
        // with x = 20 and y = 10 uses 380 x 290 and scales it by dstWidth/380 and dstHeight/290. x
        // and y must be below the width and height, or the region is empty and createBitmap
        // throws.
        int bitmapHeight = bitmap.getHeight() - y;
        int bitmapWidth = bitmap.getWidth() - x;
        Matrix m = new Matrix();
        m.postScale((float) dstWidth / bitmapWidth, (float) dstHeight / bitmapHeight);
        Bitmap bm = Bitmap.createBitmap(bitmap, x, y, bitmapWidth, bitmapHeight, m, false);
        // createBitmap can return the same object when nothing changes, so recycling is skipped
        // then.
        if (bm != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bm;
    }

    /**
     * Same null-guarded, empty-name overload as CreatePrintBitmap, for the second rendering path.
     */
    public static Bitmap CreatePrintBitmap2(Label label, boolean forPrint) {
        if (label == null) return null;
        return CreatePrintBitmap2(label,"",forPrint);
    }


    /**
     * Follows the steps of CreatePrintBitmap with three differences. Type 4 elements are drawn
     * with false, no grey conversion pass runs, and two name prefixes get different fixed
     * corrections with no PrintDirect-dependent Y value. The shared steps are written out in both
     * methods, so a change to one does not reach the other.
     */
    public static Bitmap CreatePrintBitmap2(Label label, String bluetoothName, boolean forPrint) {
        if (forPrint) {
            for (BaseElement element : label.Elements) {
                element.isselected = false;
                element.iszoom = false;
                if(element.type==5){
                    TableElement te=(TableElement)element;
                    te.callarray = "";
                }
            }
        }
        float w = label.Width * 8;
        float h = label.Height * 8;
        if(label.mirrorLabelType == 1){
            h =h /2;
        }else if(label.mirrorLabelType == 2){
            w= w /2;
        }
        float zoom = label.scale;
        float unscaledW = w;
        float unscaledH = h;
        w = w * zoom;
        h = h * zoom;
        Bitmap b = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        if (forPrint) {
            canvas.drawColor(Color.WHITE);
        }
        for (int i = 0; i < label.Elements.size(); i++) {
            BaseElement element = label.Elements.get(i);
            if (1 == element.isPrinter) {
                element.init();
                element.rate(element.rate);
                if (element.type == 4) {
                    element.draw(canvas, false);
                } else {
                    element.draw(canvas);
                }
            }
        }
        if (forPrint) {
            // scale back down to the unzoomed print size
            float sw = unscaledW / w;
            float sh = unscaledH / h;
            Matrix matrix = new Matrix();
            matrix.postScale(sw, sh);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            if(label.mirrorLabelType == 1){
                b = BitmapUtils.verticalMosaicPictures(b,BitmapUtils.rotatingPicture(b.copy(Bitmap.Config.ARGB_8888,true),180));
            }else if(label.mirrorLabelType == 2){
                b = BitmapUtils.levelMosaicPictures(b,BitmapUtils.rotatingPicture(b.copy(Bitmap.Config.ARGB_8888,true),180));
            }
            b = BitmapUtils.rotatingPicture(b, label.printInfo.PrintDirect * 90);
            // As in CreatePrintBitmap, this rotated width, read before the optional crop, is what
            // the 48-unit bitmapoffset test uses.
            w = b.getWidth();
            h = b.getHeight();
            if (isT32WideOverflow(label, bluetoothName)) {
                b = Bitmap.createBitmap(b, (int) ((w - 2048) / 2), 0, 2048, (int) h, null, false);
            }
            float offsetX = 0;
            float offsetY = 0;
            if (bluetoothName.startsWith("PT-50DC")) {
                offsetX = -1.3f;
                offsetY = 0.25f;
            } else if (bluetoothName.startsWith("PT-55DC")) {
                offsetX = -2f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C52DC")) {
                offsetX = -2f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C51DC")) {
                offsetX = -1.5f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("C56DC")) {
                offsetX = -1.3f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("PT-51DC")) {
                offsetX = -1.5f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("PT-68DC")) {
                offsetX = -3f;
                offsetY = -0.25f;
            } else if (bluetoothName.startsWith("PT-60DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("C-62DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("TE37")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("SP-60")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("PT-63DC")) {
                offsetX = -3.5f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("C-64DC")) {
                offsetX = -3.2f;
                offsetY = -0.5f;
            } else if (bluetoothName.startsWith("PT-66DC")) {
                offsetX = -3.5f;
                offsetY = -0.5f;
            } else if (bluetoothName.startsWith("PT-67DC") || bluetoothName.startsWith("PT-69DC")) {
                offsetX = -3f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("PT-82DC")) {
                offsetX = 0f;
                offsetY = 0;
            } else if (bluetoothName.startsWith("KR80")) {
                offsetX = -1.8f;
                offsetY = 0f;
            } else if (bluetoothName.startsWith("PT-112DC")) {
                offsetX = 4.0f;
                offsetY = 0f;
            }

            float  bitmapoffset = 2;
            if (label.printInfo.PageType != 2) {
                if ((int) w / 8 > 48) {
                    bitmapoffset = 1;
                }
            }else{
                bitmapoffset = 0 ;
            }
            if (offsetX > 0) {
                offsetX = offsetX - bitmapoffset;
            } else {
                offsetX = offsetX + bitmapoffset;
            }
            offsetY = offsetY + 0;
            b = setOffset(b, (label.offsetX + offsetX) * 8, (label.offsetY + offsetY) * 8);
        }
        return b;
    }



}
