/*
 * Opens the Razorpay checkout for an existing order in two steps. requestKey asks the server for
 * the Razorpay key, and the reply, through RazorpayKeyCallback, calls openCheckout with that key.
 * openCheckout builds the options JSON from the stored amount, order id and description, the app
 * name, the theme colour and the customer details, then opens checkout on the stored activity.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fennotro.quick_payee.R;
import com.razorpay.Checkout;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RazorpayCheckout {
    public Context context;
    public Activity activity;
    public String amount;
    public String orderId;
    public String description;

    public RazorpayCheckout(Context context, Activity activity, String amount, String orderId, String description) {
        this.context = context;
        this.activity = activity;
        this.amount = amount;
        this.orderId = orderId;
        this.description = description;
    }

    /**
     * CryptoUtils.customerDetails must be set before this runs, since its fields fill the prefill block.
     */
    public void openCheckout(String key) {
        Checkout checkout = new Checkout();
        checkout.setKeyID(key);
        checkout.setImage(R.drawable.logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", this.context.getResources().getString(R.string.app_name));
            options.put("description", this.description);
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("order_id", this.orderId);

            JSONObject preFill = new JSONObject();
            // String concatenation turns a null first or last name into the literal text "null".
            preFill.put("name", CryptoUtils.customerDetails.firstName + " " + CryptoUtils.customerDetails.lastName);
            preFill.put("email", CryptoUtils.customerDetails.email);
            preFill.put("contact", CryptoUtils.customerDetails.mobile);
            options.put("prefill", preFill);

            JSONObject theme = new JSONObject();
            theme.put("color", this.context.getResources().getString(R.string.theme_color));
            options.put("theme", theme);

            // Email and contact are listed under readonly, so the customer cannot edit these
            // prefilled values in checkout.
            JSONObject disable = new JSONObject();
            disable.put("email", true);
            disable.put("contact", true);
            options.put("readonly", disable);

            checkout.open(this.activity, options);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void requestKey() {
        // The callback's fields build the request and the callback is set as the listener, so its
        // onResponse receives the key reply.
        RazorpayKeyCallback razorpayKeyCallback = new RazorpayKeyCallback(this.context, ApiUrls.RAZORPAY_KEY, new HashMap<>(), this, true);
        new ApiRequestTask(razorpayKeyCallback.context, razorpayKeyCallback.requestName, razorpayKeyCallback.params, razorpayKeyCallback, true).execute();
    }
}
