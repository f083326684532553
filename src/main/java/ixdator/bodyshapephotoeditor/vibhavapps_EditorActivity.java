/*
 * Runs the editor screen that shows the current photo and passes it to the editing screens. The
 * photo travels through the static ScreenUtils.sharedBitmap. Each tool button snapshots the framed
 * view into it and starts an editing activity for a result, and onActivityResult() redraws from it
 * through showPreview(). The Done button snapshots again, scales the snapshot, writes a JPEG under
 * external storage and opens ViewImage with the path. Meanwhile an interstitial ad loads behind a
 * progress dialog, which closes when the ad loads, 2 s after a load error, or after 5 s.
 */
package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;

public class vibhavapps_EditorActivity extends Activity {

    String albumName, savedPath;
    /**
     * Size in pixels of the last preview bitmap, written by showPreview() and used there to size
     * both the frame and the image view.
     */
    public static int bitmapHeight, bitmapWidth;
    File saveDir;
    Bitmap saveBitmap;

    private RelativeLayout relativeLayout;
    private DisplayMetrics metrics;
    private FrameLayout frame;
    private ImageView imageView;

    /**
     * Preview bitmap after scaling; showPreview() also stores it back into
     * ScreenUtils.sharedBitmap, so both refer to the same scaled bitmap.
     */
    public static Bitmap displayBitmap;
    private InterstitialAd interstitialAd;

    /**
     * Display size in pixels, read in onCreate() before the first showPreview(), which uses it as
     * the scaling bounds.
     */
    public static int screenHeight, screenWidth;


    ImageView slimButton, tallButton, shapeButton, faceButton, doneButton;
    ImageView backButton;
    private LinearLayout footer;
    private ProgressDialog progressDialog;


