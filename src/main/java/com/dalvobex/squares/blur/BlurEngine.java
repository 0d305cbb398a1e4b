/*
 * Copies the source pixels into an int array and runs three rounds of a horizontal pass into a
 * buffer followed by a vertical pass back. It then writes the array into a new bitmap. boxBlur
 * serves both directions: the caller picks rows or columns through the step arguments, and clamp
 * keeps every read inside the line.
 */
package com.dalvobex.squares.blur;

import android.graphics.Bitmap;

/**
 * Blurs a whole bitmap. Three box-blur passes in each direction approach a Gaussian blur whose
 * spread grows with the radius. The source is only read; the result is a new ARGB_8888 bitmap of
 * the same size.
 */
public class BlurEngine {

	/**
	 * Three stacked box blurs are what bring the result close to a Gaussian. Fewer passes leave
	 * visible box edges.
	 */
	private static final int PASSES = 3;

	/**
	 * Radius 0 gives an unblurred copy. Pixels beyond the edges count as copies of the nearest edge
	 * pixel, so radii larger than the bitmap are allowed and simply flatten it further.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		if (radius > 0) {
			// The buffer is reused by every pass. Each vertical call overwrites all of pixels, so
			// no clearing is needed.
			int[] buffer = new int[pixels.length];
			for (int pass = 0; pass < PASSES; pass++) {
				// rows into buffer, then columns back into pixels
				boxBlur(pixels, buffer, width, height, 1, width, radius);
				// The arguments are swapped for columns: height as length, width as lines, step
				// width, lineStep 1. For a 4x3 bitmap, column 2 reads indices 2, 6 and 10.
				boxBlur(buffer, pixels, height, width, width, 1, radius);
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Averages each pixel with the radius pixels on both sides along one direction, with a running
	 * sum per channel. A line has length pixels spaced step apart; lines start lineStep apart.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
		int window = 2 * radius + 1;
		// Adding radius, which is half the window rounded down, before dividing rounds to nearest.
		// For radius 1 the window is 3: a sum of 4 gives 1 and a sum of 5 gives 2.
		int half = radius; // rounds each average to the nearest value
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			// The sum window starts centred on index 0, with the out-of-range left neighbours
			// clamped to index 0.
			long a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int c = in[start + clamp(i, length) * step];
				// The unsigned shift keeps alpha in 0..255, where a signed shift would turn alpha
				// values of 128 and above negative.
				a += c >>> 24;
				r += (c >> 16) & 0xFF;
				g += (c >> 8) & 0xFF;
				b += c & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = (int) ((a + half) / window) << 24 | (int) ((r + half) / window) << 16
						| (int) ((g + half) / window) << 8 | (int) ((b + half) / window);
				// The window slides one step: the pixel radius behind leaves and the one radius+1
				// ahead enters. With radius 1 and reds 10, 20, 30, the outputs are 13, 20 and 27.
				int leaving = in[start + clamp(i - radius, length) * step];
				int entering = in[start + clamp(i + radius + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
				g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
				b += (entering & 0xFF) - (leaving & 0xFF);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
