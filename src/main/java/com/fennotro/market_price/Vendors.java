/*
 * Shows one vendor's name and business under a category title and lets the user call support by
 * phone. onCreate needs all four vendor extras to fill the header and send an encrypted
 * vendor-details request through a VendorCallRequest. The support button first makes sure
 * CALL_PHONE is granted; once it is held, either already or after the permission result, a
 * support-number request is sent with this activity as listener, and onResponse dials the returned
 * number.
 */
package com.fennotro.market_price;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.quick_payee.R;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.CallActionListener;
import app.api.VendorCallRequest;
import app.api.ViewUtils;
import app.network.NetworkUtils;

import java.util.HashMap;

public class Vendors extends AppCompatActivity implements CallActionListener, ApiResponseListener {

    /**
     * Fallback category when category_id is not an integer; 0 matches no title branch, so the
     * market_price title stays.
     */
    public static final int DEFAULT_CATEGORY_ID = 0;

    public LinearLayout productsLayout;
    public Button supportCallButton;

    public TextView vendorNameView, businessNameView;

    /**
     * Treats the reply body as a bare phone number: quotes are stripped, so "\"12345\"" becomes
     * 12345 and is dialled as tel:+9112345.
     */
    @Override
    public void onResponse(String message, boolean isError) {
        if (!isError) {
            String mobileNo = "";
            if(message.contains("\"")) {
                mobileNo = message.replace("\"", "");
            } else {
                mobileNo = message;
            }

            // ACTION_CALL dials without a confirmation screen and needs CALL_PHONE, which the
            // support button checks before requesting the number.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+91" + mobileNo));
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors);
        getSupportActionBar().setTitle(R.string.market_price);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productsLayout = findViewById(R.id.products_layout);
        supportCallButton = findViewById(R.id.btnSupportCall);
        vendorNameView = findViewById(R.id.tvVendorName);
        businessNameView = findViewById(R.id.tvBusinessName);

        Intent intent = getIntent();
        // All four extras must be present; otherwise the header stays blank and no details request
        // is sent.
        if(intent.hasExtra("vendor_id") && intent.hasExtra("category_id")
                && intent.hasExtra("vendor_name") && intent.hasExtra("business_name")) {
            String vendorId = intent.getStringExtra("vendor_id");
            String vendorName = intent.getStringExtra("vendor_name");
            String categoryId = intent.getStringExtra("category_id");
            String businessName = intent.getStringExtra("business_name");
            int category;
            // Integer.parseInt throws on null or non-numeric text, so both cases fall back to
            // DEFAULT_CATEGORY_ID.
            try {
                category = Integer.parseInt(categoryId);
            } catch (Exception e) {
                category = DEFAULT_CATEGORY_ID;
            }

            if(category == 1) {
                getSupportActionBar().setTitle(R.string.aanaj_oil_seeds);
            } else if(category == 2) {
                getSupportActionBar().setTitle(R.string.gold);
            } else if(category == 3) {
                getSupportActionBar().setTitle(R.string.silver);
            } else if(category == 4) {
                getSupportActionBar().setTitle(R.string.kirana_market);
            }

            vendorNameView.setText(vendorName);
            businessNameView.setText(businessName);

            // The VendorCallRequest, not this activity, is passed as the listener for the details
            // reply.
            VendorCallRequest vendorCallRequest = new VendorCallRequest(this, this, vendorId, categoryId);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("vendor_id", CryptoUtils.encrypt(vendorCallRequest.vendorId));
            // The raw categoryId string, not the parsed int, is what gets encrypted and sent.
            params.put("category", CryptoUtils.encrypt(vendorCallRequest.categoryId));
            new ApiRequestTask(vendorCallRequest.context, ApiUrls.VENDOR_DETAILS, params, vendorCallRequest, Boolean.TRUE).execute();
        }

        supportCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE the permission is requested whether or not a rationale is
                // due, and the number is fetched later in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(Vendors.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Vendors.this, Manifest.permission.CALL_PHONE)) {
                        // The request code 6479 ties this request to its case in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Vendors.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                6479);
                    } else {
                        ActivityCompat.requestPermissions(Vendors.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                6479);
                    }
                } else {
                    // With the permission already held, the number is fetched right away and
                    // handled in onResponse.
                    ApiRequestTask getSupportNumber = new ApiRequestTask(Vendors.this,
                            ApiUrls.SUPPORT_CALL, new HashMap<String, String>(), Vendors.this, Boolean.TRUE);
                    getSupportNumber.execute();
                }
            }
        });
        ViewUtils.applyClickEffect(supportCallButton);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 6479:
                // grantResults is empty when the permission request is interrupted, so its length
                // is checked before reading index 0.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ApiRequestTask getSupportNumber = new ApiRequestTask(Vendors.this,
                            ApiUrls.SUPPORT_CALL, new HashMap<String, String>(), Vendors.this, Boolean.TRUE);
                    getSupportNumber.execute();
                } else {
                    // On denial no support number is fetched.
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected(Vendors.this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
