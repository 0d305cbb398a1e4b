/*
 * Holds one static shape number, which PipView reads on every draw.
 */
package com.dalvobex.squares.pip;

/**
 * Selected mask shape of the picture-in-picture editor, 1..33; PipView draws through it.
 */
public class PipConfig {
	public static int selectedShape = 1;
}
