/*
 * Shows the image file held in AdManager.cacheFile and, when the share button is tapped, offers
 * that same file to a chooser of sending apps. Both onCreate and shareImage read the shared static
 * cacheFile, so it must already name the image before this screen starts.
 */
package com.dalvobex.squares.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalvobex.squares.R;
import com.dalvobex.squares.utils.AdManager;

/**
 * Shows the image just saved by an editor or picked in the album (AdManager.cacheFile) and shares
 * it as a PNG through the apps that take ACTION_SEND.
 */
public class ShareImageActivity extends AppCompatActivity {

    ImageView sharedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        sharedImage = (ImageView) findViewById(R.id.img_shared);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and the view
        // then stays empty.
        sharedImage.setImageBitmap(BitmapFactory.decodeFile(AdManager.cacheFile.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });
    }

    private void shareImage() {
        // The authority must match a FileProvider declared for this package with the
        // ".fileprovider" suffix. getUriForFile throws IllegalArgumentException when the file lies
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", AdManager.cacheFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
    }
}
