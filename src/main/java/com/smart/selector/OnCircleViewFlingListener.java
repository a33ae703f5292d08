/*
 * Turns fling gestures on the circle view into single rotate calls. The start point decides the
 * quadrant and the velocity signs decide the direction. Only a fling that starts in the top-right
 * quadrant and moves down-right or up-left rotates the wheel, passing true for a downward fling.
 * Example: in a 400x400 view, a fling from (300, 50) with positive velocities calls rotate(true).
 */
package com.smart.selector;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnCircleViewFlingListener extends GestureDetector.SimpleOnGestureListener {

    private CircleView mCircleView;

    public OnCircleViewFlingListener(CircleView circleView) {
        mCircleView = circleView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here makes GestureDetector keep tracking the gesture, so onFling can
        // still be reported.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean handled = false;

        boolean isTop = e1.getY() < mCircleView.getHeight() / 2.0f;
        boolean isLeft = e1.getX() < mCircleView.getWidth() / 2.0f;
        boolean goToRight = velocityX > 0;
        boolean goToDown = velocityY > 0;

        boolean direction = goToDown;
        if (!isTop) {
            direction = !goToDown;
        }

        if (isTop) {
            if (isLeft) {
                // Keine Bewegung möglich
            } else {
                if (goToDown && goToRight || !goToDown && !goToRight) {
                    mCircleView.rotate(direction);
                    handled = true;
                }
            }
        }
        // False means the fling was not used, for example one that starts in the bottom half or
        // the top-left quadrant.
        return handled;
    }
}
