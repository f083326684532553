package ixdator.bodyshapephotoeditor.wrapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ixdator.bodyshapephotoeditor.gpuimage.ShapeFilter;

/**
 * Shows a picture drawn to the view's size. In MODE_SWELL pressing or moving a finger swells the
 * picture under it with the shape filter's bulge, so rubbing one spot keeps growing it.
 */
public class WarpView extends View {
    public static final int MODE_SWELL = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap bitmap;
    private ShapeFilter shapeFilter;
    private int mode;

    public WarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The swells make new pictures, so the one given here is never changed. */
    public void setWarpBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getWarpBitmap() {
        return bitmap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The bulge a touch applies, with the strength and size that the screen's seek bars set. */
    public void setShapeFilter(ShapeFilter shapeFilter) {
        this.shapeFilter = shapeFilter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != MODE_SWELL || bitmap == null || shapeFilter == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The picture fills the view, so the finger's share of the view is its share of the
            // picture.
            shapeFilter.setCenter(event.getX() / getWidth(), event.getY() / getHeight());
            bitmap = shapeFilter.filter(bitmap);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }
}
