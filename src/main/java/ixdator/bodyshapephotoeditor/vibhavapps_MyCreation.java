package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the pictures saved in AppConfig.imageFolder. A tapped cell opens ViewImage through
 * ImageGridAdapter, which closes this screen through the static instance.
 */
public class vibhavapps_MyCreation extends Activity {
    public static vibhavapps_MyCreation instance;

    /**
     * The main screen finished when it opened this one, so back starts it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, vibhavapps_MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.vibhavapps_activity_my_creation);
        ArrayList<String> imagePaths = new ArrayList<String>();
        // listFiles() is null until the first save creates the folder, which leaves the grid
        // empty. Sorting the img_<millis>.jpg names puts the pictures in the order they were saved.
        File[] files = new File(AppConfig.imageFolder).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }
        ((GridView) findViewById(R.id.grid)).setAdapter(new ImageGridAdapter(this, imagePaths));
    }
}
