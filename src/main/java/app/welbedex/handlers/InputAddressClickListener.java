/*
 * Handles clicks on the address screen by action code: 0 checks the typed address and opens
 * MainActivity with it, 1 opens MainActivity with a fixed server address, and any other code
 * starts an image picker. Both paths that open MainActivity finish the address screen, so back
 * does not return to it.
 */
package app.welbedex.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

import id.sch.welbedex.InputAddress;
import id.sch.welbedex.MainActivity;
import id.sch.welbedex.R;

public final class InputAddressClickListener implements View.OnClickListener {
    public final int action;
    public final InputAddress activity;

    public InputAddressClickListener(InputAddress activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String inputUrl = activity.inputAddress.getText().toString().trim();
                if (inputUrl.isEmpty() || inputUrl.startsWith("http://") || inputUrl.startsWith(
                        "https://") || inputUrl.startsWith("www.")) {
                    View contentView = activity.findViewById(android.R.id.content);
                    Snackbar.make(contentView,
                            contentView.getResources().getText(R.string.err_msg_invalid_address),
                            0).show();
                } else {
                    // Any error shown on the input layout is cleared before leaving.
                    activity.inputLayoutAddress.setErrorEnabled(false);
                    Intent i = new Intent(activity, MainActivity.class);
                    i.putExtra("urlManual", activity.inputAddress.getText().toString());
                    activity.startActivity(i);
                    activity.finish();
                }
                break;
            case 1:
                Intent serverIntent = new Intent(activity, MainActivity.class);
                serverIntent.putExtra("urlServer", "cbt.sekolah.example");
                activity.startActivity(serverIntent);
                activity.finish();
                break;
            default:
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                // Request code 1 identifies the picked image when the result comes back to the
                // activity's onActivityResult.
                activity.startActivityForResult(pickIntent, 1);
                break;
        }
    }
}
