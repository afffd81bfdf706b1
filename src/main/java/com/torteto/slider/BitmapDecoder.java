package com.torteto.slider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures no larger than their view needs, to spare memory.
 */
public class BitmapDecoder {

	/** The picture at path, halved as long as both its edges stay at least size pixels. */
	public Bitmap getPhotoItem(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the edges are read here; no pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: 1000x800 with size 200 stops at 4, giving 250x200; 8 would give 125x100, too
		// small.
		while (options.outWidth / (sampleSize * 2) >= size
				&& options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
