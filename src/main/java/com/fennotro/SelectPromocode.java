/*
 * Lists the promo codes the server offers for one recharge and returns the one the user taps.
 * onCreate encrypts the recharge amount, operator id and service type from the intent and posts
 * them to the promo code URL. onResponse keeps each JSON object in promocodes and shows its code
 * and description. A tap looks up the object at the tapped position, returns its id, code and
 * description with RESULT_OK, and closes the screen.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;

/**
 * Lists the promo codes the server offers for this recharge (extras recharge_amount, operator_id,
 * service_type); the tapped one is returned as promocode_id, promocode and description.
 */
public class SelectPromocode extends AppCompatActivity implements ApiResponseListener {
    public ListView lvPromocodes;
    /**
     * Positions here match the list's rows, because both are filled in the same loop; the click
     * handler depends on that.
     */
    public ArrayList<JSONObject> promocodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);
        lvPromocodes = findViewById(R.id.lvPromocodes);
        lvPromocodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject promocode = promocodes.get(position);
                Intent result = new Intent();
                result.putExtra("promocode_id", promocode.optString("promocode_id"));
                result.putExtra("promocode", promocode.optString("promocode"));
                result.putExtra("description", promocode.optString("description"));
                // The caller reads the three extras from this result. Leaving with back gives no
                // RESULT_OK.
                setResult(RESULT_OK, result);
                finish();
            }
        });

        Intent intent = getIntent();
        HashMap<String, String> params = new HashMap<>();
        // Each value is encrypted before it is sent.
        params.put("recharge_amount", CryptoUtils.encrypt(intent.getStringExtra("recharge_amount")));
        params.put("operator_id", CryptoUtils.encrypt(intent.getStringExtra("operator_id")));
        params.put("service_type", CryptoUtils.encrypt(intent.getStringExtra("service_type")));
        new ApiRequestTask(this, ApiUrls.PROMOCODES, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // On an error nothing is shown, and the list stays empty.
        if (!isError) {
            try {
                JSONArray array = new JSONArray(response);
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject promocode = array.getJSONObject(i);
                    promocodes.add(promocode);
                    // getString throws on a missing key. The adapter line is then skipped, so no
                    // rows are shown at all.
                    rows.add(promocode.getString("promocode") + "\n" + promocode.getString("description"));
                }
                lvPromocodes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
