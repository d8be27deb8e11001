package app.welbedex.handlers;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import alert.CompatDialog;
import alert.DialogBuilder;
import alert.DialogParams;

public class AboutDialogFragment extends DialogFragment {
    @Override
    public final Dialog H() {
        DialogBuilder builder = new DialogBuilder(B());
        DialogParams params = (DialogParams) builder.params;
        params.title = "Tentang Aplikasi";
        params.message = "\u00a9SEKOLAH CBT 2.0";
        params.positiveText = "OK";
        params.positiveListener = null;
        CompatDialog aboutDialog = builder.create();
        return aboutDialog;
    }
}
