/*
 * Handles a tap in the Wi-Fi list: the tapped index picks an SSID, then a second dialog asks for
 * its password. Connect hands the field to WifiConnectClickListener, and Cancel dismisses.
 */
package app.welbedex.handlers;

import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import alert.DialogBuilder;
import alert.DialogParams;
import id.sch.welbedex.MainActivity;

public final class WifiListClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String[] networks;

    public WifiListClickListener(MainActivity activity, String[] networks) {
        this.activity = activity;
        this.networks = networks;
    }

    @Override
    public void onClick(DialogInterface wifiDialog, int which) {
        // which is the list position, so networks must match the order of the shown items; for
        // example, tapping the second row gives networks[1].
        String selectedSSID = networks[which];
        EditText passwordInput = new EditText(activity);
        passwordInput.setHint("Password (kosongkan jika open WiFi)");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        DialogBuilder connectDialog = new DialogBuilder(activity);
        DialogParams params = connectDialog.params;
        params.title = "Hubungkan ke " + selectedSSID;
        params.view = passwordInput;
        params.positiveText = "Connect";
        // The EditText itself is passed, so the password is read when Connect is pressed, not now.
        params.positiveListener = new WifiConnectClickListener(activity, passwordInput, selectedSSID);
        params.negativeText = "Batal";
        params.negativeListener = new DialogButtonListener(4);
        connectDialog.create().show();
    }
}
