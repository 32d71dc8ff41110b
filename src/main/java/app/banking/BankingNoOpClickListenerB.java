package app.banking;

import android.view.View;

import com.fennotro.ui.BankingFragment;

/**
 * Clicks are accepted and do nothing.
 */
public class BankingNoOpClickListenerB implements View.OnClickListener {
    public BankingNoOpClickListenerB(BankingFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
