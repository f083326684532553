/*
 * Crop screen that loads a picture, lets the user choose a crop shape, and hands the cropped
 * result to the editor. The picture comes either from ScreenUtils.imageUri at full resolution or
 * from a temp.jpg decoded at screen size with EXIF rotation applied. Either way it is turned into
 * a mutable ARGB_8888 copy before it reaches the CropImageView, which starts in free mode. Ten
 * text buttons share one click handler that switches the crop mode by view id. Done starts
 * SaveCropTask, which crops on a background thread into ScreenUtils.sharedBitmap and then opens
 * the editor. Like the body-shape screen, it shows a progress dialog while an interstitial ad
 * loads.
 */
package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ixdator.bodyshapephotoeditor.cropper.CropImageView;

public class vibhavapps_Crop_ImageActivity extends Activity implements View.OnClickListener {


    Uri imageUri;
    int screenWidth;
    int screenHeight;
    /**
     * Taken from the "isFromMain" extra; it decides where the back button leads.
     */
    Boolean fromMain = false;
    Bitmap sourceBitmap;
    CropImageView cropImageView;
    ImageView doneButton, backButton, dummyView;
    TextView ratio3x4Button, ratio1x1Button, ratio4x3Button, ratio9x16Button, ratio16x9Button, customButton, freeButton, circleButton, circleSquareButton, fitImageButton;
    /**
     * Set only when no shared Uri is present and the picture is read from temp.jpg.
     */
    private File tempFile;

    // Facebook Ad Code Start
    private ProgressDialog adProgressDialog;
    private com.facebook.ads.InterstitialAd interstitialAd;


    /**
     * Starts the interstitial load. Each callback that ends the wait closes adProgressDialog: a
     * load closes it at once and shows the ad, an error closes it after two seconds. onCreate
     * creates the dialog before calling this.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial_mainapp));
        // Set listeners for the Interstitial Ad
        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adProgressDialog.dismiss();
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    adProgressDialog.dismiss();
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    // FACEBOOK ADS CODE END

    public Bitmap loadBitmap(Uri uri) throws IOException {

        // The image is decoded at full resolution, with no sampling, from the resolver's stream as
        // MediaStore's getBitmap does (the host's getBitmap gives a blank 100x100 bitmap).
        try (InputStream in = this.getContentResolver().openInputStream(uri)) {
            // When the Uri can't be opened, openInputStream throws an IOException that reaches
            // onCreate's catch. The try-with-resources closes the stream once decoding returns.
            return BitmapFactory.decodeStream(in);
        }
    }


    /**
     * Must run after setContentView, because every view here is found by id. All ten ratio and
     * shape buttons use this activity as their listener, and onClick tells them apart.
     */
    public void setupViews() {

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        dummyView = (ImageView) findViewById(R.id.mydumy);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        ratio3x4Button = (TextView) findViewById(R.id.button3_4);
        ratio4x3Button = (TextView) findViewById(R.id.button4_3);
        ratio9x16Button = (TextView) findViewById(R.id.button9_16);
        ratio16x9Button = (TextView) findViewById(R.id.button16_9);
        customButton = (TextView) findViewById(R.id.buttonCustom);
        freeButton = (TextView) findViewById(R.id.buttonFree);
        circleButton = (TextView) findViewById(R.id.buttonCircle);
        circleSquareButton = (TextView) findViewById(R.id.buttonShowCircleButCropAsSquare);
        fitImageButton = (TextView) findViewById(R.id.buttonFitImage);
        ratio1x1Button = (TextView) findViewById(R.id.button1_1);

        ratio3x4Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        customButton.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        circleSquareButton.setOnClickListener(this);
        fitImageButton.setOnClickListener(this);
        ratio1x1Button.setOnClickListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);


