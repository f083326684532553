/*
 * Make-tall editor that stretches a horizontal band of a photo. onCreate fits
 * ScreenUtils.sharedBitmap to the screen and shows it in previewImage with two draggable cut
 * lines. Their positions, kept as layout margins, live in static fields that the two touch
 * handlers update and the split reads. The main button snapshots the preview, cuts it into strips
 * above, between and below the lines and shows them in editorLayout; the seek bar then redraws the
 * middle strip taller. Apply snapshots that layout into ScreenUtils.sharedBitmap and finishes with
 * RESULT_OK, while back first leaves editing and only then finishes.
 */
package ixdator.bodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ClickableViewAccessibility")
public class vibhavapps_MakeTallActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private DisplayMetrics displayMetrics;
    int screenHeight;
    int screenWidth;
    Bitmap sourceBitmap;
    boolean editing;
    int imageHeight;
    int cropOffset;
    Bitmap centerBitmap;
    Rect centerRect;
    /**
     * Cut positions shared by both touch handlers and the split: topCutDragPosition is the top
     * line's margin, topCutPosition sits 20 px above it and bounds the lower line, and
     * bottomCutPosition sits 20 px below the lower line's margin and is the row where the bottom
     * strip starts.
     */
    public static int bottomCutPosition = 180;
    public static int topCutDragPosition;
    public static int topCutPosition = 150;
    /**
     * Distance from the finger to the touched line's margin, set on ACTION_DOWN and read on the
     * following moves; both handlers share it.
     */
    private int touchOffsetY;
    private int maxCutY;
    private int dividerHeight;
    ImageView showcaseImage, topThumb, bottomThumb;
    ImageButton mainButton, backButton, applyButton, nextButton;
    SeekBar sizeSeekBar;
    LinearLayout editorLayout;
    RelativeLayout cropperLayout, controlsLayout, topThumbLayout, bottomThumbLayout;
    FrameLayout sliderFrame;
    Bitmap launcherBitmap;
    TextView screenTitle;

    ImageView previewImage;

    ImageView centerImage;

    /**
     * Shrinks a bitmap that is larger than the screen so it fits a box the screen width wide and
     * the screen height minus mar_pic tall, keeping its aspect ratio; a bitmap that already fits
     * comes back at its own size.
     */
    public Bitmap scaleToFit(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        RectF rectf = new RectF(0.0F, 0.0F, bitmap.getWidth(),
                bitmap.getHeight());
        RectF rectf2;
        // ScreenUtils.imageWidth holds the screen height and imageHeight the screen width, as
        // onCreate assigns them, so this compares the bitmap's height with the screen height and
        // its width with the screen width.
        if (bitmap.getHeight() > ScreenUtils.imageWidth
                || bitmap.getWidth() > ScreenUtils.imageHeight) {
            float screenMaxX = ScreenUtils.imageHeight;
            float screenMaxY = ScreenUtils.imageWidth - getResources().getDimension(R.dimen.mar_pic);
            rectf2 = new RectF(0.0F, 0.0F, screenMaxX,
                    screenMaxY);
        } else {
            rectf2 = new RectF(0.0F, 0.0F, bitmap
                    .getWidth(), bitmap.getHeight());
        }
        // CENTER uses the smaller of the two ratios: a 2000 x 3000 bitmap in a 1080 x 1800 box
        // scales by min(0.54, 0.6) = 0.54, giving 1080 x 1620.
        matrix.setRectToRect(rectf, rectf2,
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    boolean splitActive, selectionMode;

    {
        splitActive = false;
        selectionMode = true;
    }

    public void clickApply(View view) {
    }

    /**
     * Leaving the split view brings back the selection view with the cut lines, so the user can
     * move them and split again. Outside editing it finishes with RESULT_OK, leaving in
     * ScreenUtils.sharedBitmap whatever was last stored there: the scaled image from onCreate, or
     * the preview snapshot if a split was made and then backed out of.
     */
    public void onBackPressed() {
        if (editing) {
            // Resetting progress redraws the center strip at its original height. centerImage is
            // set only by a split that got its three strips; a split that failed before that has
            // no strip to redraw.
            if (centerImage != null) {
                sizeSeekBar.setProgress(0);
            }
            applyButton.setVisibility(View.GONE);
            mainButton.setVisibility(View.VISIBLE);
            selectionMode = true;
            splitActive = false;

            editing = false;

            cropperLayout.setVisibility(View.VISIBLE);
            sliderFrame.setVisibility(View.VISIBLE);

            editorLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);

        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnApply:
                // Without a split there is nothing new to store, so it finishes with sharedBitmap
                // as already set.
                if (splitActive) {
                    editorLayout.setDrawingCacheEnabled(true);
                    Bitmap cacheBitmap = editorLayout.getDrawingCache();
                    // Keeps all rows and drops cropOffset / 2 columns on the left: with cropOffset
                    // 40 and a 720 px wide cache the copy spans x 20 to 719, which is 700 px wide.
                    ScreenUtils.sharedBitmap = Bitmap.createBitmap(cacheBitmap, cropOffset / 2, 0,
                            cacheBitmap.getWidth() - cropOffset / 2, cacheBitmap.getHeight());
                    editorLayout.setDrawingCacheEnabled(false);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                return;
            case R.id.mainbtn:
                // Snapshots the preview as drawn, in view pixels, so the cut margins, measured in
                // the same space, index its rows. The copy is taken before the cache is disabled.
                previewImage.setDrawingCacheEnabled(true);
                ScreenUtils.sharedBitmap = Bitmap.createBitmap(previewImage.getDrawingCache());
                previewImage.setDrawingCacheEnabled(false);
                // The split reads sourceBitmap, which now holds this snapshot instead of the
                // unscaled image set in onCreate.
                sourceBitmap = ScreenUtils.sharedBitmap;
                try {
                    mainButton.setVisibility(View.GONE);
                    applyButton.setVisibility(View.VISIBLE);

                    cropperLayout.setVisibility(View.GONE);
                    sliderFrame.setVisibility(View.GONE);

                    nextButton.setVisibility(View.GONE);
                    editorLayout.setVisibility(View.VISIBLE);
                    editing = true;

                    controlsLayout.setVisibility(View.VISIBLE);

                    int offset1 = topCutDragPosition;
                    int offset2 = bottomCutPosition;

                    // createBitmap rejects a height of 0, so both cut lines are kept at row 1 or
                    // lower.
                    offset1 = offset1 < 1 ? 1 : offset1;
                    offset2 = offset2 < 1 ? 1 : offset2;

                    // Split the image into the part above, between and below the cut lines
                    Bitmap topBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            sourceBitmap.getWidth(), offset1);
                    // Example: a 1000 px tall snapshot with offset1 300 and offset2 520 gives
                    // strips of 300, 220 and 480 rows.
                    centerBitmap = Bitmap.createBitmap(sourceBitmap, 0, offset1,
                            sourceBitmap.getWidth(), offset2 - offset1);
                    // Whole-strip source rectangle that onProgressChanged draws from on each
                    // change.
                    centerRect = new Rect(0, 0, centerBitmap.getWidth(), centerBitmap.getHeight());
                    Bitmap bottomBitmap = Bitmap.createBitmap(sourceBitmap, 0, offset2,
                            sourceBitmap.getWidth(), sourceBitmap.getHeight() - offset2);
                    ImageView topImage = (ImageView) findViewById(R.id.ivTop);
                    centerImage = (ImageView) findViewById(R.id.ivCenter);
                    ImageView bottomImage = (ImageView) findViewById(R.id.ivBottom);
                    topImage.setImageBitmap(topBitmap);
                    centerImage.setImageBitmap(centerBitmap);
                    bottomImage.setImageBitmap(bottomBitmap);

                    selectionMode = false;
                    splitActive = true;
                } catch (Exception e) {
                    onBackPressed();
                }
                return;
            default:
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vibhavapps_activity_make_tall);
        // Reads the screen size in pixels; scaleToFit uses it through ScreenUtils.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        ScreenUtils.imageWidth = screenHeight;
        ScreenUtils.imageHeight = screenWidth;

        // sourceBitmap keeps the unscaled image until the first split replaces it, while
        // sharedBitmap is replaced by the scaled copy below.
        sourceBitmap = ScreenUtils.sharedBitmap;
        screenTitle = (TextView) findViewById(R.id.screen_title);

        backButton = (ImageButton) findViewById(R.id.btnBack);
        applyButton = (ImageButton) findViewById(R.id.btnApply);
        mainButton = (ImageButton) findViewById(R.id.mainbtn);
        nextButton = (ImageButton) findViewById(R.id.next);
        topThumb = (ImageView) findViewById(R.id.thumbTop);
        topThumbLayout = (RelativeLayout) findViewById(R.id.thumbToplay);
        bottomThumbLayout = (RelativeLayout) findViewById(R.id.thumbBottomlay);

        bottomThumb = (ImageView) findViewById(R.id.thumbBottom);
        cropperLayout = (RelativeLayout) findViewById(R.id.rl_cropper);
        previewImage = (ImageView) findViewById(R.id.imageView1);
        editorLayout = (LinearLayout) findViewById(R.id.llEditor);
        sliderFrame = (FrameLayout) findViewById(R.id.flSlider);
        sizeSeekBar = (SeekBar) findViewById(R.id.seek1);
        controlsLayout = (RelativeLayout) findViewById(R.id.rel);

        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        topThumbLayout.setOnTouchListener(topTouchListener);
        bottomThumbLayout.setOnTouchListener(bottomTouchListener);
        // The start value is set before the listener is attached, so onProgressChanged does not
        // run while centerBitmap is still null. A split shows the middle strip at its own height
        // whatever the bar shows.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(25);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the bounds, which gives the divider image's height without loading its
        // pixels; that height is the smallest gap kept between the two lines.
        BitmapFactory.decodeResource(getResources(), R.drawable.divider, options);
        dividerHeight = options.outHeight;
        // Measured on the unscaled image, since sourceBitmap still holds it here; it caps the
        // lower line's margin.
        maxCutY = (sourceBitmap.getHeight() - (options.outHeight / 2));
        launcherBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ScreenUtils.sharedBitmap = scaleToFit(ScreenUtils.sharedBitmap);
        previewImage.setImageBitmap(ScreenUtils.sharedBitmap);

        showcaseImage = (ImageView)findViewById(R.id.showcase);
        // An overlay shown on entry that a tap hides.
        showcaseImage.setVisibility(View.VISIBLE);
        showcaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseImage.setVisibility(View.GONE);
            }
        });
        // Runs once, when the preview first has a size. It moves the thumbs to one third and one
        // half of the preview height, replacing the margins set below, and stores the cuts where
        // the lines then show, as the touch handlers do. Returning true lets that frame draw.
        previewImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
                // Stored for the lower line's drag limit of imageHeight - 70.
                imageHeight = previewImage.getMeasuredHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topThumbLayout.getLayoutParams();
                layoutParams.topMargin = previewImage.getHeight() / 3;
                topThumbLayout.setLayoutParams(layoutParams);
                topCutDragPosition = layoutParams.topMargin;
                // Example: a 1200 px tall preview puts the top line at 400, so topCutPosition is
                // 380, and the lower line at 600, so bottomCutPosition is 620.
                topCutPosition = topCutDragPosition - 20;

                FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomThumbLayout.getLayoutParams();
                bottomLayoutParams.topMargin = previewImage.getHeight() / 2;
                bottomThumbLayout.setLayoutParams(bottomLayoutParams);
                bottomCutPosition = bottomLayoutParams.topMargin + 20;
                return true;
            }
        });
        // Example: a source 1500 px tall gives offset1 = 500 - 300 = 200 and offset2 = 300 + 250 =
        // 550. onPreDraw replaces these and bottomCutPosition before the lines are first drawn.
        int offset1 = (sourceBitmap.getHeight() / 3) - (sourceBitmap.getHeight() / 5);
        int offset2 = (sourceBitmap.getHeight() / 5 + sourceBitmap.getHeight() / 6);
        ((FrameLayout.LayoutParams) topThumbLayout.getLayoutParams()).topMargin = offset1;
        ((FrameLayout.LayoutParams) bottomThumbLayout.getLayoutParams()).topMargin = offset2;
        bottomCutPosition = offset2;

    }

    // Drags the lower cut line
    View.OnTouchListener bottomTouchListener = new View.OnTouchListener() {
        // Moves the lower line by changing its top margin. Returning true for every event keeps
        // the move events coming after ACTION_DOWN.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int actionYCoordinate = (int) motionEvent.getRawY();
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    bottomThumb.setBackgroundResource(R.drawable.line_down);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // Remembers where on the line the finger landed, so the line keeps that
                    // distance from the finger instead of jumping to it.
                    touchOffsetY = actionYCoordinate - layoutParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    bottomThumb.setBackgroundResource(R.drawable.line_down);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newY = actionYCoordinate - touchOffsetY;
                    // The line is first pulled up to 70 px above the preview's bottom. The move is
                    // then dropped if the line would come within dividerHeight of topCutPosition
                    // or reach maxCutY: with topCutPosition 380 and a 40 px divider, margins of
                    // 420 or less are ignored.
                    if (newY > (imageHeight - 70)) {
                        newY = imageHeight - 70;
                    }
                    if (newY <= topCutPosition + dividerHeight || newY >= maxCutY) {
                        return true;
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    bottomCutPosition = newY;
                    layoutParams1.topMargin = newY;
                    // The split row sits 20 px below the margin, matching onPreDraw.
                    bottomCutPosition += 20;
                    view.setLayoutParams(layoutParams1);
                default:
                    break;
            }
            return true;
        }
    };
    // Drags the upper cut line
    View.OnTouchListener topTouchListener = new View.OnTouchListener() {
        // Moves the upper line in the same way; its margin must stay above 0 and more than
        // dividerHeight above bottomCutPosition.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int actionYCoordinate = (int) motionEvent.getRawY();
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    topThumb.setBackgroundResource(R.drawable.line_up);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    touchOffsetY = actionYCoordinate - layoutParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    topThumb.setBackgroundResource(R.drawable.line_up);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newY = actionYCoordinate - touchOffsetY;
                    // With bottomCutPosition 620 and a 40 px divider the margin must stay between
                    // 1 and 579; other moves are ignored and the line stays where it is.
                    if (newY >= bottomCutPosition - dividerHeight || newY <= 0) {
                        return true;
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    topCutDragPosition = newY;
                    layoutParams1.topMargin = newY;
                    // topCutPosition trails the margin by 20 px and is what limits the lower line.
                    topCutPosition = topCutDragPosition - 20;
                    view.setLayoutParams(layoutParams1);
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Redraws the middle strip stretched to its height plus progress / 2 rows, always from the
     * unstretched centerBitmap so changes do not compound: a 220 row strip at progress 50 becomes
     * 245 rows, and at 100 it becomes 270. Progress 0, as onBackPressed sets it, gives the
     * original height.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        RectF rectf = new RectF(0.0F, 0.0F, centerBitmap.getWidth(), centerBitmap.getHeight() + progress / 2);
        Bitmap bitmap = Bitmap.createBitmap((int) rectf.right, (int) rectf.bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(centerBitmap, centerRect, rectf, null);
        centerImage.setImageBitmap(bitmap);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
