/*
 * Maps an action code fixed at construction to what a dialog button does: code 0 exits the
 * process, 1 and 2 cancel the dialog, and every other code dismisses it.
 */
package app.welbedex.handlers;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                System.exit(0);
                break;
            case 1:
                // cancel() also fires any cancel listener set on the dialog before dismissing it,
                // which dismiss() does not.
                dialog.cancel();
                break;
            case 2:
                dialog.cancel();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
