/*
 * Sets the bitmap through the parent class and replaces the shape source. The mask lookup, caching
 * and drawing stay in BlurImageView.
 */
package com.dalvobex.squares.pip;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvobex.squares.layers.BlurImageView;

/**
 * The picture-in-picture editor's shape view: a BlurImageView that follows PipConfig.selectedShape.
 */
public class PipView extends BlurImageView {

	public PipView(Context context) {
		super(context);
	}

	public void setBitmap(Bitmap bitmap) {
		setBlurBitmap(bitmap);
	}

	@Override
	protected int getShape() {
		// Changing selectedShape takes effect on the next redraw.
		return PipConfig.selectedShape;
	}
}
