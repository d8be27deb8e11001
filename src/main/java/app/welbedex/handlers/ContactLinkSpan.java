/*
 * Clickable span that, when tapped, reads back the exact text it covers in the tapped TextView and
 * opens the dialer with that text as a tel: number. It must sit in a Spanned shown by a TextView,
 * or the casts fail; ACTION_DIAL only fills in the number.
 */
package app.welbedex.handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import id.sch.welbedex.PermissionActivity;

/**
 * Nomor kontak yang dapat diklik: membuka telepon dengan nomor itu.
 */
public final class ContactLinkSpan extends ClickableSpan {
    public final PermissionActivity activity;

    public ContactLinkSpan(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        CharSequence number = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this));
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
