/*
 * Handles taps in the package picker list shown in a dialog. The chosen PackageItem's id goes into
 * tvPackageID and its name into txtPackage, and the dialog is then closed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.HomeMenu.MemberRegistration;

public class MemberRegistrationPopupItemClickListener implements AdapterView.OnItemClickListener {

    private final MemberRegistration registration;
    private final ListView listView;
    private final AlertDialog dialog;

    public MemberRegistrationPopupItemClickListener(MemberRegistration registration, ListView listView, AlertDialog dialog) {
        this.registration = registration;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads from the list view given to the constructor, not the adapterView argument; the
        // cast assumes that list holds only PackageItem entries.
        MemberRegistration.PackageItem item = (MemberRegistration.PackageItem) listView.getItemAtPosition(position);
        registration.tvPackageID.setText(item.packageID);
        registration.txtPackage.setText(item.packageName);
        // Dismissed only after both fields are set, so the dialog closes with the form already
        // updated.
        dialog.dismiss();
    }

}
