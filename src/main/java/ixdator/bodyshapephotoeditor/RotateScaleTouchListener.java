/*
 * Drag handler for a corner handle that resizes and rotates a target view around its center.
 * ACTION_DOWN records the start touch point, the target's size, margins and rotation, and the
 * handle's layout. Each ACTION_MOVE scales the target by the ratio of the current and starting
 * distances from the center, rotates it by the angle between those two vectors, copies the new
 * margins and size into SlimTrimActivity's static drag fields, and moves the handle to the rotated
 * bottom-right corner. MOVE relies on the fields that DOWN sets.
 */
package ixdator.bodyshapephotoeditor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout.LayoutParams;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class RotateScaleTouchListener implements OnTouchListener{

    private View view;
    public RotateScaleTouchListener(View v){
        view = v;
    }


    Point2D startPoint;
    int startWidth, startHeight, startLeftMargin, startTopMargin, startRotation;

    int touchWidth, touchHeight, touchLeftMargin, touchTopMargin;

    private LayoutParams touchParams, viewParams;

    /**
     * Truncates the result to two decimals. For example, 3.14159 becomes 314.159, then 314 after
     * the int cast, then 3.14.
     */
    private float distance(Point2D point1, Point2D point2){
        float dist = (int) (Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + 
                (point1.y - point2.y) * (point1.y - point2.y)) * 100);
        return dist/100;
    } 

    /**
     * Event coordinates are relative to the touched view. Adding that view's margins puts the
     * point in the parent's coordinate space, which is the same space as the center.
     */
    private Point2D pointFromEvent(LayoutParams parms, MotionEvent event){
        int x = (parms.leftMargin + (int) event.getX());
        int y = (parms.topMargin + (int) event.getY());
        return new Point2D(x,y);
    }

    /**
     * Finds the point's current angle from acos of its x offset over its distance. That angle is
     * in the range 0 to π, and the rotation is added to it.
     */
    private Point2D rotatePoint(Point2D center, Point2D point, float degrees){
        float dist = distance(center,point);
        double radians = (double)degrees*3.14159265359/180;
        double x = center.x + dist*Math.cos(Math.acos((point.x-center.x)/dist) + radians);
        double y = center.y + dist*Math.sin(radians + Math.acos((point.x-center.x)/dist));
        return new Point2D((int)x, (int)y);
    }

    private Point2D centerPoint;

    private void computeCenter(){
        centerPoint = new Point2D(view.getLeft()+view.getWidth()/2, 
                view.getTop()+view.getHeight()/2);
    }

    double rotationAngle;

    float lastRawX=-1;
    float lastRawY=-1;

    public boolean onTouch(View v, MotionEvent event) {
        // The mask strips the pointer index bits, so multi-touch variants compare by their base
        // action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            touchParams =(LayoutParams) v.getLayoutParams();
            viewParams = (LayoutParams) view.getLayoutParams();

            startPoint = pointFromEvent(touchParams, event);

            startWidth = viewParams.width;
            startHeight = viewParams.height;
            startLeftMargin = viewParams.leftMargin;
            startTopMargin = viewParams.topMargin;
            startRotation = (int) view.getRotation();

            touchLeftMargin = touchParams.leftMargin;
            touchTopMargin = touchParams.topMargin;
            touchWidth = touchParams.width;
            touchHeight = touchParams.height;

            lastRawX = event.getRawX();
            lastRawY = event.getRawY();

            computeCenter();
            
            break;

        case MotionEvent.ACTION_UP:
            break;

        case MotionEvent.ACTION_MOVE:

            float currentRawX = event.getRawX();
            float currentRawY = event.getRawY();
            // Moves of less than 5 px on both axes since the last handled position are ignored.
            // Since the last position is only updated past this check, small moves accumulate
            // until one reaches the threshold.
            if(lastRawX != -1 && Math.abs(currentRawX-lastRawX)<5 && Math.abs(currentRawY-lastRawY)<5)
                return false;

            lastRawX = currentRawX;
            lastRawY = currentRawY;

            Point2D center = centerPoint;
            Point2D bottomRightCornerPos = startPoint;
            Point2D newBottomRightCornerPos = pointFromEvent(touchParams, event);

            float r1 = distance(center, bottomRightCornerPos);
            float r2 = distance(center, newBottomRightCornerPos);

            // Example: if the touch started 100 px from the center and is now 150 px away, the
            // ratio is 1.5, so a 200 px wide view becomes 300 px wide.
            float ratio = r2/r1;

            int newWidth = (int)(startWidth * ratio);
            int newHeight = (int)(startHeight * ratio);
            int dWidth = newWidth - startWidth;
            int dHeight = newHeight - startHeight;

            // Shifts the margin by half the growth, so the center stays put. In the example, the
            // width grows by 100 and leftMargin drops by 50.
            viewParams.leftMargin = startLeftMargin - dWidth/2;
            viewParams.topMargin = startTopMargin - dHeight/2;
            SlimTrimActivity.dragLeft=viewParams.leftMargin;
            SlimTrimActivity.dragTop=viewParams.topMargin;
            
            viewParams.width = newWidth; SlimTrimActivity.dragWidth=newWidth;
            // dragRight is set 20 px inside the view's right edge.
            SlimTrimActivity.dragRight = (SlimTrimActivity.dragLeft+SlimTrimActivity.dragWidth)-20;
            viewParams.height = newHeight; SlimTrimActivity.dragHeight = newHeight;

            view.setLayoutParams(viewParams);

            float dotProduct = (bottomRightCornerPos.x-center.x)*(newBottomRightCornerPos.x-center.x) + 
                    (bottomRightCornerPos.y-center.y)*(newBottomRightCornerPos.y-center.y);

            // acos alone gives 0 to 180 degrees. The cross-product comparison below tells
            // clockwise from counter-clockwise, and turns one of them into 360 - angle.
            double angle = Math.acos(dotProduct / (r1*r2))*180/3.14159265359;

            // NaN happens when r1 or r2 is zero, or when rounding pushes the cosine past ±1.
            if(Double.isNaN(angle)){
                // acos undefined: snap to the side of the previous angle
                angle = (rotationAngle < 90 || rotationAngle > 270) ? 0 : 180; 
            } else if ( (newBottomRightCornerPos.y - center.y) * (bottomRightCornerPos.x - center.x) <
                    (bottomRightCornerPos.y - center.y) * (newBottomRightCornerPos.x - center.x)){
                angle = 360 - angle;
            }
            rotationAngle = angle;

            // The angle is measured from the start of this drag, so it is added to the rotation
            // recorded at ACTION_DOWN rather than to the current rotation.
            float rot = (float)(startRotation + rotationAngle) % 360; 
            view.setRotation(rot);

            //move the handle to the rotated bottom-right corner
            Point2D newHandleCenterPos = rotatePoint(center, new Point2D(
                    view.getLeft() + view.getWidth(), view.getTop() + view.getHeight()), rot);

            touchParams.leftMargin = newHandleCenterPos.x - touchWidth/2;
            touchParams.topMargin = newHandleCenterPos.y - touchHeight/2;


            v.setLayoutParams(touchParams);

            break;
        }
        // Returns false in every case, so the event is also passed on to the touched view's own
        // touch handling.
        return false;
    }
}
