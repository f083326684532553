/*
 * Moves a view and a companion overlay view together as a finger drags across the screen. On
 * ACTION_DOWN it captures both views' layout params (only the first time), the raw touch point and
 * the starting margins of each view. On ACTION_MOVE it adds the finger's offset since that down to
 * every starting margin and reapplies the params. The dragged view's left, right and top positions
 * are also written to static fields of SlimTrimActivity on each move.
 */
package ixdator.bodyshapephotoeditor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class DragTouchListener implements View.OnTouchListener {


    /**
     * Raw screen point of the latest ACTION_DOWN; every move measures its offset from here, so it
     * must be set before any ACTION_MOVE arrives.
     */
    Point2D downPoint;

    /**
     * Fetched once, on the first down, then edited in place and reassigned to the overlay on each
     * move.
     */
    FrameLayout.LayoutParams overlayParams;


    FrameLayout.LayoutParams targetParams;

    int startLeftMargin;
    int startOverlayLeft;
    int startOverlayTop;
    int startTopMargin;
    private View overlayView;


    DragTouchListener(View view) {
        this.overlayView = view;
    }

    /**
     * Raw coordinates, truncated to int, keep the offset in screen pixels, so it doesn't shift as
     * the dragged view moves under the finger.
     */
    private Point2D toTouchPoint(MotionEvent motionEvent) {
        return new Point2D((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions other than down and move are ignored.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (this.targetParams == null) {
                    this.targetParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                }
                if (this.overlayParams == null) {
                    this.overlayParams = (FrameLayout.LayoutParams) this.overlayView.getLayoutParams();

                }
                this.downPoint = toTouchPoint(motionEvent);
                SlimTrimActivity.dragStartLeft = this.targetParams.leftMargin;
                SlimTrimActivity.dragLeft = SlimTrimActivity.dragStartLeft;

                this.startLeftMargin = SlimTrimActivity.dragLeft;
                SlimTrimActivity.dragTop = this.targetParams.topMargin;
                this.startTopMargin = SlimTrimActivity.dragTop;

                this.startOverlayLeft = this.overlayParams.leftMargin;
                this.startOverlayTop = this.overlayParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                Point2D touchPoint = toTouchPoint(motionEvent);
                // Example: down at (300, 500) with leftMargin 40 and width 200, then a move to
                // (350, 480) gives dx 50 and dy -20, so leftMargin becomes 90, dragRight becomes
                // 270 and topMargin drops by 20.
                float dx = touchPoint.x - this.downPoint.x;
                float dy = touchPoint.y - this.downPoint.y;
                SlimTrimActivity.dragLeft = (int) (this.startLeftMargin + dx);
                // right edge of the dragged view, inset by 20 pixels
                SlimTrimActivity.dragRight = SlimTrimActivity.dragLeft + this.targetParams.width - 20;
                this.targetParams.leftMargin = SlimTrimActivity.dragLeft;

                SlimTrimActivity.dragTop = (int) (this.startTopMargin + dy);
                this.targetParams.topMargin = SlimTrimActivity.dragTop;
                view.setLayoutParams(this.targetParams);
                this.overlayParams.leftMargin = (int) (this.startOverlayLeft + dx);
                this.overlayParams.topMargin = (int) (this.startOverlayTop + dy);
                this.overlayView.setLayoutParams(this.overlayParams);
                break;
        }
        // Not consuming the event leaves it to the view's own touch handling as well.
        return false;
    }


}
