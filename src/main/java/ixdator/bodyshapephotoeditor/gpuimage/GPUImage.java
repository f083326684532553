package ixdator.bodyshapephotoeditor.gpuimage;

import android.graphics.Bitmap;

/** The picture of a GPUImageView as its filter makes it. */
public class GPUImage {
    private final ImageRenderer renderer;

    GPUImage(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    /** The filtered picture at the picture's own size, or null before a picture is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return renderer.getOutput();
    }
}
