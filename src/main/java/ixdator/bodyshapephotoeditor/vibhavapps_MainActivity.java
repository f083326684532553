/*
 * Start screen that loads ads and lets the user choose a photo source. onCreate requests a native
 * ad into a container and an interstitial, and shows a loading dialog that a 5 s timer closes
 * unless an interstitial callback closes it first. The camera and gallery buttons each start an
 * external activity for a result. onActivityResult puts the picked Uri, or null for a camera shot,
 * into ScreenUtils.imageUri, opens the crop screen with extras naming the source, then closes this
 * screen. The third button opens the creations list in the same way.
 */
package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.io.File;

public class vibhavapps_MainActivity extends Activity {

    /**
     * Both request codes are 1, so onActivityResult cannot tell the two sources apart by code; it
     * relies on cameraPending, which the camera button sets to true.
     */
    private final int requestCameraCode = 1;
    private final int requestGalleryCode = 1;
    ImageView cameraButton;
    ImageView galleryButton;
    ImageView myCreationButton;
    public boolean cameraPending = false;
    public boolean galleryPending = false;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Shared by the 5 s timer in onCreate and the interstitial callbacks, all of which dismiss it.
     */
    private ProgressDialog progressDialog;

    private InterstitialAd interstitialAd;
    /**
     * Requests an interstitial with the placement id from resources; the outcome arrives later on
     * the listener. Both onError and onAdLoaded use progressDialog, so it must exist before this
     * runs, as it does in onCreate.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_mainapp));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                Log.i("ok", "onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                // After a failure the dialog stays up 2 s more; the 5 s timer from onCreate may
                // have closed it already.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The ad is shown as soon as it loads, with the loading dialog closed first; the
                // check skips showing it if the field does not hold a loaded ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    /**
     * Requests a native ad; when it loads, the library's default template is rendered and appended
     * to the container. A failure is only logged, leaving the container empty. Each call replaces
     * nativeAd, which onAdLoaded reads.
     */
    public void loadNativeAd(final Context context, final LinearLayout nativeAdContainer) {
        nativeAd = new NativeAd(context, context.getResources().getString(R.string.fb_native_mainapp));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("ok", " Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("ok", " Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(context, nativeAd);
                // Converts 250 dp to pixels, rounding to nearest: density 2.75 gives 687.5 + 0.5 =
                // 688. Despite its name the value is passed as the height, with the width matching
                // the parent.
                final float scale = getResources().getDisplayMetrics().density;
                int width = (int)(250 * scale + 0.5f);
                nativeAdContainer.addView(adView,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width));

                Log.d("ok", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.e("ok", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.e("ok", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent cropActivityIntent;
        // The flag is cleared before the result is checked, so a cancelled capture does not make a
        // later gallery result be handled as a camera one.
        if (cameraPending) {
            cameraPending = false;

            if (requestCode != requestCameraCode || resultCode != RESULT_OK) {
                return;
            }

            // A camera shot has no content Uri here; this clears any Uri left from an earlier
            // gallery pick, and the "camera" extra names the source instead.
            ScreenUtils.imageUri = null;

            cropActivityIntent = new Intent(vibhavapps_MainActivity.this,
                    vibhavapps_Crop_ImageActivity.class);
            cropActivityIntent.putExtra("isFromMain", true);
            cropActivityIntent.putExtra("camera", "cameraimage");

            // The crop screen is started before this screen finishes, so this screen is not kept
            // behind it; both branches end this way.
            startActivity(cropActivityIntent);
            finish();

        } else {
            if (requestCode != requestGalleryCode || resultCode != RESULT_OK
                    || data == null) {
                return;
            }

            // getData holds the content Uri of the picked image; data was checked for null above.
            ScreenUtils.imageUri = data.getData();

            cropActivityIntent = new Intent(vibhavapps_MainActivity.this,
                    vibhavapps_Crop_ImageActivity.class);
            cropActivityIntent.putExtra("isFromMain", true);
            cropActivityIntent.putExtra("camera", "gallery");
            startActivity(cropActivityIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The folder that the editor's Done saves into: My Creation lists it and the shape
        // screens' redo reads it.
        AppConfig.imageFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).getAbsolutePath();

        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vibhavapps_activity_main);
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());

         nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadNativeAd(this, nativeAdContainer);

        // Shown while the ads load; the timer closes it after 5 s even when no interstitial
        // callback arrives.
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);

        loadInterstitialAd();

        cameraButton = (ImageView) findViewById(R.id.imgCameraBtn);
        galleryButton = (ImageView) findViewById(R.id.imgGalleryBtn);
        myCreationButton = (ImageView)findViewById(R.id.imgMyCreationBtn);

        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraPending = true;
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to temp.jpg at the external storage root, so
                // the camera branch of onActivityResult checks only the codes and never reads
                // data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(takePictureIntent, requestCameraCode);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                galleryPending = true;
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickPhoto.setType("image/*");

                startActivityForResult(pickPhoto, requestGalleryCode);
            }
        });


        myCreationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the creations list and closes this screen, as the photo paths do.
                startActivity(new Intent(vibhavapps_MainActivity.this, vibhavapps_MyCreation.class));
                finish();
            }
        });

    }

}
