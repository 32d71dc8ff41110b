/*
 * Turns a products reply into rows on the Vendors screen. onResponse casts the listener to
 * Vendors, empties its products layout, then inflates one product_view row per product with its
 * name and its price. Error replies leave the screen unchanged.
 */
package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennotro.market_price.Vendors;
import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the VENDOR_DETAILS reply and lists the vendor's products, one row each, in the
 * Vendors screen.
 */
public class VendorCallRequest implements ApiResponseListener {
    public Context context;
    public CallActionListener listener;
    public String vendorId;
    public String categoryId;

    public VendorCallRequest(Context context, CallActionListener listener, String vendorId, String categoryId) {
        this.context = context;
        this.listener = listener;
        this.vendorId = vendorId;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                // If the listener is not a Vendors screen, this cast throws, the catch below
                // prints it, and nothing on screen changes.
                Vendors vendors = (Vendors) listener;
                // Clearing first means a repeated reply replaces the old rows instead of adding to
                // them.
                vendors.productsLayout.removeAllViews();
                JSONArray products = new JSONObject(response).getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    // A product without product_name or price throws here, so the rows added
                    // before it stay and the rest are skipped.
                    View row = LayoutInflater.from(context).inflate(R.layout.product_view, null);
                    ((TextView) row.findViewById(R.id.tvProductName)).setText(product.getString("product_name"));
                    ((TextView) row.findViewById(R.id.tvProductPrice)).setText(product.getString("price"));
                    vendors.productsLayout.addView(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
