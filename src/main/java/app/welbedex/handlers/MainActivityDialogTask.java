/*
 * Ends the app after the closing notice; MainActivityTask runs it with code 1 after a 2500 ms
 * delay. Code 0 starts a fresh MainActivity in a new task hidden from recents and removes the
 * current task. Any other code finishes every activity in the affinity. Both paths then end the
 * process with System.exit(0).
 */
package app.welbedex.handlers;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import id.sch.welbedex.MainActivity;

public final class MainActivityDialogTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainActivityDialogTask(MainActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (dialog.isShowing()) dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
                activity.finishAndRemoveTask();
                System.exit(0);
                break;
            default:
                try {
                    // Exceptions from dismissing are swallowed so the exit steps below still run.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                activity.finishAffinity();
                System.exit(0);
                break;
        }
    }
}
