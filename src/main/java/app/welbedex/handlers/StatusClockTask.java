/*
 * Writes the current time as 24-hour HH:mm into the activity's status text and reposts itself on
 * the activity's handler every second, so the shown minute changes within about a second of the
 * real one.
 */
package app.welbedex.handlers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import id.sch.welbedex.MainActivity;

/**
 * Jam di status bar: tulis waktu sekarang (HH:mm), ulangi tiap detik.
 */
public final class StatusClockTask implements Runnable {
    public final MainActivity activity;

    public StatusClockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        activity.handler.postDelayed(this, 1000);
    }
}
