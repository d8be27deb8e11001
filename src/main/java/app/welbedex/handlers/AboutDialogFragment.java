/*
 * Supplies the about dialog: onCreateDialog fills a DialogBuilder's params object, then creates
 * the AlertDialog from it.
 */
package app.welbedex.handlers;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import alert.DialogBuilder;
import alert.DialogParams;

public class AboutDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder builder = new DialogBuilder(requireContext());
        // The fields are written straight into the builder's own params object, so each must be
        // set before create() runs.
        DialogParams params = builder.params;
        params.title = "Tentang Aplikasi";
        params.message = "\u00a9SEKOLAH CBT 2.0";
        params.positiveText = "OK";
        params.positiveListener = null;
        AlertDialog aboutDialog = builder.create();
        return aboutDialog;
    }
}
