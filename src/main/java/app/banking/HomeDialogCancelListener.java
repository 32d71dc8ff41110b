/*
 * Cancels the dialog it was built with whenever the attached view is clicked. Dialog.cancel,
 * unlike dismiss, also runs any cancel listener set on that dialog.
 */
package app.banking;

import android.app.Dialog;
import android.view.View;

import com.fennotro.ui.HomeFragment;

public class HomeDialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public HomeDialogCancelListener(HomeFragment.PopupImageTask popupImageTask, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
