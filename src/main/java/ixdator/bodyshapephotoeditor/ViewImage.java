/*
 * Shows one saved image whose file path arrives in the "imageID" intent extra, and offers share,
 * delete and back actions on it. onCreate reads the screen size, decodes the file, passes it
 * through ScreenUtils.scaleToFit and then wires the three button listeners. The delete and back
 * paths both start vibhavapps_MyCreation with clear-top and clear-task flags and finish this
 * activity. Sharing sends the same file path out through a send intent.
 */
package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class ViewImage extends Activity {
    ImageView shareButton;
    int screenWidth;
    int screenHeight;
    ImageView deleteButton;
    ImageView backButton;
    Intent intent;
    String imagePath;
    private DisplayMetrics metrics;
    ImageView imageView;

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(getApplicationContext(), vibhavapps_MyCreation.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vibhavapps_activity_view);
        // Width and height are read once in onCreate and are not refreshed while the activity
        // lives.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        imageView = (ImageView) findViewById(R.id.img);
        shareButton = (ImageView) findViewById(R.id.share);
        deleteButton = (ImageView) findViewById(R.id.delete);
        backButton = (ImageView) findViewById(R.id.back);
        intent = getIntent();
        // This path is the only input; the share and delete handlers both act on the file it
        // names.
        imagePath = intent.getStringExtra("imageID");
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed straight on to scaleToFit.
        Bitmap b = BitmapFactory
                .decodeFile(imagePath, new BitmapFactory.Options());
        // 250 pixels are taken off the height bound, so on a 1080x1920 screen the bounds passed
        // are 1080 by 1670.
        imageView.setImageBitmap(ScreenUtils.scaleToFit(b, screenWidth, screenHeight-250));
        shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The path is read again from the extras here; it is the same value already held
                // in the imagePath field.
                String imagePath = getIntent().getExtras()
                        .getString("imageID");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // An empty recipient array leaves the address list blank in mail apps.
                sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                // The stream is a file URI built directly from the path, not a content URI.
                Uri screenshotUri = Uri.fromFile(new File(imagePath));
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Get "
                                        + getString(R.string.app_name)
                                        + " aplication from here http://play.google.com/store/apps/details?id="
                                        + getPackageName());
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share image"));
            }

        });
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                File fileDelete = new File(imagePath);
                // A file that no longer exists is ignored with no toast and no navigation.
                if (fileDelete.exists()) {
                    if (fileDelete.delete()) {
                        Log.e("-->", "file Deleted :" + imagePath);
                        Toast.makeText(getApplicationContext(), "Photo Deleted succesfully",
                                Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(getApplicationContext(), vibhavapps_MyCreation.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                    } else {
                        Log.e("-->", "file not Deleted :" + imagePath);
                    }
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The on-screen back button reuses the back-key handler, so both navigate the same
                // way.
                onBackPressed();
            }
        });
    }

}
