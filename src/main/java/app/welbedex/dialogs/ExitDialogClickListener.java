/*
 * Click handler for the exit dialog's confirming button. It starts the activity's exit sound when
 * a player exists, then schedules MainActivityTask code 3 on the activity's handler, delayed by
 * the sound's duration in milliseconds so it runs once the sound ends, or with no delay when there
 * is no player.
 */
package app.welbedex.dialogs;

import android.content.DialogInterface;

import app.welbedex.handlers.MainActivityTask;
import id.sch.welbedex.MainActivity;

/**
 * Tombol "Ya" dialog keluar: bunyikan suara keluar, lalu hapus cache dan tutup aplikasi.
 */
public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ExitDialogClickListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int delay = 0;
        if (activity.exitPlayer != null) {
            activity.exitPlayer.start();
            delay = activity.exitPlayer.getDuration();
        }
        activity.handler.postDelayed(new MainActivityTask(activity, 3), delay);
    }
}
