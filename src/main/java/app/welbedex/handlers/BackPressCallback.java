package app.welbedex.handlers;

import androidx.activity.OnBackPressedCallback;

/**
 * Callback kosong untuk blokir back: tidak melakukan apa-apa selama callback aktif.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        // sengaja kosong - cegah back
    }
}
