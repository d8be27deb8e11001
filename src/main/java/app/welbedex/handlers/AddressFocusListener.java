/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the view it
 * watches, whenever that view loses focus; gaining focus is ignored. InputAddressTest checks both
 * directions on the address field.
 */
package app.welbedex.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import id.sch.welbedex.InputAddress;

/**
 * Sembunyikan keyboard saat kolom alamat tidak lagi fokus.
 */
public final class AddressFocusListener implements View.OnFocusChangeListener {
    public final InputAddress activity;

    public AddressFocusListener(InputAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
