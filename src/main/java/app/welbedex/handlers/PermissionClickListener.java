/*
 * Handles the permission screen's buttons: code 0 sends the task to the back and opens the address
 * screen in a new task with CLEAR_TOP, ending this screen with a fade. Any other code calls
 * onGrantClicked().
 */
package app.welbedex.handlers;

import android.content.Intent;
import android.view.View;

import id.sch.welbedex.InputAddress;
import id.sch.welbedex.PermissionActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionActivity activity;

    public PermissionClickListener(PermissionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.moveTaskToBack(true);
                Intent i = new Intent(activity, InputAddress.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                activity.finish();
                // The fade applies to the activity switch started just above.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
                break;
            default:
                activity.onGrantClicked();
        }
    }
}
