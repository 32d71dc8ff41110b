/*
 * Forms the base of a screen that fetches one list from the server and shows it under a search
 * box. A subclass calls setUpSearchList and then requestRows from onCreate. The reply comes to
 * onResponse, which reads a row from each JSON object through readRow and then hands the rows to
 * showRows. The subclass puts the rows in its adapter and connects the search box to that adapter.
 */
package com.fennotro;

import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;

/**
 * A screen that lists the rows of one server request under a search box (activity_search_list).
 * The screen finds its own list, reads a row from each object of the reply's JSON array and shows
 * the rows in its SearchListAdapter.
 */
public abstract class SearchListActivity<T> extends AppCompatActivity implements ApiResponseListener {
    /**
     * Set by setUpSearchList, so it is null until that call.
     */
    public SearchView searchView;

    /** The row of one object of the reply; a failing row ends the list there. */
    protected abstract T readRow(JSONObject row) throws JSONException;

    /** Puts the rows read from the reply in the list. */
    protected abstract void showRows(ArrayList<T> rows);

    /** Lays the screen out under the given title, with the up button. */
    protected void setUpSearchList(int title) {
        // This must run before any findViewById on the layout's views.
        setContentView(R.layout.activity_search_list);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView = findViewById(R.id.searchView);
    }

    /** Asks the server for the rows; the reply comes to onResponse. */
    protected void requestRows(String url) {
        // No parameters are posted.
        new ApiRequestTask(this, url, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // showRows is always called, whatever isError says. An unparsable reply gives an empty
        // list, and a row that fails keeps the rows read before it.
        ArrayList<T> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                rows.add(readRow(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showRows(rows);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
