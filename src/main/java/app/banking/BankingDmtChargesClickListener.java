/*
 * Opens the DMTCharges screen from the given fragment when the attached view is clicked, with no
 * extras on the intent.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTCharges;
import androidx.fragment.app.Fragment;

public class BankingDmtChargesClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public BankingDmtChargesClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws if the fragment is detached when the click arrives.
        Intent intent = new Intent(fragment.requireContext(), DMTCharges.class);
        fragment.startActivity(intent);
    }
}
