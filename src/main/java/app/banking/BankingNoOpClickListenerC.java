package app.banking;

import android.view.View;

import com.fennotro.ui.BankingFragment;

/**
 * Clicks are accepted and do nothing.
 */
public class BankingNoOpClickListenerC implements View.OnClickListener {
    public BankingNoOpClickListenerC(BankingFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
