/*
 * Runs the face shape editing screen. It takes the photo from ScreenUtils.sharedBitmap, shows it
 * in a GPU image view through a ShapeFilter, and lets two seek bars set the filter's bulge and
 * shape amounts, re-rendering on each change. Saving renders the filtered bitmap back into
 * sharedBitmap, returns RESULT_OK and closes the screen, so the editor redraws its preview. Undo
 * and redo switch between an unfiltered view and shapeFilter. The view and the filters sit in
 * static fields, so the static applyFilter() acts on the instance created last.
 */
package ixdator.bodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ixdator.bodyshapephotoeditor.gpuimage.BlendFilter;
import ixdator.bodyshapephotoeditor.gpuimage.DefaultFilter;
import ixdator.bodyshapephotoeditor.gpuimage.GPUImageView;
import ixdator.bodyshapephotoeditor.gpuimage.ImageRenderer;
import ixdator.bodyshapephotoeditor.gpuimage.ShapeFilter;
import ixdator.bodyshapephotoeditor.gpuimage.WarpFilter;

public class vibhavapps_FaceShapeActivity extends Activity {
    Animation zoomInAnimation;
    Animation moveAnimation;

    SeekBar bulgeSeek, shapeSeek;
    /**
     * Static so that applyFilter() can reach them; each onCreate() replaces them with new filters.
     */
    static ShapeFilter shapeFilter;
    static WarpFilter warpFilter;
    static BlendFilter blendFilter;
    /**
     * Set to false when the import hint panel is tapped away.
     */
    boolean showImportHint = true;

    ImageView firstHand, thirdHand, fourthHand;
    RelativeLayout demoSaveLayout;

    ImageView breastFrame0, breastFrame1, breastFrame2, breastFrame3, breastFrame4;

    static GPUImageView gpuView;
    ImageView backButton;
    /**
     * Last amounts set by the seek bars, in toScale() units.
     */
    float bulgeAmount, shapeAmount;

    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    /**
     * Reattaches shapeFilter with its last amounts, restoring the effect after onClickUnDo()
     * swapped in DefaultFilter.
     */
    public static void applyFilter() {

        gpuView.setFilter(shapeFilter);

    }

    /**
     * Same ad flow as the editor screen: on load the dialog closes and the ad shows; after an
     * error the dialog closes 2 s later.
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
     * Maps seek bar progress to a filter amount as progress × 0.005. The bulge bar, with max 200,
     * gives 0 to 1.0, and the shape bar, with max 100, gives 0 to 0.5. Progress 40 gives 0.2, the
     * starting amount set in onCreate().
     */
    public float toScale(int progress) {
        return progress * 0.5f / 100.0f;
    }

    /**
     * Reapplies shapeFilter only when AppConfig.imageFolder or AppConfig.exportFolder is set; when
     * both are null, redo does nothing.
     */
    public void onClickReDo(View view) {

        if (!(AppConfig.imageFolder == null && AppConfig.exportFolder == null)) {
            applyFilter();
        }

    }

    /**
     * Copies the bitmap rendered with the current filter into ScreenUtils.sharedBitmap, which the
     * editor's onActivityResult() then shows through showPreview(). If anything throws, the error
     * text is shown as a toast, no result is set and the screen stays open.
     */
    public void onClickSave(View view) {

        try {
            gpuView.setDrawingCacheEnabled(true);

            ScreenUtils.sharedBitmap = Bitmap.createBitmap(gpuView.getGPUImage().getBitmapWithFilterApplied());
            // The result is set before finish() so that the editor receives RESULT_OK.
            setResult(RESULT_OK);
            gpuView.setDrawingCacheEnabled(false);
            finish();
        } catch (Exception e) {
            ScreenUtils.showToast(this, e.toString());
        }
    }

    /**
     * Shows sharedBitmap unfiltered again. It still holds the input until a save, so this drops
     * all shape edits. The seek amounts stay in shapeFilter for onClickReDo().
     */
    public void onClickUnDo(View view) {

        gpuView.setFilter(new DefaultFilter());
        gpuView.setImage(ScreenUtils.sharedBitmap);

    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vibhavapps_activity_face_shape);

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

        gpuView = (GPUImageView) findViewById(R.id.my_gpu1);
        bulgeSeek = (SeekBar) findViewById(R.id.my_seek);
        shapeSeek = (SeekBar) findViewById(R.id.my_shape);
        demoSaveLayout = (RelativeLayout) findViewById(R.id.my_demo_save);

