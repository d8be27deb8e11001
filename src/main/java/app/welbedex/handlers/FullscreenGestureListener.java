/*
 * Lets a double tap leave fullscreen: if the window has FLAG_FULLSCREEN, it clears the flag, shows
 * the action bar and four navigation buttons again, and unchecks the fullscreen menu item to
 * match.
 */
package app.welbedex.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import id.sch.welbedex.MainActivity;

import java.util.Objects;

public final class FullscreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public FullscreenGestureListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Masking and comparing tests only the fullscreen bit, whatever other window flags are
        // set.
        if ((activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) ==
                WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requireNonNull throws NullPointerException if the activity has no support action
            // bar.
            Objects.requireNonNull(activity.getSupportActionBar()).show();
            activity.backButton.setVisibility(View.VISIBLE);
            activity.forwardButton.setVisibility(View.VISIBLE);
            activity.exitButton.setVisibility(View.VISIBLE);
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.fullscreenItem.setChecked(false);
        }
        // Always true, so each double tap counts as handled even outside fullscreen.
        return true;
    }
}
