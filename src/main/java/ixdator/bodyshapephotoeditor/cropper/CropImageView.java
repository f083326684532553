package ixdator.bodyshapephotoeditor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its bitmap fitted in the view (ImageView's FIT_CENTER) with a crop frame over it and the
 * rest of the picture dimmed. A finger moves the frame, or resizes it from a corner. The frame is
 * kept in the bitmap's own pixels, so the crop comes out at the picture's resolution whatever the
 * view's size, and can be taken before layout or off the UI thread.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    // How near a corner a finger must land to resize, and the smallest side a resize leaves, in dp.
    private static final float CORNER_DP = 24, MIN_SIDE_DP = 32;
    private static final int NONE = 0, MOVE = 1, CORNER = 2;

    private Bitmap bitmap;
    private CropMode mode = CropMode.FREE;
    private final RectF frame = new RectF();
    private int dragging = NONE;
    private boolean rightCorner, bottomCorner;
    // From the finger to the point it holds, in bitmap pixels, so the frame does not jump on touch.
    private float grabX, grabY;
    private final Paint dimPaint = new Paint(), linePaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density());
        handlePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /** The frame's part of the picture; for CIRCLE the corners outside the circle are transparent. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left), top = Math.round(frame.top);
        Bitmap crop = Bitmap.createBitmap(bitmap, left, top,
                Math.round(frame.right) - left, Math.round(frame.bottom) - top);
        // CIRCLE_SQUARE only shows a circle: its crop is the whole square.
        if (mode != CropMode.CIRCLE) {
            return crop;
        }
        Bitmap round = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, crop.getWidth(), crop.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(crop, 0, 0, paint);
        return round;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix toView = toView();
        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF box = new RectF(frame);
        toView.mapRect(picture);
        toView.mapRect(box);
        // Even-odd fill of the picture and the frame dims only what lies outside the frame.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(picture, Path.Direction.CW);
        if (isCircle()) {
            outside.addOval(box, Path.Direction.CW);
            canvas.drawOval(box, linePaint);
        } else {
            outside.addRect(box, Path.Direction.CW);
            canvas.drawRect(box, linePaint);
        }
        canvas.drawPath(outside, dimPaint);
        // The corners are the resize handles, also for the circle, whose frame is its square.
        float r = 5 * density();
        canvas.drawCircle(box.left, box.top, r, handlePaint);
        canvas.drawCircle(box.right, box.top, r, handlePaint);
        canvas.drawCircle(box.left, box.bottom, r, handlePaint);
        canvas.drawCircle(box.right, box.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        toView().invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = toBitmap.mapRadius(CORNER_DP * density());
                rightCorner = Math.abs(p[0] - frame.right) < Math.abs(p[0] - frame.left);
                bottomCorner = Math.abs(p[1] - frame.bottom) < Math.abs(p[1] - frame.top);
                float cornerX = rightCorner ? frame.right : frame.left;
                float cornerY = bottomCorner ? frame.bottom : frame.top;
                if (Math.abs(p[0] - cornerX) < slop && Math.abs(p[1] - cornerY) < slop) {
                    dragging = CORNER;
                    grabX = cornerX - p[0];
                    grabY = cornerY - p[1];
                } else if (frame.contains(p[0], p[1])) {
                    dragging = MOVE;
                    grabX = frame.left - p[0];
                    grabY = frame.top - p[1];
                } else {
                    dragging = NONE;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    moveTo(p[0] + grabX, p[1] + grabY);
                } else if (dragging == CORNER) {
                    resizeTo(p[0] + grabX, p[1] + grabY, toBitmap.mapRadius(MIN_SIDE_DP * density()));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return true;
        }
    }

    /** Width over height that the mode keeps, or 0 for FREE, which keeps none. */
    private float ratio() {
        switch (mode) {
            case FIT_IMAGE:
                return (float) bitmap.getWidth() / bitmap.getHeight();
            case RATIO_4_3:
                return 4f / 3;
            case RATIO_3_4:
                return 3f / 4;
            case RATIO_16_9:
                return 16f / 9;
            case RATIO_9_16:
                return 9f / 16;
            case FREE:
                return 0;
            default:
                // SQUARE, the circles, and CUSTOM, whose ratio nothing in the app sets.
                return 1;
        }
    }

    private boolean isCircle() {
        return mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE;
    }

    /** The largest frame of the mode's ratio inside the picture, centred; FREE takes it all. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight(), r = ratio();
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Puts the frame's top left at (x, y), as near as the picture's edges allow. */
    private void moveTo(float x, float y) {
        float w = frame.width(), h = frame.height();
        float left = Math.max(0, Math.min(x, bitmap.getWidth() - w));
        float top = Math.max(0, Math.min(y, bitmap.getHeight() - h));
        frame.set(left, top, left + w, top + h);
    }

    /** Takes the held corner towards (x, y); the opposite corner stays put. */
    private void resizeTo(float x, float y, float minSide) {
        float fixedX = rightCorner ? frame.left : frame.right;
        float fixedY = bottomCorner ? frame.top : frame.bottom;
        // The room between the fixed corner and the picture's edge on the held corner's side.
        float maxW = rightCorner ? bitmap.getWidth() - fixedX : fixedX;
        float maxH = bottomCorner ? bitmap.getHeight() - fixedY : fixedY;
        float w = Math.min(Math.max(rightCorner ? x - fixedX : fixedX - x, minSide), maxW);
        float h = Math.min(Math.max(bottomCorner ? y - fixedY : fixedY - y, minSide), maxH);
        float r = ratio();
        if (r > 0) {
            // The side the finger took further leads; then both shrink back inside the picture.
            if (w < h * r) {
                w = h * r;
            } else {
                h = w / r;
            }
            if (w > maxW) {
                w = maxW;
                h = w / r;
            }
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
        }
        float left = rightCorner ? fixedX : fixedX - w, top = bottomCorner ? fixedY : fixedY - h;
        frame.set(left, top, left + w, top + h);
    }

    /** Bitmap pixels to view pixels, the way ImageView draws its drawable inside the padding. */
    private Matrix toView() {
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        matrix.setScale((float) drawable.getIntrinsicWidth() / bitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / bitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }
}