        backButton = (ImageView)findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The diagonal is rounded to one decimal, so 5.46 becomes "5.5" with a point in any
        // locale, then parsed into AppConfig.scaleFactor.
        AppConfig.scaleFactor = Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(ScreenUtils.getScreenDiagonalInches(this)));

        // New filters on every create replace the static ones from any earlier instance; both
        // amounts start at 0.2 until a seek bar moves.
        shapeFilter = new ShapeFilter();
        warpFilter = new WarpFilter();
        blendFilter = new BlendFilter();

        shapeFilter.setBulgeAmount(0.2f);
        shapeFilter.setShapeAmount(0.2f);

        gpuView.setScaleType(ImageRenderer.ScaleType.CENTER_INSIDE);
        // The bounds come from the editor's showPreview(): screenHeightPx holds its width and
        // screenWidthPx its height, so the input is fitted to the same screenWidth by screenHeight
        // - 250 area.
        gpuView.setImage(ScreenUtils.scaleToFit(ScreenUtils.sharedBitmap, ScreenUtils.screenHeightPx, ScreenUtils.screenWidthPx));

        new GpuFilterSelector.FilterSelector(shapeFilter);
        gpuView.setFilter(shapeFilter);

        // Twice the steps of the shape bar, so bulge can reach 1.0 while shape stops at 0.5.
        bulgeSeek.setMax(200);
        bulgeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bulgeAmount = toScale(progress);
                shapeFilter.setBulgeAmount(bulgeAmount);
                // Asks the view to redraw so the new amount shows while the bar is being dragged.
                gpuView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shapeSeek.setMax(100);
        shapeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shapeAmount = toScale(progress);
                shapeFilter.setShapeAmount(shapeAmount);

                gpuView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((ViewStub) findViewById(R.id.stub_import)).inflate();
        findViewById(R.id.panel_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImportHint = false;
                view.setVisibility(View.GONE);

            }
        });
        firstHand = (ImageView) findViewById(R.id.hand1);
        thirdHand = (ImageView) findViewById(R.id.hand3);
        fourthHand = (ImageView) findViewById(R.id.hand4);

        breastFrame0 = (ImageView) findViewById(R.id.shape_breast);
        breastFrame1 = (ImageView) findViewById(R.id.shape_breast1);
        breastFrame2 = (ImageView) findViewById(R.id.shape_breast2);
        breastFrame3 = (ImageView) findViewById(R.id.shape_breast3);
        breastFrame4 = (ImageView) findViewById(R.id.shape_breast4);

        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        moveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);

        // Only thirdHand of the later hands is shown; fourthHand stays hidden.
        thirdHand.setVisibility(View.VISIBLE);
        fourthHand.setVisibility(View.GONE);

        // firstHand plays hand_come. The listener is attached right after startAnimation(), which
        // still works because the end callback arrives later on the main thread.
        final Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hand_come);
        firstHand.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                thirdHand.startAnimation(moveAnimation);
                // All four steps are posted together when hand_come ends, at 300, 400, 500 and 600
                // ms. Each one shows a single frame and hides the other four, so frames 1 to 4
                // appear in turn and frame 4 stays visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        breastFrame0.setVisibility(View.GONE);
                        breastFrame1.setVisibility(View.VISIBLE);
                        breastFrame2.setVisibility(View.GONE);
                        breastFrame3.setVisibility(View.GONE);
                        breastFrame4.setVisibility(View.GONE);
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        breastFrame0.setVisibility(View.GONE);
                        breastFrame1.setVisibility(View.GONE);
                        breastFrame2.setVisibility(View.VISIBLE);
                        breastFrame3.setVisibility(View.GONE);
                        breastFrame4.setVisibility(View.GONE);
                    }
                }, 400);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        breastFrame0.setVisibility(View.GONE);
                        breastFrame1.setVisibility(View.GONE);
                        breastFrame2.setVisibility(View.GONE);
                        breastFrame3.setVisibility(View.VISIBLE);
                        breastFrame4.setVisibility(View.GONE);
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        breastFrame0.setVisibility(View.GONE);
                        breastFrame1.setVisibility(View.GONE);
                        breastFrame2.setVisibility(View.GONE);
                        breastFrame3.setVisibility(View.GONE);
                        breastFrame4.setVisibility(View.VISIBLE);
                    }
                }, 600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }
}
