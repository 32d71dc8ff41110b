/*
 * Opens the FundRequest screen on click, tagging the launch with a type of BANK and an isDMT flag
 * set to true.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundRequest;
import androidx.fragment.app.Fragment;

public class BankingFundRequestClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public BankingFundRequestClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), FundRequest.class);
        // The extra keys are plain strings, so they must match the names the target screen looks
        // up.
        intent.putExtra("type", "BANK");
        intent.putExtra("isDMT", true);
        fragment.startActivity(intent);
    }
}