    /**
     * Asks the media scanner by broadcast to index the saved file; saveBitmapToFile() calls this
     * right after MediaScannerConnection.scanFile() for the same file.
     */
    private void broadcastScan(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * Returns the folder named albumName at the root of external storage and creates it with any
     * parents on first use, so albumName must be set before the call.
     */
    private File getSaveDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), this.albumName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes saveBitmap as a JPEG to a new path from buildFilePath(), which also becomes
     * savedPath. It returns true once compress, flush, close and the scan requests have all run;
     * any exception is printed and turned into false.
     */
    private boolean saveBitmapToFile() {
        this.savedPath = buildFilePath();
        File file = new File(this.savedPath);
        // A file already at the path is deleted first, so a name repeated within one millisecond
        // replaces the earlier image.
        if (file.exists()) {
            file.delete();
        }
        try {
            Uri.parse("file://" + file.getPath());
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 80 on the JPEG scale of 0 to 100.
                this.saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                outputStream.close();
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);
                broadcastScan(file);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // A close that fails here goes to the outer catch.
                outputStream.close();
                return false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Starts loading the interstitial; the listener closes the loading dialog and shows the ad as
     * soon as it has loaded.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_mainapp));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // After a load error the dialog closes 2 s later rather than at once; the 5 s
                // timer from onCreate() may already have closed it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    /**
     * Scales the shared bitmap to fit screenWidth by screenHeight minus 250 pixels, then sizes the
     * frame and image view to exactly that bitmap and centres the frame, so captureView() later
     * grabs only the picture area.
     */
    public void showPreview() {
        displayBitmap = ScreenUtils.sharedBitmap;
        // The bounds are stored in swapped order: FaceShapeActivity passes screenHeightPx and then
        // screenWidthPx to scaleToFit(), which gives back the same screenWidth by screenHeight -
        // 250 area used here.
        ScreenUtils.screenWidthPx = screenHeight - 250;
        ScreenUtils.screenHeightPx = screenWidth;
        displayBitmap = ScreenUtils.scaleToFit(displayBitmap, screenWidth, screenHeight - 250);
        bitmapHeight = displayBitmap.getHeight();
        bitmapWidth = displayBitmap.getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(3, 3, 3, 3);
        this.frame.setLayoutParams(params);
        this.imageView.setLayoutParams(new FrameLayout.LayoutParams(bitmapWidth, bitmapHeight, Gravity.CENTER));
        this.imageView.setImageBitmap(displayBitmap);
        ScreenUtils.sharedBitmap = displayBitmap;
    }

    /**
     * Snapshots what the frame draws, the image view inside it, through the view drawing cache.
     * The bitmap is created before the cache is destroyed, and the cache is disabled again so each
     * call builds a fresh one.
     */
    public Bitmap captureView() {
        frame.postInvalidate();
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        Bitmap capture = Bitmap.createBitmap(frame.getDrawingCache());
        frame.destroyDrawingCache();
        frame.setDrawingCacheEnabled(false);
        return capture;
    }

    public String buildFilePath() {
        // Names each file by the current time in milliseconds, as in <saveDir>/img_<millis>.jpg,
        // so saves made in different milliseconds get different names.
        return this.saveDir.getAbsolutePath() + "/img_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a redraw, so a cancelled editor leaves the preview unchanged.
        // Codes 1 to 4 are handled alike, and the tool buttons use only codes 1 and 2.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showPreview();
                    return;
                case 2:
                    showPreview();
                    return;
                case 3:
                    showPreview();
                    return;
                case 4:
                    showPreview();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the main screen is started explicitly, so going back
        // from the editor, by key or by backButton, leads to vibhavapps_MainActivity.
        super.onBackPressed();
        startActivity(new Intent(this, vibhavapps_MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vibhavapps_activity_editor_new);
        // The dialog closes on whichever comes first: the 5 s timer, the ad loading, or 2 s after
        // an ad error.
        this.progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.progressDialog.setMessage("Loading Ads..");
        this.progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
        loadInterstitialAd();
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        screenHeight = this.metrics.heightPixels;
        screenWidth = this.metrics.widthPixels;
        this.relativeLayout = (RelativeLayout) findViewById(R.id.rel);
        this.frame = (FrameLayout) findViewById(R.id.frame);
        this.imageView = (ImageView) findViewById(R.id.img);
        this.footer = (LinearLayout) findViewById(R.id.footer);
        this.slimButton = (ImageView) findViewById(R.id.slim);
        this.tallButton = (ImageView) findViewById(R.id.tall);
        this.shapeButton = (ImageView) findViewById(R.id.shape);
        this.faceButton = (ImageView) findViewById(R.id.face);
        this.doneButton = (ImageView) findViewById(R.id.done);
        // showPreview() needs frame, imageView and the screen metrics, so it runs only after all
        // of them are set above.
        showPreview();
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.slimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tool button first snapshots the frame into the shared bitmap, which the
                // started activity takes as its input.
                ScreenUtils.sharedBitmap = captureView();
                startActivityForResult(new Intent(vibhavapps_EditorActivity.this, SlimTrimActivity.class), 1);
            }
        });
        this.tallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.sharedBitmap = captureView();
                startActivityForResult(new Intent(vibhavapps_EditorActivity.this, vibhavapps_MakeTallActivity.class), 2);
            }
        });
        this.shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.sharedBitmap = captureView();
                startActivityForResult(new Intent(vibhavapps_EditorActivity.this, vibhavapps_BodyShapeActivity.class), 2);
            }
        });
        this.faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.sharedBitmap = captureView();
                startActivityForResult(new Intent(vibhavapps_EditorActivity.this, vibhavapps_FaceShapeActivity.class), 1);
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here. albumName names the folder, saveDir must exist before
                // buildFilePath(), and saveBitmap must be set before saveBitmapToFile(). On
                // success the saved path goes to ViewImage as "imageID" and this screen
                // closes; on failure it stays open.
                albumName = getResources().getString(R.string.app_name);
                saveDir = getSaveDirectory();
                ScreenUtils.sharedBitmap = captureView();
                saveBitmap = ScreenUtils.sharedBitmap;
                // The snapshot is fitted to the full screen size, not the smaller preview area,
                // before it is written.
                saveBitmap = ScreenUtils.scaleToFit(saveBitmap, screenWidth, screenHeight);
                if (saveBitmapToFile()) {
                    Toast.makeText(getApplicationContext(), "Image Saved in " + albumName, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(vibhavapps_EditorActivity.this, ViewImage.class);
                    intent.putExtra("imageID", savedPath);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
