package ixdator.bodyshapephotoeditor.gpuimage;

import android.graphics.Bitmap;

// SKELETON: replaced by the face-shape work.
public class GPUImage {
    public Bitmap c() {
        return null;
    }
}
