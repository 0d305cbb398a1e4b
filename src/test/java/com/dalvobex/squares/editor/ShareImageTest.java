/*
 * Checks that ShareImageActivity shows the file named by AdManager.cacheFile and shares it. The
 * test first writes a 50 by 40 PNG to that path. It then checks the image view's bitmap, the send
 * intent wrapped in the chooser, that the shared stream's bytes equal the file's, and that Back
 * finishes the screen.
 */
package com.dalvobex.squares.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.ShareImageActivity;
import com.dalvobex.squares.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void showsTheSavedImageAndSharesItAsAPng() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Squares");
        dir.mkdirs();
        // cacheFile must point at an existing file before the activity is built, because the
        // screen reads it while starting.
        AdManager.cacheFile = new File(dir, "1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(AdManager.cacheFile)) {
            EditorTests.photo(50, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        ImageView shown = share.findViewById(R.id.img_shared);
        assertTrue(EditorTests.shown(shown).sameAs(BitmapFactory.decodeFile(AdManager.cacheFile.getPath())));

        EditorTests.click(share.findViewById(R.id.btn_share));
        // The started intent is a chooser; the ACTION_SEND intent itself sits in its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver shows that the Uri gives the same bytes as the
        // file, not just a matching name.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(AdManager.cacheFile.toPath()), in.readAllBytes());
        }

        share.onBackPressed();
        assertTrue(share.isFinishing());
    }
}
