/*
 * Start screen offering two editing modes: square blur (blurMode "1") and picture-in-picture blur
 * (blurMode "2"). A tap stores the mode and asks for storage permission on API 23 and above,
 * launching the image cropper once it is granted, or launching it directly on older versions. The
 * crop result is decoded into AdManager.squareBitmap, BlurConfig is set for the chosen mode, and
 * the matching blur activity is started. When online, a background task reads the store page's
 * listed version and offers an update dialog if it is newer than the installed one.
 */
package com.dalvobex.squares.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvobex.squares.R;
import com.dalvobex.squares.layers.BlurConfig;
import com.dalvobex.squares.utils.AdManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Both mode buttons share the single blurMode field, which must be set before the permission
 * request because onActivityResult reads it only after the cropper returns.
 */
@SuppressLint({"Registered"})
public class DashboardActivity extends AppCompatActivity {
    RelativeLayout pipLayout;
    RelativeLayout squareLayout;
    String currentVersion;
    // Results carrying this code are decoded into AdManager.originalBitmap in onActivityResult.
    int pickImageRequestCode = 101;
    // "1" selects SquareBlurActivity and "2" PipBlurActivity after cropping; any other value falls
    // into the PIP branch.
    String blurMode = "1";

    // Runs the network fetch off the main thread and handles the result in onPostExecute, on the
    // main thread, where dialogs can be shown.
    private class VersionCheckTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Fetches the store page with a 30 second timeout and takes the own text of the
                // first softwareVersion div. If no such div exists, first() yields null and
                // ownText throws; that is caught with the network errors, so the result is null.
                return Jsoup.connect("https://play.google.com/store/apps/details?id=" + DashboardActivity.this.getPackageName() + "&hl=it").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Versions are compared part by part, e.g. current 1.9 and online 1.10 open the
            // dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty() && AdManager.isNewerVersion(DashboardActivity.this.currentVersion, onlineVersion)) {
                // The dialog cannot be cancelled, so only its two buttons close it; "yes" also
                // opens the store listing for this package.
                View layout = DashboardActivity.this.getLayoutInflater().inflate(R.layout.dialogtitel, null);
                Button btnyes = (Button) layout.findViewById(R.id.btnyes);
                final Button btnno = (Button) layout.findViewById(R.id.btnno);
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(DashboardActivity.this);
                dialog1.setView(layout);
                dialog1.setCancelable(false);
                final AlertDialog dialog = dialog1.create();
                dialog.show();
                btnno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        DashboardActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + DashboardActivity.this.getPackageName())));
                    }
                });
            }
            // Logged on every run, including when the fetch returned null.
            Log.d("update", "Current version " + DashboardActivity.this.currentVersion + "playstore version " + onlineVersion);
        }
    }

    private void setupViews() {
        if (AdManager.isNetworkConnected(getApplicationContext())) {
            try {
                // versionName is read before the task starts so that onPostExecute has it to
                // compare against; the check is skipped entirely when offline.
                this.currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                new VersionCheckTask().execute(new Void[0]);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Required internet connection..", Toast.LENGTH_SHORT).show();
        }
        // The txt_click view starts square mode and txt_alub starts PIP mode.
        this.squareLayout = (RelativeLayout) findViewById(R.id.txt_click);
        this.pipLayout = (RelativeLayout) findViewById(R.id.txt_alub);


        this.squareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity.this.blurMode = "1";
                DashboardActivity.this.requestStoragePermission();

            }
        });
        this.pipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity.this.blurMode = "2";
                DashboardActivity.this.requestStoragePermission();

            }
        });
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl_ads);
        if (AdManager.isNetworkConnected(getApplicationContext())) {
            AdManager.showBanner(getApplicationContext(), adContainer);
        }
    }


    // Opens the cropper with guidelines shown; its result arrives in onActivityResult with
    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    private void startCropper() {
        CropImage.ActivityBuilder builder = CropImage.activity();
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.start(DashboardActivity.this);
    }

    // From API 23 the permission is requested at run time and the cropper opens from
    // onRequestPermissionsResult; below that it is granted at install, so the cropper opens at
    // once.
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 786);
        } else {
            startCropper();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and its data URI must be present before decoding.
        if (requestCode == this.pickImageRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // A decode failure is only logged, leaving originalBitmap unchanged.
                AdManager.originalBitmap = MediaStore.Images.Media.getBitmap(DashboardActivity.this.getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Handled independently of the block above, since the two request codes come from
        // different launches.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    AdManager.squareBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    Intent intent;
                    // Both branches reset shapeIndex to 0; editMode is 0 for square and 1 for PIP.
                    if (this.blurMode.equals("1")) {
                        BlurConfig.editMode = 0;
                        BlurConfig.shapeIndex = 0;
                        intent = new Intent(getApplicationContext(), SquareBlurActivity.class);
                    } else {
                        BlurConfig.editMode = 1;
                        BlurConfig.shapeIndex = 0;
                        intent = new Intent(getApplicationContext(), PipBlurActivity.class);
                    }
                    startActivity(intent);
                    // Returning avoids the error branch below after a successful launch; a decode
                    // IOException is logged and nothing is started.
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen directly rather than using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so that the layout is inflated into a window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dash_board_layout);
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 786 matches requestStoragePermission. On denial nothing happens.
        if (requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropper();
        }
    }
}
