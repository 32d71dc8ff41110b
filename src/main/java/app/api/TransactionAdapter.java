/*
 * Renders Transaction items as clickable rows. Each getView call inflates layoutId and fills in
 * the name, amount, id, date and reason. It starts an ImageLoadTask for the transaction image and
 * labels and colours the status. A tap opens TransactionHistoryDetails with the transaction and
 * the isReport flag.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.HomeMenu.TransactionHistoryDetails;
import com.fennotro.quick_payee.R;

import java.util.ArrayList;

public class TransactionAdapter extends ArrayAdapter<Transaction> {

    public Context context;
    public int layoutId;
    public ArrayList<Transaction> items;
    public Boolean isReport;

    public TransactionAdapter(Context context, int layoutId, ArrayList<Transaction> items, Boolean isReport) {
        super(context, layoutId, items);

        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.isReport = isReport;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The recycled view is ignored, so each time a row is shown it is inflated again and a new
        // image load starts.
        view = inflater.inflate(layoutId, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView txtName = (TextView) view.findViewById(R.id.txt1);
        TextView txtStatus = (TextView) view.findViewById(R.id.txt2);
        TextView txtAmount = (TextView) view.findViewById(R.id.txt3);
        TextView txtId = (TextView) view.findViewById(R.id.txt4);
        TextView txtDate = (TextView) view.findViewById(R.id.txt5);
        TextView txtReason = (TextView) view.findViewById(R.id.txt6);

        // Declared final so the click listener below can capture it.
        final Transaction transaction = items.get(i);

        ImageLoadTask loadTask = new ImageLoadTask(imageView);
        // The image loads asynchronously into this row's ImageView.
        loadTask.execute(new String[]{transaction.image});

        txtName.setText(transaction.name);
        txtAmount.setText("\u20B9 " + transaction.amount);
        txtId.setText("Tx. ID " + transaction.transactionId);
        txtDate.setText(transaction.date);
        txtReason.setText(transaction.reason);

        // The status label and colour come from matching status against TransactionType names. An
        // unmatched status keeps the layout's default text and colour, and a null status throws
        // NullPointerException.
        if(transaction.status.equals(TransactionType.SUCCESS.toString())) {
            txtStatus.setTextColor(context.getResources().getColor(R.color.green));
            txtStatus.setText(R.string.success);
        } else if(transaction.status.equals(TransactionType.FAILED.toString())) {
            txtStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            txtStatus.setText(R.string.failed);
        } else if(transaction.status.equals(TransactionType.PENDING.toString())) {
            txtStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            txtStatus.setText(R.string.pending);
        } else if(transaction.status.equals(TransactionType.REFUND.toString())) {
            txtStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            txtStatus.setText(R.string.refund);
        } else if(transaction.status.equals(TransactionType.REQUEST.toString())) {
            txtStatus.setTextColor(context.getResources().getColor(R.color.gray));
            txtStatus.setText(R.string.request);
        }

        // The reason is shown only when there is no image URL. image must be non-null, because
        // equals is called on it here and it was also passed to the load task above.
        if(transaction.image.equals("")) {
            txtReason.setVisibility(View.VISIBLE);
        } else {
            txtReason.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransactionHistoryDetails.class);
                // This putExtra call requires Transaction to be Serializable or Parcelable for the
                // detail screen to receive it.
                intent.putExtra("Transaction", transaction);
                intent.putExtra("isReportView", isReport);
                context.startActivity(intent);
            }
        });

        ViewUtils.applyClickEffect(view);
        return view;
    }
}
