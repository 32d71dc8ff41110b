/*
 * Shows the PAN applications fetched from PAN_APPLICATION_REPORT. Both the edit path (isEdit plus
 * the tapped PanApplicationData) and the new path start PANApplication with request code 1, and
 * any RESULT_OK that comes back reloads the list. ArrayAdapter draws each row from the
 * PanApplicationData's toString.
 */
package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.core.api.PanApplicationData;

/**
 * The customer's PAN applications; a tap opens one in PANApplication for editing. A new one may be
 * made while the PAN service is active ("pan_activation_status"). A saved application reloads the list.
 */
public class PANApplicationReport extends AppCompatActivity implements ApiResponseListener {
    public ListView applicationList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_a_n_application_report);
        getSupportActionBar().setTitle(R.string.pan_application);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra defaults to false, so without it the button keeps the visibility set in its
        // layout.
        if (getIntent().getBooleanExtra("pan_activation_status", false)) {
            findViewById(R.id.btnNewApplication).setVisibility(View.VISIBLE);
        }
        applicationList = findViewById(R.id.list);
        applicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PANApplicationReport.this, PANApplication.class);
                intent.putExtra("isEdit", true);
                // The tapped PanApplicationData is passed whole as an extra alongside isEdit.
                intent.putExtra("PANApplication", (PanApplicationData) parent.getItemAtPosition(position));
                startActivityForResult(intent, 1);
            }
        });
        loadApplications();
    }

    public void loadApplications() {
        // Each call sends a new request with no parameters, and the reply comes back through
        // onResponse.
        new ApiRequestTask(this, ApiUrls.PAN_APPLICATION_REPORT, new HashMap<String, String>(), this, true).execute();
    }

    public void onNewApplicationClick(View view) {
        startActivityForResult(new Intent(this, PANApplication.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, whatever the request code; a cancelled or backed-out screen
        // leaves the list as it was.
        if (resultCode == RESULT_OK) {
            loadApplications();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Each JSON object becomes a PanApplicationData; a parse failure keeps the entries read
        // before it.
        ArrayList<PanApplicationData> applications = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                applications.add(new PanApplicationData(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set on every reply, so a reload replaces the whole list.
        applicationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, applications));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
