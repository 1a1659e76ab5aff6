/*
 * Builds and draws a two-dimensional barcode element on a label canvas. The constructor stores the
 * content and box, scaling only width and height by the label's scalingRatio. init maps integer
 * settings to a ZXing format, character set and error-correction level, renders a source bitmap
 * through B2d, then calls rate to make the rotated copy that draw paints. init must run before
 * draw shows anything. zoom resizes the box within the page limits, and draw adds resize and
 * delete handles while the element is selected and unlocked.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telrovex.powergrid.ui.view.stv.tool.B2d;
import com.telrovex.sdk.LogUtils;

/**
 * 二维码元素
 */
public class Barcode2dElement extends Element {
    /**
     * img2d is the rotated copy that gets drawn; sourceImage keeps the unrotated render so each
     * rotation starts from it rather than compounding earlier ones.
     */
    Bitmap img2d = null;
    Bitmap sourceImage = null;
    //二维码
    public     Barcode2dElement(Context context, String content, float left, float top, float width,
                                float height, Label label) {
        super(context, label);
        this._context = context;
        this.Title = "二维码属性";

        this.type = 3;
        this._content = content;
        this.left = left;
        this.top = top;
        // left and top are kept as passed; only the size is multiplied by scalingRatio.
        this.width = width * label.scalingRatio;
        this.height = height * label.scalingRatio;
    }

    @Override
    public void init() {
        BarcodeFormat formate=BarcodeFormat.QR_CODE;
        // barcodeType 1 selects Data Matrix, 2 selects PDF417, and any other value keeps QR code.
        switch(barcodeType){
            case 1:
                formate= BarcodeFormat.DATA_MATRIX;
                break;
            case 2:
                formate=BarcodeFormat.PDF_417;
                break;

        }

        String characterSet="utf-8";
        // encoding 2 gives gbk, 3 gives iso-8859-1, and any other value keeps utf-8.
        switch(encoding){
            case 2:
                characterSet="gbk";
                break;
            case 3:
                characterSet="iso-8859-1";
                break;
        }

        ErrorCorrectionLevel el=ErrorCorrectionLevel.L;
        // 0, 1 and 2 map to L, M and H; any other value, such as 3 or -1, maps to Q.
        switch(errorCorrectionLevel){
            case 0:
                el=ErrorCorrectionLevel.L;
                break;
            case 1:
                el=ErrorCorrectionLevel.M;
                break;
            case 2:
                el=ErrorCorrectionLevel.H;
                break;
            default:
                el=ErrorCorrectionLevel.Q;
                break;

        }
        LogUtils.i("TAG","二维码");
        //获取源图片
        if(TextUtils.isEmpty(_content)||_content.equals(" ")){
            // Blank or single-space content becomes "" and a 1x1 bitmap, so rate and draw still
            // have an image to work with.
            _content="";
            sourceImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }else{
            LogUtils.i("qr","el:"+el);
            sourceImage = B2d.create2DImage(_content, (int) width, (int) height,formate,characterSet,blankSpace,el,isShowLogo, 0);
        }

        // When B2d returns null, rate is skipped and img2d keeps its previous value, which is null
        // on a first call, so draw paints nothing.
        if (sourceImage == null) {
            return;
        }
        rate(rate);
    }

    @Override
    public void rate(int rate) {
        //根据选择角度获得图片
        Matrix matrix = new Matrix();
        // The rotation is about the source centre, and the output grows to the rotated bounding
        // box. A 200x200 image at 45 degrees becomes about 283x283, which draw later squeezes into
        // the box.
        matrix.setRotate(rate,
                sourceImage.getWidth() / 2, sourceImage.getHeight() / 2);
        img2d = Bitmap.createBitmap(sourceImage, 0, 0,
                sourceImage.getWidth(), sourceImage.getHeight(), matrix, true);
        if(TextUtils.isEmpty(_content)||_content.equals(" ")){
            img2d =Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        this.rate = rate;
    }

    @Override
    public void zoom(float x, float y, float maxW, float maxH) {
        super.zoom(x, y, maxW, maxH);
        // zoomdirect 0 applies the x delta, otherwise the y delta, and both dimensions change by
        // the same amount.
        if (zoomdirect == 0) {
            width += x;
            height += x;
            // Sizes are floored at 50. If growth brings an edge within 10 of the limit, the change
            // is undone and the method returns early. For example, left 100, width 380, x 20 and
            // maxW 500 gives 100+400+10=510, so width goes back to 380.
            if (width <= 50) {
                width = 50;
            } else {
                if (left + width + 10 >= maxW) {
                    width -= x;
                    height -= x;
                    return;
                }
            }
            if (height <= 50) {
                height = 50;
            } else {
                if (top + height + 10 >= maxH) {
                    width -= x;
                    height -= x;
                    return;
                }
            }
        } else {
            width += y;
            height += y;
            if (width <= 50) {
                width = 50;
            } else {
                if (left + width + 10 >= maxW) {
                    width -= y;
                    height -= y;
                    return;
                }
            }
            if (height <= 50) {
                height = 50;
            } else {
                if (top + height + 10 >= maxH) {
                    width -= y;
                    height -= y;
                    return;
                }
            }
        }




        // Reached only when no limit undid the change.
        zoomOtherSelected(x,y);

    }

    @Override
    public void draw(Canvas canvas) {

        if (img2d == null) {
            return;
        }

        super.draw(canvas);

        Rect from = new Rect(0, 0, img2d.getWidth(),
                img2d.getHeight());
        // The whole bitmap is stretched into the box.
        RectF to = new RectF(left, top, left + width, top
                + height);
        // 画图
        canvas.drawBitmap(img2d, from, to, null);


        // The resize handle is centred on the bottom-right corner and the delete icon on the
        // top-left corner.
        if (isselected && isLock == 0) {

            //缩放
            RectF zoom = new RectF(left + width - (scaleImageWidth / 2),
                    top + height - (scaleImageWidth / 2), left + width
                    + (scaleImageWidth / 2), top + height
                    + (scaleImageWidth / 2));
            Rect bit = new Rect(0, 0, puBitmap.getWidth(),
                    puBitmap.getHeight());
            canvas.drawBitmap(puBitmap, bit, zoom, null);

            // 删除
            float imageleft = left - deleteBitmap.getWidth() / 2;
            float imagetop = top - deleteBitmap.getHeight() / 2;
            float imageright = left + deleteBitmap.getWidth() / 2;
            float imagebottom = top + deleteBitmap.getHeight() / 2;
            Rect from1 = new Rect(0, 0, deleteBitmap.getWidth(),
                    deleteBitmap.getHeight());
            RectF to1 = new RectF(imageleft, imagetop, imageright,
                    imagebottom);
            canvas.drawBitmap(deleteBitmap, from1, to1, null);

        }

    }


}
