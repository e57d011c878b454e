/*
 * Turns a fling into one of four swipe directions and passes it to onSwipe, which subclasses
 * override; the base onSwipe returns false, so the fling is not consumed.
 */
package com.galrevio.dock.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public boolean onSwipe(SwipeDirection direction) {
        return false;
    }

    public SwipeDirection getDirection(float x1, float y1, float x2, float y2) {
        return SwipeDirection.fromAngle(getAngle(x1, y1, x2, y2));
    }

    // Angle of the swipe in degrees, 0 to 360, counter-clockwise from the positive x axis
    public double getAngle(float x1, float y1, float x2, float y2) {
        // atan2 takes y1 - y2 because screen y grows downward; adding 180 twice then taking mod
        // 360 maps (-180, 180] onto [0, 360). Example: (0,0) to (10,-10) gives 45, which is up.
        double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
        return (rad * 180 / Math.PI + 180) % 360;
    }

    public enum SwipeDirection {
        up, down, left, right;

        public static SwipeDirection fromAngle(double angle) {
            // Each 90-degree band is half-open, so 45 is up and 135 falls through to left, as does
            // everything from 135 to 225.
            if (inRange(angle, 45, 135)) {
                return up;
            }
            else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return right;
            }
            else if (inRange(angle, 225, 315)) {
                return down;
            }
            else {
                return left;
            }
        }

        private static boolean inRange(double angle, float init, float end) {
            return (angle >= init) && (angle < end);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.onSwipe(
            getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY())
        );
    }
}
