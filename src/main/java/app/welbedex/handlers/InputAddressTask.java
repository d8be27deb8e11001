/*
 * Runnable actions for the address screen, chosen by code. Codes 0 and 2 queue code 3 on the UI
 * thread only when the activity is alive, isLockTaskActive() is false and unpinHandled is clear.
 * Code 3 shows a non-cancelable closing notice and passes it to DialogTask with action 4 after
 * 2500 ms. Code 1 shows a not-found toast. The activity's unpinHandled flag keeps the notice from
 * being queued again.
 */
package app.welbedex.handlers;

import android.app.Dialog;
import android.widget.Toast;

import alert.DialogBuilder;
import alert.DialogParams;
import id.sch.welbedex.InputAddress;
import tasks.DialogTask;

public final class InputAddressTask implements Runnable {
    public final int action;
    public final InputAddress activity;

    public InputAddressTask(InputAddress activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Code 0 clears lockTaskStarted before the check, and code 2 leaves it untouched.
                activity.lockTaskStarted = false;
                // Jika aplikasi tidak disematkan, tampilkan dialog penutupan
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isLockTaskActive()
                        && !activity.unpinHandled) {
                    // The flag is set before isLockTaskActive() is called a second time, so a
                    // repeat run stops at the outer test. If that second call now returns true,
                    // the flag is cleared again so a later unpin can still raise the notice.
                    activity.unpinHandled = true;
                    if (activity.isLockTaskActive()) {
                        activity.unpinHandled = false;
                    } else {
                        activity.runOnUiThread(new InputAddressTask(activity, 3));
                    }
                }
                break;
            case 1:
                Toast.makeText(activity, "Hasil tidak ditemukan", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isLockTaskActive()
                        && !activity.unpinHandled) {
                    activity.unpinHandled = true;
                    if (activity.isLockTaskActive()) {
                        activity.unpinHandled = false;
                    } else {
                        activity.runOnUiThread(new InputAddressTask(activity, 3));
                    }
                }
                break;
            default: {
                DialogBuilder builder = new DialogBuilder(activity);
                DialogParams params = builder.params;
                params.message = "Aplikasi ditutup karena Anda tidak menyematkan aplikasi sesuai instruksi.";
                params.cancelable = false;
                Dialog alertDialog = builder.create();
                alertDialog.show();
                activity.handler.postDelayed(new DialogTask(activity, 4, alertDialog), 2500);
            }
            break;
        }
    }
}
