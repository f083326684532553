package ixdator.bodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Slim screen. A box over the editor's picture marks the part to slim: DragTouchListener moves it,
 * RotateScaleTouchListener sizes it from the handle on its corner, and both publish its place
 * through the statics below. The seek bar pulls that part in towards the box's middle line. Save
 * writes the result to ScreenUtils.sharedBitmap and returns RESULT_OK; back leaves without a
 * result.
 */
public class SlimTrimActivity extends Activity {

    /**
     * The box's place in picture pixels: left (and the left at the start of a drag), right (left +
     * width - 20) and top, with dragWidth and dragHeight its size.
     */
    public static int dragStartLeft, dragLeft, dragRight, dragTop, dragHeight, dragWidth;

    ImageView imageView;
    View box, handle;
    SeekBar slimSeek;
    Bitmap sourceBitmap, slimBitmap;

    /**
     * Pulls the box's columns in towards its middle line, always from the unslimmed sourceBitmap.
     * Each column takes the pixel from further out, by strength * u * (1 - |u|) of the half width,
     * u being its place from -1 at the left edge to 1 at the right: nothing at the middle and at
     * both edges, and with strength at most 1 the columns keep their order. The pull also fades to
     * nothing at the box's top and bottom, so the picture has no seam there.
     */
    Bitmap slim(int progress) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] slimmed = pixels.clone();
        // The box may hang over the picture's edges; only its part on the picture changes.
        int left = Math.max(dragLeft, 0), right = Math.min(dragLeft + dragWidth, width);
        int top = Math.max(dragTop, 0), bottom = Math.min(dragTop + dragHeight, height);
        float half = dragWidth / 2f, middle = dragLeft + half;
        for (int y = top; y < bottom; y++) {
            float strength = progress / 100f * (float) Math.sin(Math.PI * (y + 0.5f - dragTop) / dragHeight);
            for (int x = left; x < right; x++) {
                float u = (x + 0.5f - middle) / half;
                int from = (int) Math.floor(middle + (u + strength * u * (1 - Math.abs(u))) * half);
                slimmed[y * width + x] = pixels[y * width + Math.min(Math.max(from, 0), width - 1)];
            }
        }
        Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (right > left && bottom > top) {
            bitmap.setPixels(slimmed, top * width + left, width, left, top, right - left, bottom - top);
        }
        return bitmap;
    }

    public void onClickSave(View view) {
        // The slimmed picture alone: the box and handle are views over it, not part of it.
        ScreenUtils.sharedBitmap = slimBitmap;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_slim_trim);
        int width = vibhavapps_EditorActivity.bitmapWidth;
        int height = vibhavapps_EditorActivity.bitmapHeight;
        // At the editor's picture size, a place in the frame is the same place in the picture.
        sourceBitmap = Bitmap.createScaledBitmap(ScreenUtils.sharedBitmap, width, height, true);
        slimBitmap = sourceBitmap;

        FrameLayout frame = (FrameLayout) findViewById(R.id.slim_frame);
        frame.getLayoutParams().width = width;
        frame.getLayoutParams().height = height;
        imageView = (ImageView) findViewById(R.id.slim_image);
        imageView.setImageBitmap(sourceBitmap);

        // The box starts at half the picture's size in its middle. The listeners publish its place
        // only when touched, so the statics start from here.
        dragWidth = width / 2;
        dragHeight = height / 2;
        dragStartLeft = dragLeft = width / 4;
        dragTop = height / 4;
        dragRight = dragLeft + dragWidth - 20;
        box = findViewById(R.id.slim_box);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(dragWidth, dragHeight);
        boxParams.leftMargin = dragLeft;
        boxParams.topMargin = dragTop;
        box.setLayoutParams(boxParams);
        // The handle is centred on the box's bottom-right corner, as RotateScaleTouchListener
        // places it.
        handle = findViewById(R.id.slim_handle);
        FrameLayout.LayoutParams handleParams = (FrameLayout.LayoutParams) handle.getLayoutParams();
        handleParams.leftMargin = dragLeft + dragWidth - handleParams.width / 2;
        handleParams.topMargin = dragTop + dragHeight - handleParams.height / 2;
        box.setOnTouchListener(new DragTouchListener(handle));
        handle.setOnTouchListener(new RotateScaleTouchListener(box));

        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        slimSeek = (SeekBar) findViewById(R.id.slim_seek);
        slimSeek.setMax(100);
        slimSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                slimBitmap = slim(progress);
                imageView.setImageBitmap(slimBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
