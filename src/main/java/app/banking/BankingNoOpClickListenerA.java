package app.banking;

import android.view.View;

import com.fennotro.ui.BankingFragment;

/**
 * Clicks are accepted and do nothing.
 */
public class BankingNoOpClickListenerA implements View.OnClickListener {
    public BankingNoOpClickListenerA(BankingFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
