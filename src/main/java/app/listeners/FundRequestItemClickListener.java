package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.api.BankItem;

import com.fennotro.HomeMenu.FundRequest;

public class FundRequestItemClickListener implements AdapterView.OnItemClickListener {

    private final FundRequest request;

    public FundRequestItemClickListener(FundRequest request) {
        this.request = request;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Copies the picked bank's id into txtFromBankID. The cast assumes the adapter of
        // txtFromBank holds only BankItem entries.
        BankItem item = (BankItem) request.txtFromBank.getAdapter().getItem(position);
        request.txtFromBankID.setText(item.id);
    }

}
