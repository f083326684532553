package ixdator.bodyshapephotoeditor.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Turns the picture into its filtered picture with android.graphics on the CPU, and draws that
 * into a view. The filtered picture is kept until the picture, the filter or its amounts change.
 */
public class ImageRenderer {
    public enum ScaleType { CENTER_INSIDE }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    private Bitmap image;
    private GPUImageFilter filter = new DefaultFilter();
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private Bitmap output;

    void setImage(Bitmap image) {
        this.image = image;
        output = null;
    }

    void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        output = null;
    }

    void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Drops the kept picture, so the next one is made with the filter's current amounts. */
    void refresh() {
        output = null;
    }

    Bitmap getOutput() {
        if (output == null && image != null) {
            output = filter.filter(image);
        }
        return output;
    }

    void draw(Canvas canvas, int width, int height) {
        Bitmap picture = getOutput();
        if (picture == null) {
            return;
        }
        float scale = 1;
        if (scaleType == ScaleType.CENTER_INSIDE) {
            // Shrinks a picture larger than the view to fit it, keeping its shape; a smaller one
            // keeps its size. Either way it is centred.
            scale = Math.min(1, Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight()));
        }
        float w = picture.getWidth() * scale;
        float h = picture.getHeight() * scale;
        bounds.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        canvas.drawBitmap(picture, null, bounds, paint);
    }
}
