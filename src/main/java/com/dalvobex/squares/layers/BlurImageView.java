/*
 * Draws the set bitmap clipped to a shape mask that is looked up by number in the drawables. The
 * mask bitmap is cached until the shape number changes. getShape supplies the number:
 * BlurConfig.shapeIndex here, or another source in a subclass.
 */
package com.dalvobex.squares.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows its bitmap only inside the mask of the selected shape, the drawable "mask" + number, both
 * stretched over the whole view. Placed over the photo, the photo stays visible around the shape.
 */
public class BlurImageView extends View {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * SRC_IN keeps the drawn bitmap only where the mask already has alpha. Where the mask is
	 * transparent, nothing is drawn.
	 */
	private final Paint maskedPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	private Bitmap mask;
	private int maskShape;

	public BlurImageView(Context context) {
		super(context);
		maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	public void setBlurBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * The number of the shape to draw through; PipView reads its own editor's selection.
	 */
	protected int getShape() {
		return BlurConfig.shapeIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int shape = getShape();
		// The shape number is read on every draw, so changing it takes effect on the next
		// invalidate.
		if (mask == null || maskShape != shape) {
			// getIdentifier returns 0 when no drawable has that name, and the mask then stays
			// null.
			int id = getResources().getIdentifier("mask" + shape, "drawable", getContext().getPackageName());
			mask = id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
			maskShape = shape;
		}
		// no bitmap or no such shape: nothing is drawn over the photo
		if (bitmap == null || mask == null) {
			return;
		}
		Rect bounds = new Rect(0, 0, getWidth(), getHeight());
		// The offscreen layer makes SRC_IN combine the bitmap with the mask alone rather than with
		// what lies beneath the view. restoreToCount then merges the result onto the canvas.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		// The mask has to be drawn first so that it is the destination the bitmap is composited
		// against.
		canvas.drawBitmap(mask, null, bounds, paint);
		canvas.drawBitmap(bitmap, null, bounds, maskedPaint);
		canvas.restoreToCount(layer);
	}
}
