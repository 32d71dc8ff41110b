/*
 * Click handler that builds a Vendors intent from three text views and the activity's category,
 * reading them at click time so the values match what the row shows at that moment.
 */
package app.vendor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.market_price.MarketPrice;
import com.fennotro.market_price.Vendors;

/**
 * Opens the tapped vendor of a market category with the four extras Vendors needs.
 */
public class VendorClickListener implements View.OnClickListener {
    public MarketPrice activity;
    public TextView vendorId, vendorName, businessName;

    public VendorClickListener(MarketPrice activity, TextView vendorId, TextView vendorName, TextView businessName) {
        this.activity = activity;
        this.vendorId = vendorId;
        this.vendorName = vendorName;
        this.businessName = businessName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Vendors.class);
        // Each text view's current text becomes a string extra, and a blank view still sends its
        // key.
        intent.putExtra("vendor_id", vendorId.getText().toString());
        intent.putExtra("vendor_name", vendorName.getText().toString());
        intent.putExtra("business_name", businessName.getText().toString());
        intent.putExtra("category_id", activity.category);
        activity.startActivity(intent);
    }
}
