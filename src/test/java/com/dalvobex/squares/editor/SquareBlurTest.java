/*
 * Checks SquareBlurActivity on a 400 by 300 generated photo, placed in AdManager.squareBitmap
 * before each build. The tests drive its panels as a user would: the blur bar, the layer stack
 * kept in the static BlurConfig.layers, frames with tint and fade, the shape view, saving and
 * Back. Results are read from what the views show, through shown, render and roughness, rather
 * than from exact pixels, so small changes to the blur keep passing.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.EditorTests.centre;
import static com.dalvobex.squares.editor.EditorTests.click;
import static com.dalvobex.squares.editor.EditorTests.release;
import static com.dalvobex.squares.editor.EditorTests.render;
import static com.dalvobex.squares.editor.EditorTests.roughness;
import static com.dalvobex.squares.editor.EditorTests.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.SquareBlurActivity;
import com.dalvobex.squares.layers.BlurConfig;
import com.dalvobex.squares.layers.BlurImageView;
import com.dalvobex.squares.utils.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SquareBlurTest {

    private SquareBlurActivity editor;

    @Before
    public void openEditor() {
        EditorTests.goOffline();
        AdManager.squareBitmap = EditorTests.photo(400, 300);
        editor = Robolectric.buildActivity(SquareBlurActivity.class).setup().get();
        // Runs the work the editor posted while starting, so the preview and the first layer exist
        // before a test begins.
        EditorTests.idle();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private Bitmap decode(int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable);
    }

    @Test
    public void blurBarReblursThePreviewOnRelease() {
        ImageView preview = view(R.id.imageviewblur);
        // The bar stays hidden until its panel button is clicked.
        click(view(R.id.blurstreangth));
        SeekBar bar = view(R.id.blurstrengthseekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // 0.02 of the track gives progress 2, so the first preview is only lightly blurred.
        release(bar, 0.02f);
        assertEquals(2, bar.getProgress());
        Bitmap light = shown(preview);
        release(bar, 1f);
        assertEquals(100, bar.getProgress());
        // Both measures use the same centre box; at full strength the roughness must fall below
        // half that of the light blur.
        assertTrue(roughness(shown(preview), centre(light)) < roughness(light, centre(light)) / 2);
    }

    @Test
    public void addLayerSnapshotsTheSquareAndRemoveLayerStepsBack() {
        // Layer 0 exists as soon as the editor opens.
        Bitmap start = BlurConfig.layers.get(0);
        ImageView top = view(R.id.subimageview_layer);
        click(view(R.id.addlayer));
        assertEquals(View.VISIBLE, view(R.id.layerchanger).getVisibility());

        // Rendered before increasing, so the snapshot can be compared with what the square showed
        // at that moment.
        Bitmap square = render(view(R.id.baselayout));
        click(view(R.id.increaselayer));
        assertEquals(2, BlurConfig.layers.size());
        Bitmap snapshot = BlurConfig.layers.get(1);
        assertTrue(snapshot.sameAs(square));
        assertTrue(shown(top).sameAs(snapshot));
        // It differs from layer 0, so the snapshot captured the current edit rather than the first
        // layer again.
        assertFalse(snapshot.sameAs(start));

        click(view(R.id.decreaselayer));
        assertEquals(1, BlurConfig.layers.size());
        assertTrue(BlurConfig.layers.get(0).sameAs(start));
        assertTrue(shown(top).sameAs(start));
        // Decreasing when only one layer is left does nothing.
        click(view(R.id.decreaselayer));
        assertEquals(1, BlurConfig.layers.size());

        click(view(R.id.increaselayer));
        Bitmap kept = BlurConfig.layers.get(1);
        click(view(R.id.increaselayer));
        click(view(R.id.decreaselayer));
        assertEquals(2, BlurConfig.layers.size());
        // Checks identity, not just equal pixels: removing the top layer leaves the earlier
        // snapshot object in place.
        assertTrue(BlurConfig.layers.get(1) == kept);
        assertTrue(shown(top).sameAs(kept));
    }

    @Test
    public void aFrameIsLaidOverThePhotoTintedAndFaded() {
        click(view(R.id.frames));
        ViewGroup list = view(R.id.maskscrollview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Thumbnail view ids follow the frame numbers; for example id 30 shows border_30.
        assertTrue(shown((ImageView) list.findViewById(1)).sameAs(decode(R.drawable.border_1)));
        assertTrue(shown((ImageView) list.findViewById(30)).sameAs(decode(R.drawable.border_30)));
        assertTrue(shown((ImageView) list.findViewById(31)).sameAs(decode(R.drawable.border_31)));

        click(list.findViewById(7));
        ImageView frame = view(R.id.appliedmask);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The applied frame uses a different drawable from its thumbnail: thumbnail 7 applies
        // border7.
        assertTrue(shown(frame).sameAs(decode(R.drawable.border7)));
        assertEquals(View.VISIBLE, view(R.id.maskcolorscrollview).getVisibility());

        click(view(R.id.maskred));
        release(view(R.id.maskalphaseekbar), 0.5f);
        Bitmap onScreen = render(frame);
        // One pixel in from the left edge, half way down, lies on the frame's border.
        int edge = onScreen.getPixel(1, onScreen.getHeight() / 2);
        // OR-ing in full alpha compares only the colour, which must be pure red.
        assertEquals(Color.RED, edge | 0xFF000000);
        // Half of the bar fades to about 127.5 of 255, so alpha must be within 3 of 127.
        assertEquals(127, Color.alpha(edge), 3);
        // The middle of the frame stays fully transparent, so the photo shows through.
        assertEquals(0, Color.alpha(onScreen.getPixel(onScreen.getWidth() / 2, onScreen.getHeight() / 2)));
    }

    @Test
    public void theShapeViewShowsTheBlurThroughTheSelectedShape() {
        click(view(R.id.shapes));
        ViewGroup frame = view(R.id.shapeblurframelayout);
        BlurImageView shapeView = (BlurImageView) frame.getChildAt(0);
        Bitmap circle = render(shapeView);
        int w = circle.getWidth(), h = circle.getHeight();
        // The first shape is opaque at the centre and clear at a corner.
        assertEquals(255, Color.alpha(circle.getPixel(w / 2, h / 2)));
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));

        click(view(R.id.shape11)); // a ring
        assertEquals(11, BlurConfig.shapeIndex);
        Bitmap ring = render(shapeView);
        assertEquals(0, Color.alpha(ring.getPixel(w / 2, h / 2)));
        // A 16 px high strip on the right, from 0.7 to 0.8 of the width; for a 400 px wide view
        // that is x 280 to 320.
        Rect band = new Rect(w / 2 + w / 5, h / 2 - 8, w / 2 + w * 3 / 10, h / 2 + 8);
        assertEquals(255, Color.alpha(ring.getPixel(band.centerX(), band.centerY())));

        release(view(R.id.shapeblurseekbar), 0f);
        // Radius 0 sharpens the ring: the band's roughness must more than double.
        assertTrue(roughness(render(shapeView), band) > 2 * roughness(ring, band));
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreen() {
        Bitmap png = EditorTests.saveShares(editor);
        // The saved PNG is as wide as the root layout.
        assertEquals(view(R.id.rootlayout).getWidth(), png.getWidth());
    }

    @Test
    public void aFailedSaveStaysOnTheEditor() throws Exception {
        EditorTests.saveFails(editor);
        for (Intent started; (started = shadowOf(editor).getNextStartedActivity()) != null; ) {
            // Launches without a component, such as the permission request, may appear; any intent
            // that names a screen fails the test.
            assertNull("only the permission request", started.getComponent());
        }
    }

    @Test
    public void backClosesTheOpenPanelThenAsksToExit() {
        click(view(R.id.blurstreangth));
        editor.onBackPressed();
        // The first Back only hides the open bar and shows no dialog.
        assertEquals(View.INVISIBLE, view(R.id.blurstrengthseekbar).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        EditorTests.backAsksToExit(editor);
    }
}
