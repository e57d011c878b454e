/*
 * Pins down SwipeGestureListener's direction rules: fromAngle splits the circle into 90-degree
 * sectors whose lower bound belongs to the new direction, and getDirection reads its arguments as
 * start x, start y, end x, end y in screen coordinates, where y grows downward.
 */
package com.galrevio.dock;

import static org.junit.Assert.assertEquals;

import com.galrevio.dock.gesture.SwipeGestureListener;
import com.galrevio.dock.gesture.SwipeGestureListener.SwipeDirection;

import org.junit.Test;

public class SwipeGestureListenerTest {
    @Test
    public void directionRangesIncludeTheirStart() {
        // Each sector start is paired with a value just below it, so 44.9 stays right while 45
        // turns up.
        double[] angles = {0, 44.9, 45, 134.9, 135, 224.9, 225, 314.9, 315, 359.9};
        SwipeDirection[] expected = {SwipeDirection.right, SwipeDirection.right, SwipeDirection.up, SwipeDirection.up,
                SwipeDirection.left, SwipeDirection.left, SwipeDirection.down, SwipeDirection.down,
                SwipeDirection.right, SwipeDirection.right};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("angle " + angles[i], expected[i], SwipeDirection.fromAngle(angles[i]));
        }
    }

    @Test
    public void screenYGrowsDownward() {
        SwipeGestureListener listener = new SwipeGestureListener();
        assertEquals(SwipeDirection.up, listener.getDirection(0, 100, 0, 0));
        assertEquals(SwipeDirection.down, listener.getDirection(0, 0, 0, 100));
        assertEquals(SwipeDirection.right, listener.getDirection(0, 0, 100, 0));
        assertEquals(SwipeDirection.left, listener.getDirection(100, 0, 0, 0));
    }
}
