/*
 * Runs permission-screen steps by code: 0 shows a non-cancelable notice that carries a
 * ClickableSpan, and any other code calls runPermissionCheck().
 */
package app.welbedex.handlers;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import id.sch.welbedex.PermissionActivity;

public final class PermissionDialogTask implements Runnable {
    public final int action;
    public final PermissionActivity activity;

    public PermissionDialogTask(PermissionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                String text =
                        ("Aplikasi ini wajib disematkan. Jika tidak, maka aplikasi akan tertutup.\n\nDemi kelancaran ujian, dimohon untuk tidak menekan tombol power off (sleep mode) selama ujian.\n\nDan dilarang keras menggunakan headset/earphone/handsfree dan tombol navigasi (home, back dan recent).\n\nBila ada masalah, silakan hubungi 081200000000");
                SpannableString spannableString = new SpannableString(text);
                // Nomor kontak di akhir pesan dibuat dapat diklik
                ClickableSpan clickableSpan = new ContactLinkSpan(activity);
                // The span's start and end are fixed character offsets into text. Any edit to the
                // message must move them too, or the link covers the wrong characters, or setSpan
                // throws when the end passes the text length.
                spannableString.setSpan(clickableSpan, 307, 319, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // DialogButtonListener code 6 takes its default branch and only dismisses.
                AlertDialog alertDialog =
                        new AlertDialog.Builder(activity).setTitle("Mohon dibaca!!").setMessage(
                                spannableString).setCancelable(false).setPositiveButton("Mengerti",
                                new DialogButtonListener(6)).show();

                // The message TextView exists only after show() has built the dialog, and it needs
                // LinkMovementMethod for taps to reach the ClickableSpan.
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            default:
                activity.runPermissionCheck();
        }
    }
}
