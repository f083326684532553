package ixdator.bodyshapephotoeditor.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: replaced by the face-shape work.
public class GPUImageView extends View {
    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
    }

    public void setFilter(n_2 filter) {
    }

    public void setScaleType(ImageRenderer.ScaleType scaleType) {
    }

    public void a() {
    }

    public GPUImage getGPUImage() {
        return new GPUImage();
    }
}
