/*
 * Loads the customer's referral text, picture URL and long link from the server, then shares them
 * with a short Firebase Dynamic Link. onCreate starts the request, and onResponse fills the three
 * fields and shows the text. onShareClick does nothing until referLink is set; after that it
 * builds the short link under LINK_DOMAIN and passes the result to ReferralLinkHandler along with
 * a progress dialog.
 */
package com.fennotro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.fennotro.quick_payee.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.ReferralLinkHandler;
import app.ReferralShareTarget;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;

/**
 * Refer and earn: shares the customer's referral text and picture with a short referral link.
 */
public class ReferAndEarn extends AppCompatActivity implements ApiResponseListener {
    /** Short links are made under this prefix. */
    public static final String LINK_DOMAIN = "https://quickpayee.page.link";
    /**
     * These stay null until a good reply arrives; onShareClick treats a null referLink as "not
     * loaded".
     */
    public String referImage, referText, referLink;
    public View mainLayout;
    /** The share of the picture in load: Picasso holds its target only weakly. */
    public ReferralShareTarget shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        mainLayout = findViewById(R.id.mainLayout);
        // The empty map means the request sends no parameters. The reply comes back to onResponse.
        new ApiRequestTask(this, ApiUrls.REFER_AND_EARN, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // On an error reply the fields stay null, so sharing stays off.
        if (isError) {
            return;
        }
        try {
            JSONObject refer = new JSONObject(response);
            // getString throws if a key is missing. Since the fields are set in order, referImage
            // or referText can already be set when a later key fails.
            referImage = refer.getString("refer_image");
            referText = refer.getString("refer_text");
            referLink = refer.getString("refer_link");
            ((TextView) findViewById(R.id.txtReferText)).setText(referText);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing before a good reply. With a link, it shows a dialog the user cannot cancel
     * while the short link is built.
     */
    public void onShareClick(View view) {
        if (referLink == null) {
            return;
        }
        Dialog progress = ProgressDialog.show(this, null, "Please wait...", true, false);
        // Because the listener is tied to the activity, the Tasks API drops it when the activity
        // stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(referLink))
                .setDomainUriPrefix(LINK_DOMAIN)
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new ReferralLinkHandler(this, progress));
    }
}
