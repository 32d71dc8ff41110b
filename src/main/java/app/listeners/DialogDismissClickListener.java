/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked, whatever the button
 * index.
 */
package app.listeners;

import android.content.DialogInterface;

public class DialogDismissClickListener implements DialogInterface.OnClickListener {

    public DialogDismissClickListener(PANApplicationResponseListener listener) { }

    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }

}
