package ixdator.bodyshapephotoeditor.wrapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: replaced by the body-shape work.
public class WarpView extends View {
    public WarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWarpBitmap(Bitmap bitmap) {
    }

    public void setMode(int mode) {
    }
}