        doneButton = (ImageView) findViewById(R.id.btnDone);
        backButton = (ImageView) findViewById(R.id.btnback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each tap on Done starts a new SaveCropTask.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new SaveCropTask().execute();
            }
        });
    }

    public void onBackPressed() {
        // When opened from the main screen, back returns there.
        if (this.fromMain) {
            finish();
            Intent intent = new Intent(this, vibhavapps_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        finish();
    }

    /**
     * Any id not listed leaves the crop mode unchanged, through the default return.
     */
    public void onClick(View view) {
        CropImageView.CropMode cropMode;
        switch (view.getId()) {
            case R.id.button1_1:
                cropMode = CropImageView.CropMode.SQUARE;
                break;
            case R.id.button16_9:
                cropMode = CropImageView.CropMode.RATIO_16_9;
                break;
            case R.id.button3_4:
                cropMode = CropImageView.CropMode.RATIO_3_4;
                break;
            case R.id.button4_3:
                cropMode = CropImageView.CropMode.RATIO_4_3;
                break;
            case R.id.button9_16:
                cropMode = CropImageView.CropMode.RATIO_9_16;
                break;
            case R.id.buttonCircle:
                cropMode = CropImageView.CropMode.CIRCLE;
                break;
            case R.id.buttonCustom:
                cropMode = CropImageView.CropMode.CUSTOM;
                break;
            case R.id.buttonFitImage:
                cropMode = CropImageView.CropMode.FIT_IMAGE;
                break;
            case R.id.buttonFree:
                cropMode = CropImageView.CropMode.FREE;
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                cropMode = CropImageView.CropMode.CIRCLE_SQUARE;
                break;
            default:
                return;
        }
        cropImageView.setCropMode(cropMode);
    }

    public void onCreate(Bundle bundle) {
        // Cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vibhavapps_activity_crop_view);

        // FACEBOOK ADS CODE
        // Initialize the progress dialog
        adProgressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        adProgressDialog.setMessage("Loading Ads..");
        adProgressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressDialog.dismiss();
            }
        }, 5000);

        loadInterstitialAd();

        setupViews();
        // Screen size in pixels, used as the bounds for sampling temp.jpg below.
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        this.fromMain = getIntent().getBooleanExtra("isFromMain", false);
        // The "camera" extra is stored in ScreenUtils for code outside this class.
        ScreenUtils.imagePath = getIntent().getStringExtra("camera");

        // A shared Uri takes precedence over the temp file. An IOException is shown and closes
        // this screen, so that Done can't hand on a null crop.
        if (ScreenUtils.imageUri != null) {
            imageUri = ScreenUtils.imageUri;
            try {
                sourceBitmap = loadBitmap(imageUri);
                // The copy gives the crop view a mutable ARGB_8888 bitmap, whatever format the
                // decoder produced.
                sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

            } catch (IOException e) {
                e.printStackTrace();
                ScreenUtils.showToast(this, e.toString());
                finish();
            }
        } else {
            // temp.jpg is read from external storage when it is mounted, otherwise from the app's
            // private files directory.
            tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temp.jpg") : new File(getFilesDir(), "temp.jpg");

            // Screen height is passed before width here; the picture is rotated according to its
            // EXIF data after sampling.
            sourceBitmap = ImageLoader.decodeSampledBitmap(tempFile, screenHeight, screenWidth);
            sourceBitmap = ImageLoader.applyExifRotation(tempFile, sourceBitmap);
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        cropImageView.setImageBitmap(sourceBitmap);

        super.onCreate(bundle);

    }


    public void onDestroy() {
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Runs the crop off the main thread. AsyncTask then calls onPostExecute on the main thread,
     * which is where the editor can be started.
     */
    private class SaveCropTask
            extends AsyncTask<Void, Void, Void> {
        private SaveCropTask() {
        }

        protected Void doInBackground(Void... params) {
            // The cropped bitmap reaches the editor through ScreenUtils.sharedBitmap, not through
            // the intent.
            ScreenUtils.sharedBitmap = cropImageView.getCroppedBitmap();
            return null;
        }

        protected void onPostExecute(Void result) {
            finish();
            // The editor is started without a result request, so control does not come back to
            // this screen.
            startActivity(new Intent(vibhavapps_Crop_ImageActivity.this, vibhavapps_EditorActivity.class));
            finish();
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
