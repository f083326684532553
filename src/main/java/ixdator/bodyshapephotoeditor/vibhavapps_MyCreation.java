package ixdator.bodyshapephotoeditor;

import android.app.Activity;

// SKELETON: replaced by the My Creation work.
public class vibhavapps_MyCreation extends Activity {
    public static vibhavapps_MyCreation a;
}
