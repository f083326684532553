package ixdator.bodyshapephotoeditor;

import android.app.Activity;

// SKELETON: replaced by the slim work.
public class SlimTrimActivity extends Activity {
    public static int dragStartLeft, dragLeft, dragRight, dragTop, a, b, c, d, e;
}
