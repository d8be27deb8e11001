/*
 * Saves the field's full text to SharedPreferences under "urlManual" after every edit, including
 * when the field is emptied.
 */
package app.welbedex.handlers;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

public final class UrlSaveWatcher implements TextWatcher {
    public final SharedPreferences prefs;

    public UrlSaveWatcher(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // apply() updates memory at once and writes to disk asynchronously, so typing never waits
        // on storage.
        prefs.edit().putString("urlManual", s.toString()).apply();
    }
}
