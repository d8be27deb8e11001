/*
 * Runnable that dismisses a dialog and then ends the app: finishAffinity closes this activity's
 * task stack and System.exit(0) stops the process.
 */
package tasks;

import android.app.Dialog;

import id.sch.welbedex.InputAddress;

/**
 * Menutup dialog lalu menutup aplikasi sepenuhnya.
 */
public final class DialogTask implements Runnable {
    public final int action;
    public final InputAddress activity;
    public final Dialog dialog;

    public DialogTask(InputAddress activity, int action, Dialog dialog) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A failing dismiss is swallowed so the exit still happens.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        activity.finishAffinity();
        System.exit(0);
    }
}
