/*
 * Mutable holder for a dialog's title, message, custom view, list items, two buttons with their
 * listeners, and cancelability; DialogBuilder.create() reads every field, and all of them start
 * null except cancelable, which starts true.
 */
package alert;

import android.content.DialogInterface;
import android.view.View;

/**
 * Isi dialog yang dikumpulkan sebelum DialogBuilder membuatnya.
 */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemListener;
}
