/*
 * Opens the dispute summary screen from any fragment on click and sets isDMT to true on the
 * intent.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.DisputeSummary;
import androidx.fragment.app.Fragment;

public class DisputeSummaryClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public DisputeSummaryClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DisputeSummary.class);
        // This is a boolean extra under the key isDMT, the same key the fund request launch uses.
        intent.putExtra("isDMT", true);
        fragment.startActivity(intent);
    }
}
