package app.welbedex.handlers;

import android.os.Handler;

import id.sch.welbedex.MainActivity;

/**
 * Pantau status pin tiap detik: jika pin mati setelah menyala, tampilkan peringatan.
 * Berhenti saat activity dihancurkan.
 */
public final class PinWatchTask implements Runnable {
    public final MainActivity activity;
    public final Handler handler;

    public PinWatchTask(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) return;
        boolean nowLocked = activity.isLockTaskLocked();
        if (activity.lastLockTaskLocked && !nowLocked) {
            activity.showCloseWarning();
        }
        activity.lastLockTaskLocked = nowLocked;
        handler.postDelayed(this, 1000);
    }
}
