/*
 * Copies the name of a tapped bank from the search list into the bank-name field of the add-bank
 * screen.
 */
package app;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.AddBank;

import app.api.BankItem;

public class BankSelectListener implements AdapterView.OnItemClickListener {

    public final AddBank bankActivity;

    public BankSelectListener(AddBank bankActivity) {
        this.bankActivity = bankActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item comes from the search view's own adapter at the tapped position, and it must be
        // a BankItem for the cast to succeed.
        BankItem bank = (BankItem) bankActivity.bankSearch.getAdapter().getItem(position);
        bankActivity.bankName.setText(bank.name);
    }
}
