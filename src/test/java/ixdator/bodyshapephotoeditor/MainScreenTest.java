package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Camera and gallery ask for a picture; cancelling either leaves the main screen open. */
    @Test
    public void cameraAndGalleryAskForAPictureAndCancelStays() {
        vibhavapps_MainActivity main = Robolectric.setupActivity(vibhavapps_MainActivity.class);
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.imgCameraBtn).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT names the file the camera app is to write, here temp.jpg at the root of
        // external storage.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);

        main.findViewById(R.id.imgGalleryBtn).performClick();
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The cancelled result carries a data Uri, so the test shows that the picture is ignored
        // whenever the code is RESULT_CANCELED.
        shadow.receiveResult(gallery, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://media/1")));
        assertFalse(main.isFinishing());
        // Both started intents were consumed above, so null here means neither cancellation
        // started another screen.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void myCreationOpensTheSavedPictures() {
        vibhavapps_MainActivity main = Robolectric.setupActivity(vibhavapps_MainActivity.class);

        main.findViewById(R.id.imgMyCreationBtn).performClick();

        assertEquals(vibhavapps_MyCreation.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
