/*
 * Receives autofill callbacks and writes a debug log line under the tag "Autofill" when the
 * autofill input UI appears or disappears.
 */
package app.welbedex.handlers;

import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;

/**
 * Mencatat event autofill ke log.
 */
public final class AutofillEventLogger extends AutofillManager.AutofillCallback {
    @Override
    public void onAutofillEvent(View view, int event) {
        // Any other event code, such as EVENT_INPUT_UNAVAILABLE, is ignored.
        if (event == AutofillManager.AutofillCallback.EVENT_INPUT_SHOWN) {
            Log.d("Autofill", "Dialog autofill ditampilkan");
        } else if (event == AutofillManager.AutofillCallback.EVENT_INPUT_HIDDEN) {
            Log.d("Autofill", "Dialog autofill ditutup");
        }
    }
}
