/*
 * Builds a three-level pick: states come from a string array, choosing a state rebuilds the city
 * list from the same array, and the city and AO-code spinners get listeners kept in other classes.
 * AO codes arrive through onResponse, which acts only while currentRequest equals
 * AO_CODES_REQUEST, so whoever sends that request must set the field first. Each accepted reply
 * replaces the AO-code list and empties the four detail fields.
 */
package com.fennotro.offline_services;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiResponseListener;
import app.pancard.NewPANCardCityListener;
import app.pancard.NewPANCardAOCodeListener;

/**
 * New PAN card form: the applicant's state and city give the AO codes to pick from, and the picked
 * AO code fills area code, AO type, range code and AO number.
 */
public class NewPANCard extends AppCompatActivity implements ApiResponseListener {
    public Spinner stateSpinner, citySpinner, aoCodeSpinner;
    public EditText txtAreaCode, txtAOType, txtRangeCode, txtAONumber;
    /**
     * Starts at 0, which matches no request, so replies are ignored until it is set to 1. Both are
     * Integer objects and are compared with compareTo, not by identity.
     */
    public Integer currentRequest = 0;
    public final Integer AO_CODES_REQUEST = 1;

    /**
     * Its toString gives only the name, which is what the city spinner's ArrayAdapter shows; the
     * id is kept on the item but never displayed.
     */
    public static class City {
        public String id, name;

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The adapter shows each code as its four parts joined by single spaces.
     */
    public static class AOCode {
        public String areaCode, aoType, rangeCode, aoNumber;

        @Override
        public String toString() {
            return areaCode + " " + aoType + " " + rangeCode + " " + aoNumber;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pan_card);
        getSupportActionBar().setTitle(R.string.new_pan_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        stateSpinner = findViewById(R.id.spState);
        citySpinner = findViewById(R.id.spCity);
        aoCodeSpinner = findViewById(R.id.spAOCode);
        txtAreaCode = findViewById(R.id.txtAreaCode);
        txtAOType = findViewById(R.id.txtAOType);
        txtRangeCode = findViewById(R.id.txtRangeCode);
        txtAONumber = findViewById(R.id.txtAONumber);

        // Each entry of pan_cities is "state|city id|city name".
        final String[] cities = getResources().getStringArray(R.array.pan_cities);
        // States keep their first-seen order without duplicates: entries "S1|1|A", "S1|2|B" and
        // "S2|3|C" give [S1, S2].
        ArrayList<String> states = new ArrayList<>();
        for (String city : cities) {
            String state = city.split("\\|")[0];
            if (!states.contains(state)) {
                states.add(state);
            }
        }
        stateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, states));
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<City> stateCities = new ArrayList<>();
                // Keeps the entries whose first part equals the chosen state; every entry needs
                // all three parts, or parts[2] throws.
                for (String entry : cities) {
                    String[] parts = entry.split("\\|");
                    if (parts[0].equals(parent.getItemAtPosition(position))) {
                        City city = new City();
                        city.id = parts[1];
                        city.name = parts[2];
                        stateCities.add(city);
                    }
                }
                // Each time, a fresh adapter replaces the previous state's cities.
                citySpinner.setAdapter(new ArrayAdapter<>(NewPANCard.this, android.R.layout.simple_spinner_dropdown_item, stateCities));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new NewPANCardCityListener(this));
        aoCodeSpinner.setOnItemSelectedListener(new NewPANCardAOCodeListener(this));
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Error replies, and replies to any other request, leave the screen unchanged.
        if (isError || currentRequest.compareTo(AO_CODES_REQUEST) != 0) {
            return;
        }
        ArrayList<AOCode> codes = new ArrayList<>();
        // A bad element or a missing key stops parsing at that point, but codes read before it
        // stay in the list and are still shown.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AOCode code = new AOCode();
                code.areaCode = object.getString("area_code");
                code.aoType = object.getString("ao_type");
                code.rangeCode = object.getString("range_code");
                code.aoNumber = object.getString("ao_number");
                codes.add(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picked code fills the fields again; a city without codes leaves them empty.
        for (EditText field : new EditText[]{txtAreaCode, txtAOType, txtRangeCode, txtAONumber}) {
            field.setText("");
        }
        aoCodeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, codes));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back as the system back key would, then returns the result of the default handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
