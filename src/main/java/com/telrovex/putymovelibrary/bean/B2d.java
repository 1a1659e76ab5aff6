/*
 * Renders text as a QR, Data Matrix or PDF417 bitmap with ZXing. create2DImage builds the encoder
 * hints, encodes the text to a BitMatrix, crops it with updateBit and turns each module into one
 * pixel. An unsupported format, empty text or a WriterException yields null.
 */
package com.telrovex.putymovelibrary.bean;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class B2d {
	public static Bitmap create2DImage(String contents, int widthPix, int heightPix,
									   BarcodeFormat barcodeFormat, String charset,int blankSpace,
									   ErrorCorrectionLevel errorCorrectionLevel) {
		if(!(barcodeFormat == BarcodeFormat.QR_CODE || barcodeFormat== BarcodeFormat.DATA_MATRIX || barcodeFormat== BarcodeFormat.PDF_417))
			return null;

		try {
			if (contents == null || "".equals(contents) || contents.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Error correction is passed only to the QR writer, while charset and margin go to all
			// three writers.
			if(barcodeFormat == BarcodeFormat.QR_CODE)
				hints.put(EncodeHintType.ERROR_CORRECTION,errorCorrectionLevel);
			hints.put(EncodeHintType.CHARACTER_SET, charset);
			hints.put(EncodeHintType.MARGIN, blankSpace);

			BitMatrix bitMatrix;
			if(barcodeFormat == BarcodeFormat.QR_CODE)
				bitMatrix = new QRCodeWriter().encode(contents, barcodeFormat,
						widthPix, heightPix, hints);
			else if(barcodeFormat == BarcodeFormat.DATA_MATRIX)
				bitMatrix = new DataMatrixWriter().encode(contents, barcodeFormat,
						widthPix, heightPix, hints);
			else
				bitMatrix = new PDF417Writer().encode(contents, barcodeFormat,
						widthPix, heightPix,hints);

			// With a margin of 0 the matrix is cropped to the box around its dark modules, so the
			// bitmap takes that size rather than widthPix by heightPix. For example, a 300×300
			// matrix whose pattern spans x and y 20..279 becomes 260×260.
			bitMatrix=updateBit(bitMatrix,0);

			int width = bitMatrix.getWidth(); // 生成的二维码的宽度
			int height = bitMatrix.getHeight(); // 生成的二维码的高度
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Dark modules become opaque black and light ones become fully transparent, so
					// the background shows through when the bitmap is drawn.
					if (bitMatrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0x00FFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Copies the enclosing rectangle of set bits into a fresh matrix with margin blank modules on
	 * every side. For example, a margin of 5 and a 100-wide pattern starting at x 12 give a width
	 * of 110, and target column 5 reads source column 12.
	 */
	static BitMatrix updateBit(BitMatrix matrix, int margin) {
		int margins = margin * 2;
		int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
		int resWidth = rec[2] + margins;
		int resHeight = rec[3] + margins;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
		resMatrix.clear();
		for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
			for (int j = margin; j < resHeight - margin; j++) {
				if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}
}
