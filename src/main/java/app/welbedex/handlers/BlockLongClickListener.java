/*
 * Returning true consumes every long press, so the view's default long-click handling never runs.
 */
package app.welbedex.handlers;

import android.view.View;

public final class BlockLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
