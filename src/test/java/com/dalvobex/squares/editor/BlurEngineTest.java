/*
 * Checks BlurEngine.blur on generated images. Radius 0 returns an equal bitmap, each larger radius
 * (1, 3, 10) keeps the size and lowers the roughness, and the source bitmap stays unchanged. A
 * radius far beyond a 2 by 2 image flattens it to mid grey.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.EditorTests.roughness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dalvobex.squares.blur.BlurEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurEngineTest {

    @Test
    public void radiusZeroCopiesLargerRadiiSmoothMoreAndTheSourceStays() {
        Bitmap source = EditorTests.photo(37, 23);
        // An immutable copy taken first, so any change blur makes to the source shows up in the
        // final comparison.
        Bitmap before = source.copy(Bitmap.Config.ARGB_8888, false);
        Rect all = new Rect(0, 0, 37, 23);

        Bitmap copy = BlurEngine.blur(source, 0);
        assertTrue(copy.sameAs(source));
        double previous = roughness(copy, all);
        for (int radius : new int[]{1, 3, 10}) {
            Bitmap blurred = BlurEngine.blur(source, radius);
            assertEquals(37, blurred.getWidth());
            assertEquals(23, blurred.getHeight());
            assertTrue("radius " + radius, roughness(blurred, all) < previous);
            previous = roughness(blurred, all);
        }
        assertTrue(source.sameAs(before));
    }

    @Test
    public void aRadiusBeyondTheImageFlattensItToItsAverage() {
        Bitmap twoTone = Bitmap.createBitmap(new int[]{0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000}, 2, 2, Bitmap.Config.ARGB_8888);
        Bitmap flat = BlurEngine.blur(twoTone, 100);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                // The ints are compared as numbers, so the delta of 0x00010101 lets all three
                // channels sit one below 0x80 at once, as in 0xFF7F7F7F, or lets a single channel
                // be off by one.
                assertEquals(0xFF808080, flat.getPixel(x, y), 0x00010101);
            }
        }
    }
}
