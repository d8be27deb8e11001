/*
 * Builds an AppCompat AlertDialog from a context and a DialogParams holder that callers fill in
 * before calling create(). create() copies every holder field onto an AlertDialog.Builder, so
 * fields left unset are passed on as null and cancelable keeps its default of true.
 */
package alert;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Membuat AlertDialog dari isi DialogParams.
 */
public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setView(params.view)
                .setItems(params.items, params.itemListener)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .setCancelable(params.cancelable)
                .create();
    }
}
