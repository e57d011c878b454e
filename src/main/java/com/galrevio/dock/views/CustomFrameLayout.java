/*
 * Intercepts Back during key dispatch whenever a listener is set: both the press and the release
 * are consumed, so no child view ever sees either one, and the listener runs once per press, on
 * the release.
 */
package com.galrevio.dock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Root of the dock overlay. Back, once it reaches the overlay's focused window, is handed to the
 * listener instead of the views below.
 */
public class CustomFrameLayout extends FrameLayout {
    private KeyDispatchListener listener;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(KeyDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onKeyDispatched();
            }
            return true;
        }
        // Every other key, and Back while no listener is set, goes through the normal FrameLayout
        // dispatch to the focused child.
        return super.dispatchKeyEvent(event);
    }

    public interface KeyDispatchListener {
        void onKeyDispatched();
    }
}
