/*
 * A canvas element that shows a QR, Data Matrix or PDF417 code. init maps the inherited
 * barcodeType, encoding, errorCorrectionLevel and blankSpace codes to ZXing settings and renders
 * sourceImage through B2d; rate keeps a rotated copy in img2d; and draw scales that copy into the
 * left, top, width, height box. rate dereferences sourceImage, so it must follow an init that
 * produced an image, and until then draw does nothing.
 */
package com.telrovex.putymovelibrary.newapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telrovex.putymovelibrary.bean.B2d;

public class Barcode2dElement extends Element {
	Bitmap img2d = null;
	Bitmap sourceImage=null;
	public int texttype=0;
	public boolean isShowLogo=false;

	public Barcode2dElement(Context context, String text, Float _left, Float _top, float _width, float _height) {
		super(context);
		_context = context;
		Title = "二维码属性";
		type=3;

		_content = text;
		left = _left;
		top = _top;
		width = _width;
		height = _height;
	}

	@Override
	public void init() {
		//设置条码格式
		BarcodeFormat myBarcodeFormat;
		switch (barcodeType){
			case 1:
				myBarcodeFormat=BarcodeFormat.DATA_MATRIX;
				break;
			case 2:
				myBarcodeFormat=BarcodeFormat.PDF_417;
				break;
			default:
				myBarcodeFormat=BarcodeFormat.QR_CODE;
		}

		//设置字符集
		String myCharset;
		switch (encoding){
			case 1:
				myCharset="utf-8";
				break;
			case 2:
				myCharset="gbk";
				break;
			case 3:
				myCharset="iso-8859-1";
				break;
			default:
				myCharset="utf-8";
		}

		//设置容错等级
		ErrorCorrectionLevel myErrorCorrectionLevel;
		// Codes 2 and 3 map to H and Q, so the levels do not rise with the code, and unknown codes
		// fall back to Q.
		switch (errorCorrectionLevel){
			case 0:
				myErrorCorrectionLevel=ErrorCorrectionLevel.L;
				break;
			case 1:
				myErrorCorrectionLevel=ErrorCorrectionLevel.M;
				break;
			case 2:
				myErrorCorrectionLevel=ErrorCorrectionLevel.H;
				break;
			case 3:
				myErrorCorrectionLevel=ErrorCorrectionLevel.Q;
				break;
			default:
				myErrorCorrectionLevel=ErrorCorrectionLevel.Q;
		}


		Log.i("TAG","二维码" );
		// Empty content is replaced by placeholder text so the encoder never receives an empty
		// string, which B2d would turn into null.
		if (TextUtils.isEmpty(_content))
			_content="文本";

		sourceImage=B2d.create2DImage(_content,(int)width,(int)height,myBarcodeFormat,myCharset,blankSpace,myErrorCorrectionLevel);

		// On failure img2d keeps its previous bitmap, or stays null so that draw skips the
		// element.
		if (sourceImage==null){
			return;
		}

		rate(rate);
	}
	
	@Override
	public void rate(int mRate) {
		Matrix matrix = new Matrix();
		// Rotates about the centre. For angles that are not a multiple of 90, the new bitmap is
		// the bounding box of the turned image (100×100 at 45° becomes about 142×142), and draw
		// later squeezes it into width×height.
		matrix.setRotate(mRate, sourceImage.getWidth()/2, sourceImage.getHeight()/2);
		img2d = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), matrix, true);

		rate=mRate;
	}

	
	/**
	 * 放大缩小
	 */
	@Override
	public void zoom(float move, float distanceY, float centerViewWidth, float centerViewHeight) {
		super.zoom(move, distanceY,centerViewWidth, centerViewHeight);

		// Both sides change by the same amount, so a 100×80 box with move 10 becomes 110×90 and
		// the aspect ratio drifts.
		width+=move;
		height+=move;
		// Both sides are clamped to at least 50. If the change pushes the right edge to within 10
		// of centerViewWidth, it is undone and the height check is skipped.
		if(width<=50) {
			width = 50;
		}else if((left+width+10)>=centerViewWidth){
			width-=move;
			height-=move;
			return;
		}

		if(height<=50) {
			height = 50;
		}else if((top+height+10)>=centerViewHeight){
			width-=move;
			height-=move;
		}
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		
		// Returns before super.draw, so an element without an image draws nothing at all.
		if(img2d==null){return;}
		super.draw(canvas);

		// The whole bitmap is scaled into the box, whatever its pixel size.
		Rect rect = new Rect(0,0,img2d.getWidth(),img2d.getHeight());
		canvas.drawBitmap(img2d, rect,new RectF(left,top,left+width, top+height),null);

	}

}
