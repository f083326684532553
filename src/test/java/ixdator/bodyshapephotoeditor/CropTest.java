/*
 * Robolectric tests of the crop screen: a PNG picked through the main screen's gallery button, a
 * camera JPEG carrying an EXIF turn, the ratio buttons and finger drags on the frame. Every pixel
 * of SRC has a different colour, so one pixel of a crop compared with SRC.getPixel shows where the
 * crop began. gallery() clicks the gallery button, writes SRC to the cache as a PNG and returns it
 * as the pick result. open() then builds the crop activity from the intent the main screen started
 * and idles the looper so loading has finished before a test reads the view or
 * ScreenUtils.sharedBitmap.
 */
package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;

import ixdator.bodyshapephotoeditor.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    // 400x300; each pixel's colour tells its place.
    static final Bitmap SRC = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

    static {
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 400; x++)
                SRC.setPixel(x, y, Color.rgb(x & 255, y & 255, x >> 8 | y >> 8 << 1));
    }

    /** The crop screen that the main screen opens for a picked PNG. */
    static Activity gallery() throws Exception {
        Activity main = Start.launch();
        main.findViewById(R.id.imgGalleryBtn).performClick();
        // The request intent is kept so receiveResult below can answer that exact request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File file = new File(main.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            SRC.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A RESULT_OK carrying the file's Uri makes the main screen start the crop screen, which
        // open() then builds.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return open(main);
    }

    static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static Activity open(Activity main) {
        Activity crop = Robolectric.buildActivity(vibhavapps_Crop_ImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles the main looper for six seconds so posted and delayed picture loading has run
        // before the caller looks at the crop view.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return crop;
    }

    @Test
    public void pickedPictureCropsIntoTheEditor() throws Exception {
        Activity crop = gallery();
        crop.findViewById(R.id.button16_9).performClick();
        // Runs AsyncTask work inline on the calling thread, so by the time the looper has idled
        // after Done, the cropped bitmap is stored and the editor has been started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        crop.findViewById(R.id.btnDone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(vibhavapps_EditorActivity.class.getName(), started(crop));
        Bitmap out = ScreenUtils.sharedBitmap;
        // 16:9 on 400x300 keeps the full width and is 400*9/16 = 225 high, centred with
        // (300-225)/2 = 37.5 rows above it.
        assertEquals("400x225", size(out));
        // The first row comes from source row 38, so the half row rounds up. The last pixel (399,
        // 224) then maps to source (399, 38 + 224 = 262).
        assertEquals(SRC.getPixel(0, 38), out.getPixel(0, 0));
        assertEquals(SRC.getPixel(399, 262), out.getPixel(399, 224));
    }

    @Test
    public void cameraPhotoShowsUprightAndSampled_backToMain() throws Exception {
        // A mounted state lets the camera intent carry an EXTRA_OUTPUT file, which the test writes
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = Start.launch();
        main.findViewById(R.id.imgCameraBtn).performClick();
        Intent shoot = shadowOf(main).getNextStartedActivityForResult().intent;
        // Red on top, blue below; EXIF says: turn it a quarter clockwise.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 1600, 300);
        canvas.drawColor(Color.RED);
        File file = new File(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 is ExifInterface.ORIENTATION_ROTATE_90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        shadowOf(main).receiveResult(shoot, Activity.RESULT_OK, null);
        Activity crop = open(main);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Sampled by 2 (not below the 320x470 screen), then turned: red on the right.
        assertEquals("600x800", size(shown));
        // 1600x1200 halved is 800x600, and the quarter turn makes it 600x800. The 300 red top
        // rows, halved to 150, become the rightmost columns 450-599. Column 590 is red and column
        // 10 is blue.
        assertTrue(Color.red(shown.getPixel(590, 400)) > 200);
        assertTrue(Color.blue(shown.getPixel(10, 400)) > 200);
        crop.findViewById(R.id.btnback).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(vibhavapps_MainActivity.class.getName(), started(crop));
    }

    @Test
    public void eachModeSetsTheLargestCentredFrameOfItsRatio() throws Exception {
        Activity crop = gallery();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Each row holds a button id and the crop width and height it must give on the 400x300
        // picture. For example, 9:16 takes the full 300 height and 300*9/16 = 168.75 width, cut to
        // 168.
        int[][] modes = {{R.id.buttonFitImage, 400, 300}, {R.id.button1_1, 300, 300}, {R.id.button3_4, 225, 300},
                {R.id.button4_3, 400, 300}, {R.id.button9_16, 168, 300}, {R.id.button16_9, 400, 225},
                {R.id.buttonCustom, 300, 300}, {R.id.buttonFree, 400, 300},
                {R.id.buttonShowCircleButCropAsSquare, 300, 300}, {R.id.buttonCircle, 300, 300}};
        Bitmap out = null;
        for (int[] mode : modes) {
            crop.findViewById(mode[0]).performClick();
            out = view.getCroppedBitmap();
            assertEquals(mode[1] + "x" + mode[2], size(out));
            // The crop's centre pixel equals the picture's centre (200, 150), which shows that
            // every frame is centred.
            assertEquals(SRC.getPixel(200, 150), out.getPixel(mode[1] / 2, mode[2] / 2));
            // The 300-wide square starts at (400-300)/2 = 50, so its top-left pixel is source (50,
            // 0).
            if (mode[0] == R.id.buttonShowCircleButCropAsSquare) assertEquals(SRC.getPixel(50, 0), out.getPixel(0, 0));
        }
        // CIRCLE, last: its corners are transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(299, 299)));
    }

    /** Drags the picture's point (x, y) by (dx, dy), in picture pixels. */
    static void drag(CropImageView view, float x, float y, float dx, float dy) {
        // Holds the start point and the end point in picture pixels. mapPoints turns both into
        // view coordinates through the view's image matrix.
        float[] p = {x, y, x + dx, y + dy};
        view.getImageMatrix().mapPoints(p);
        // The image matrix maps into the area inside the padding, but touch coordinates count from
        // the view's edge, so the padding is added back.
        int pad = view.getPaddingLeft(); // the same on every side
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN uses the start point at indexes 0-1. MOVE and UP use the end point at indexes
            // 2-3.
            int at = action == MotionEvent.ACTION_DOWN ? 0 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[at] + pad, p[at + 1] + pad, 0));
        }
    }

    /**
     * Checks the size and the top-left pixel. Since SRC colours are unique, that pixel fixes the
     * crop's origin exactly.
     */
    static void assertCrop(CropImageView view, int left, int top, int width, int height) {
        Bitmap out = view.getCroppedBitmap();
        assertEquals(width + "x" + height, size(out));
        assertEquals(SRC.getPixel(left, top), out.getPixel(0, 0));
    }

    @Test
    public void fingerMovesAndResizesTheFrameInsideThePicture() throws Exception {
        Activity crop = gallery();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // FREE starts as the whole picture; a corner goes anywhere inside it.
        drag(view, 400, 300, -100, -50);
        assertCrop(view, 0, 0, 300, 250);
        // The top-left corner pushed 80 px past the picture is held at (0, 0), so the 300x250
        // frame stays as it was.
        drag(view, 0, 0, -80, -80);
        assertCrop(view, 0, 0, 300, 250);
        // Dragging from the frame's centre (150, 125) moves the whole frame until it meets the
        // right and bottom edges: 400-300 = 100 and 300-250 = 50.
        drag(view, 150, 125, 500, 500);
        assertCrop(view, 100, 50, 300, 250);
        // 4:3 keeps its ratio, led by the side the finger took further.
        crop.findViewById(R.id.button4_3).performClick();
        drag(view, 400, 300, -100, -30);
        // The 4:3 frame starts at 400x300. The result keeps the height 300-30 = 270 and derives
        // the width 270*4/3 = 360.
        assertCrop(view, 0, 0, 360, 270);
        // The square stops at the picture's edges.
        crop.findViewById(R.id.button1_1).performClick();
        // The 300x300 square starts at left 50. Dragging its centre right and up stops it at left
        // 400-300 = 100, with top already at 0.
        drag(view, 200, 150, 500, -500);
        assertCrop(view, 100, 0, 300, 300);
    }
}
