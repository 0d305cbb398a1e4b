/*
 * Checks PipBlurActivity on a 300 by 300 generated photo, stored in AdManager.squareBitmap before
 * the activity is built. looks() renders the root layout and reports whether the picture's centre
 * and then its corner read as sharp or blurred. One short phrase therefore shows which image fills
 * the shape and which fills the background.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.EditorTests.centre;
import static com.dalvobex.squares.editor.EditorTests.click;
import static com.dalvobex.squares.editor.EditorTests.corner;
import static com.dalvobex.squares.editor.EditorTests.release;
import static com.dalvobex.squares.editor.EditorTests.render;
import static com.dalvobex.squares.editor.EditorTests.roughness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.PipBlurActivity;
import com.dalvobex.squares.pip.PipConfig;
import com.dalvobex.squares.utils.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipBlurTest {

    private PipBlurActivity editor;

    @Before
    public void openEditor() {
        EditorTests.goOffline();
        // Set before the activity is built, so the editor starts with this photo.
        AdManager.squareBitmap = EditorTests.photo(300, 300);
        editor = Robolectric.buildActivity(PipBlurActivity.class).setup().get();
        EditorTests.idle();
    }

    /** Whether the middle of the picture, then its corner (outside every shape), is blurred or sharp. */
    private String looks() {
        Bitmap screen = render(editor.findViewById(R.id.rootlayout));
        // A roughness above 10 counts as sharp; for example "blurred in sharp" means a blurred
        // centre inside a sharp corner.
        return (roughness(screen, centre(screen)) > 10 ? "sharp" : "blurred") + " in "
                + (roughness(screen, corner(screen)) > 10 ? "sharp" : "blurred");
    }

    @Test
    public void theShapeShowsTheOtherImageAndTheToggleSwapsThem() {
        assertEquals("blurred in sharp", looks());
        click(editor.findViewById(R.id.blurimage));
        // The toggle swaps the roles: the shape now shows the sharp photo and the background shows
        // the blurred one.
        assertEquals("sharp in blurred", looks());

        click(editor.findViewById(R.id.shape11)); // a ring: the middle is the background again
        assertEquals(11, PipConfig.selectedShape);
        // Shape 11 leaves the middle empty, so the centre shows the blurred background too.
        assertEquals("blurred in blurred", looks());
        click(editor.findViewById(R.id.shape1));
        assertEquals("sharp in blurred", looks());

        // Fraction 0 puts the bar at its start, and both images come out sharp.
        release(editor.findViewById(R.id.pipblurseekbar), 0f); // radius 0: nothing is blurred
        assertEquals("sharp in sharp", looks());
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreenAndBackAsksToExit() {
        EditorTests.saveShares(editor);
        EditorTests.backAsksToExit(editor);
    }

    @Test
    public void aFailedSaveStaysOnTheEditor() throws Exception {
        EditorTests.saveFails(editor);
        // A failed save must not open the share screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
