package com.dalvobex.squares.layers;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor state shared between the dashboard and the blur screens.
 */
public class BlurConfig {

	/**
	 * Snapshots of the square editor; index 0 is the starting image of the session.
	 */
	public static List<Bitmap> layers = new ArrayList<>();

	/**
	 * Selected mask shape of the square editor, 1..32; BlurImageView draws through it.
	 */
	public static int shapeIndex = 1;

	/**
	 * 0 for the square editor, 1 for the picture-in-picture editor.
	 */
	public static int editMode;
}
