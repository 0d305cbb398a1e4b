/*
 * Checks AlbumActivity against the Squares folder on external storage. With two PNGs written
 * there, the list shows two rows, and tapping one opens the share screen with that image as
 * AdManager.cacheFile. With no folder or an empty one, the list is empty. openAlbum builds the
 * activity and runs the main looper before it returns the RecyclerView.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.HomeTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.AlbumActivity;
import com.dalvobex.squares.activity.ShareImageActivity;
import com.dalvobex.squares.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private static RecyclerView openAlbum() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Runs posted work, so any loading or layout the activity queued is done before the test
        // counts rows.
        EditorTests.idle();
        return album.findViewById(R.id.recy_album);
    }

    @Test
    public void listsTheSavedImagesAndATapSharesThatImage() throws Exception {
        EditorTests.goOffline();
        File dir = new File(Environment.getExternalStorageDirectory(), "Squares");
        dir.mkdirs();
        // Widths 40 and 60 give two files with different pixels, so the tapped image can be told
        // apart from the other.
        for (int width : new int[]{40, 60}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, width + ".png"))) {
                EditorTests.photo(width, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerView list = openAlbum();
        assertEquals(2, list.getAdapter().getItemCount());
        // The child count shows that both rows were laid out, not only counted by the adapter.
        assertEquals(2, list.getChildCount());

        ImageView second = (ImageView) list.getChildAt(1);
        EditorTests.click(second);
        assertOpened(ShareImageActivity.class, (AlbumActivity) list.getContext());
        // Compares the tapped row's bitmap with the decoded cache file, so the file handed on to
        // sharing is the one that was tapped.
        assertTrue(EditorTests.shown(second).sameAs(BitmapFactory.decodeFile(AdManager.cacheFile.getPath())));
        assertEquals(dir, AdManager.cacheFile.getParentFile());
    }

    @Test
    public void aMissingOrEmptyFolderShowsAnEmptyList() {
        // The first call runs before this test creates the folder, so it covers a missing folder;
        // the second covers an empty one.
        assertEquals(0, openAlbum().getAdapter().getItemCount());
        new File(Environment.getExternalStorageDirectory(), "Squares").mkdirs();
        assertEquals(0, openAlbum().getAdapter().getItemCount());
    }
}
