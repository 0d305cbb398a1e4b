/*
 * Shows the files found in a folder on external storage, named after the app_name string, as a
 * single-column list. Tapping an entry records the chosen file in AdManager.cacheFile and opens
 * ShareImageActivity. onCreate builds the AdMob and Facebook interstitials before initViews,
 * because the tap handler uses both. initViews must resolve appName and albumDirectory before
 * loadImages fills imagePaths, the list that the adapter and the tap handler both index by
 * position. When online, a tap shows a blocking progress HUD and tries the AdMob interstitial
 * first, falling back to the Facebook one if that fails.
 */
package com.dalvobex.squares.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvobex.squares.R;
import com.dalvobex.squares.adapter.AlbumAdapter;
import com.dalvobex.squares.recycler.RecyclerItemClick;
import com.dalvobex.squares.utils.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {

    ImageView backButton;
    RecyclerView albumList;

     String appName;

    /**
     * Both this and albumDirectory are assigned again in initViews before loadImages reads
     * albumDirectory, so only the recomputed values are used for listing.
     */
    String folderName = "/" + (this.appName);
    String albumDirectory = Environment.getExternalStorageDirectory().getPath() + folderName;
    /**
     * Absolute paths in the order File.list returned them; list position equals adapter position,
     * which the tap handler relies on to pick the file.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    RelativeLayout adContainer;

    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd fbInterstitial;

    /**
     * Appends one path per directory entry, with no filtering by type, so subdirectories are
     * listed too. File.list gives null when the folder is missing or unreadable, which leaves the
     * list empty. Example: directory /sdcard/X holding a.jpg yields "/sdcard/X/a.jpg". The method
     * appends without clearing, so each call adds another copy of every entry.
     */
    private void loadImages() {
        File file = new File(this.albumDirectory);
        String[] names = file.list();
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                AlbumActivity.this.imagePaths.add(file + "/" + names[i]);
            }
        }
    }

    private void initViews() {
        appName = getString(R.string.app_name);
        // the field initializers ran while appName was still null
        folderName = "/" + appName;
        // Must run before loadImages below, which lists this directory.
        albumDirectory = Environment.getExternalStorageDirectory().getPath() + folderName;

        adContainer = findViewById(R.id.rl_ads);
        // The banner is only requested when a network is available.
        if (AdManager.isNetworkConnected(getApplicationContext())) {
            AdManager.showBanner(getApplicationContext(), adContainer);
        }

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });

        albumList = (RecyclerView) findViewById(R.id.recy_album);

        loadImages();

        // The adapter gets the same list object that loadImages just filled, so it must be loaded
        // before this line.
        AlbumAdapter albumAdapter = new AlbumAdapter(getApplicationContext(), AlbumActivity.this.imagePaths);
        // One span, vertical, not reversed: a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        albumList.setLayoutManager(layoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);

        RecyclerItemClick.addTo(albumList).setOnItemClickListener(new RecyclerItemClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Set before any ad logic so that ShareImageActivity finds the chosen file on
                // every path: ad closed, Facebook error, or offline.
                AdManager.cacheFile = new File(AlbumActivity.this.imagePaths.get(position));
                if (AdManager.isNetworkConnected(AlbumActivity.this.getApplicationContext())) {
                    // Not cancellable, so it blocks input until an ad loads or the Facebook
                    // fallback reports an error; after an AdMob failure it stays up until the
                    // Facebook ad settles.
                    final KProgressHUD progressHud = KProgressHUD.create(AlbumActivity.this);
                    progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressHud.setCancellable(false);
                    progressHud.setBackgroundColor(AlbumActivity.this.getResources().getColor(R.color.background));
                    progressHud.setAnimationSpeed(2);
                    progressHud.setDimAmount(0.5f);
                    progressHud.show();

                    // Each tap installs a new listener on the shared interstitial, replacing the
                    // one from the previous tap, so the HUD it dismisses is the current one.
                    AlbumActivity.this.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AlbumActivity.this.startActivity(new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class));
                        }


                        @Override
                        public void onAdFailedToLoad(int error) {
                            super.onAdFailedToLoad(error);
                            AdManager.sendErrorReport(AlbumActivity.this, "Fail to load Admob Interstitial Ad Error Code: " + error);

                            // The fallback listener is attached only after AdMob fails, and loadAd
                            // is called after it is set so its callbacks are in place.
                            AlbumActivity.this.fbInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    AlbumActivity.this.startActivity(new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class));
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    progressHud.dismiss();
                                    // The extra isAdLoaded check means show is only called on an
                                    // ad that reports itself ready.
                                    if (AlbumActivity.this.fbInterstitial.isAdLoaded())
                                        AlbumActivity.this.fbInterstitial.show();
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                    // The error is reported, then the HUD is dismissed and the
                                    // share screen opened so the tap still completes without an
                                    // ad.
                                    AdManager.sendErrorReport(AlbumActivity.this, "Fail to load FB Interstitial Ad Error Code: " + adError.getErrorCode() + " \t" + adError.getErrorMessage());

                                    progressHud.dismiss();
                                    AlbumActivity.this.startActivity(new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class));

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                            AlbumActivity.this.fbInterstitial.loadAd();
                        }


                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            progressHud.dismiss();
                            if (AlbumActivity.this.admobInterstitial.isLoaded()) {
                                AlbumActivity.this.admobInterstitial.show();
                            }
                        }
                    });

                    // The request carries the test device id from the adtestdevice resource.
                    AlbumActivity.this.admobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(AlbumActivity.this.getResources().getString(R.string.adtestdevice)).build());
                    // Returning here keeps the direct start below for the offline case only;
                    // online, ShareImageActivity is started from an ad callback instead.
                    return;
                }
                AlbumActivity.this.startActivity(new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class));
            }
        });
    }

    /**
     * The interstitials are created once per activity and reused for every tap; AdSettings
     * registers the Facebook test device before its ad object is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        AlbumActivity.this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        AlbumActivity.this.admobInterstitial.setAdUnitId(AdManager.admobInterstitialId);
        AdSettings.addTestDevice(AlbumActivity.this.getResources().getString(R.string.test_device));
        AlbumActivity.this.fbInterstitial = new InterstitialAd(this, AdManager.fbInterstitialId);

        initViews();
    }
}
