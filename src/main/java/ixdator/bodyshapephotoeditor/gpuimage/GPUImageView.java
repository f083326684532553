/*
 * Shows a picture through a filter: each setter passes its value to one ImageRenderer, shared with
 * the GPUImage from getGPUImage(), then redraws.
 */
package ixdator.bodyshapephotoeditor.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** Shows its picture through its filter. */
public class GPUImageView extends View {
    private final ImageRenderer renderer = new ImageRenderer();
    /**
     * Sharing the renderer makes getBitmapWithFilterApplied() return the same filtered picture
     * that this view draws.
     */
    private final GPUImage gpuImage = new GPUImage(renderer);

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        renderer.setImage(bitmap);
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
        invalidate();
    }

    public void setScaleType(ImageRenderer.ScaleType scaleType) {
        renderer.setScaleType(scaleType);
        invalidate();
    }

    /** Draws again after the filter's amounts changed. */
    public void requestRender() {
        // Changing a filter's amounts does not drop the kept output, so without this the old
        // picture stays.
        renderer.refresh();
        invalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filtered picture is made on the first draw after a change, then reused.
        renderer.draw(canvas, getWidth(), getHeight());
    }
}
