/*
 * Tests Done in the editor, the saved-picture screen (ViewImage) and My Creation. open() builds a
 * screen and idles the looper so posted work has run. next() checks the class of the screen the
 * given one started last, then builds it from that intent. editor() puts a 200x100 picture, red on
 * the left and blue on the right, in ScreenUtils.sharedBitmap and opens the editor. saved() chains
 * the main screen, the editor, Done and ViewImage, so the share and delete tests start on a file
 * just written.
 */
package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The editor's preview, back and Done, the saved-picture screen and My Creation. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Before
    public void mount() {
        // Runs before each test, so the editor's Done and My Creation find external storage
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return activity;
    }

    /** Builds the screen that the given one started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** An editor on a 200x100 picture, red on the left half and blue on the right. */
    static vibhavapps_EditorActivity editor() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        ScreenUtils.sharedBitmap = picture;
        return open(vibhavapps_EditorActivity.class, null);
    }

    /** A JPEG's colour rounded to full channels. */
    static int near(int c) {
        // Snaps each channel to 0 or 255 around 128, so JPEG noise such as (250, 3, 6) still
        // compares equal to Color.RED.
        return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
    }

    /** Saves through Done and opens the saved-picture screen on the file. */
    static ViewImage saved() {
        open(vibhavapps_MainActivity.class, null);
        vibhavapps_EditorActivity editor = editor();
        editor.findViewById(R.id.done).performClick();
        return next(editor, ViewImage.class);
    }

    @Test
    public void editorFitsThePictureAndBackOpensTheMainScreen() {
        vibhavapps_EditorActivity editor = editor();
        ImageView image = editor.findViewById(R.id.img);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 200x100 fitted into the 320x220 box (the screen less 250 px in height).
        assertEquals(320, shown.getWidth());
        assertEquals(160, shown.getHeight());
        editor.findViewById(R.id.back).performClick();
        next(editor, vibhavapps_MainActivity.class);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneSavesTheShownPictureAsJpegAndShowsIt() {
        ViewImage view = saved();
        File file = new File(view.imagePath);
        // The file lies in AppConfig.imageFolder, which is the "Body Shape Photo Editor" folder at
        // the root of external storage. Its name is img_ followed by digits.
        assertEquals(new File(AppConfig.imageFolder), file.getParentFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Body Shape Photo Editor"), file.getParentFile());
        assertTrue(file.getName().matches("img_\\d+\\.jpg"));
        assertEquals("Image Saved in Body Shape Photo Editor", ShadowToast.getTextOfLatestToast());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath(), options);
        // The decoder's MIME type shows that the content really is JPEG, not just the name.
        assertEquals("image/jpeg", options.outMimeType);
        // The shown picture, wider than tall, fitted into the 320x470 screen.
        assertEquals(320, jpeg.getWidth());
        int y = jpeg.getHeight() / 2;
        // Samples the middle row a quarter and three quarters across, well inside each colour
        // half, so JPEG edge blur does not reach them.
        assertEquals(Color.RED, near(jpeg.getPixel(jpeg.getWidth() / 4, y)));
        assertEquals(Color.BLUE, near(jpeg.getPixel(jpeg.getWidth() * 3 / 4, y)));
        ImageView image = view.findViewById(R.id.img);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void shareSendsTheFile() {
        ViewImage view = saved();
        view.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(view.imagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAndBackOpenMyCreation() {
        ViewImage view = saved();
        File file = new File(view.imagePath);
        view.findViewById(R.id.back).performClick();
        next(view, vibhavapps_MyCreation.class);
        assertTrue(view.isFinishing());
        // Back alone keeps the file.
        assertTrue(file.exists());
        // The first ViewImage is finishing, so a new one is built from the same intent to reach
        // Delete.
        view = open(ViewImage.class, view.getIntent());
        view.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        next(view, vibhavapps_MyCreation.class);
        assertTrue(view.isFinishing());
    }

    @Test
    public void myCreationGridsTheSavedPicturesAndOpensTheTappedOne() throws Exception {
        vibhavapps_MainActivity main = open(vibhavapps_MainActivity.class, null);
        main.findViewById(R.id.imgMyCreationBtn).performClick();
        vibhavapps_MyCreation creation = next(main, vibhavapps_MyCreation.class);
        // No picture has been saved yet in this test, so the grid is empty.
        assertEquals(0, ((GridView) creation.findViewById(R.id.grid)).getCount());
        creation.onBackPressed();
        main = next(creation, vibhavapps_MainActivity.class);

        File folder = new File(AppConfig.imageFolder);
        // The folder may not exist before the first save, so it is created before the files are
        // written.
        folder.mkdirs();
        // Two pictures named as Done names them, and a file that is no picture.
        new File(folder, "notes.txt").createNewFile();
        File[] files = {new File(folder, "img_1000.jpg"), new File(folder, "img_2000.jpg")};
        for (File f : files) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(f == files[0] ? Color.GREEN : Color.YELLOW);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        main.findViewById(R.id.imgMyCreationBtn).performClick();
        creation = next(main, vibhavapps_MyCreation.class);
        GridView grid = creation.findViewById(R.id.grid);
        // notes.txt gets no cell, so only the two JPEG files are shown.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.grid_item).performClick();
        ViewImage view = next(creation, ViewImage.class);
        // The second cell opens img_2000.jpg, so the grid lists the files in that order here.
        assertEquals(files[1].getAbsolutePath(), view.imagePath);
        assertTrue(creation.isFinishing());
    }
}
