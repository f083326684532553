package ixdator.bodyshapephotoeditor.gpuimage;

import android.graphics.Bitmap;

/**
 * The base filter that every filter extends. It turns a picture into a new picture and leaves the
 * one it is given unchanged; this base keeps the pixels as they are.
 */
public class GPUImageFilter {

    public Bitmap filter(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
