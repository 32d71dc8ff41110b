/*
 * Launches the DMT earnings screen from any fragment when the attached view is clicked. The intent
 * carries no extras, and requireContext throws if the fragment is detached.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMyEarning;
import androidx.fragment.app.Fragment;

public class DMTMyEarningClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public DMTMyEarningClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTMyEarning.class);
        fragment.startActivity(intent);
    }
}
