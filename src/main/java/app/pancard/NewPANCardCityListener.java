/*
 * When a city is picked in the new PAN card form, requests that city's AO codes. It sends the city
 * id encrypted and routes the reply to the form itself.
 */
package app.pancard;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.offline_services.NewPANCard;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;

import java.util.HashMap;

public class NewPANCardCityListener implements AdapterView.OnItemSelectedListener {
    public final NewPANCard panCard;

    public NewPANCardCityListener(NewPANCard panCard) {
        this.panCard = panCard;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NewPANCard.City item = (NewPANCard.City) panCard.citySpinner.getItemAtPosition(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", CryptoUtils.encrypt(item.id));
        // The pending request is marked before sending so the form's shared response handler
        // treats the reply as AO codes.
        panCard.currentRequest = panCard.AO_CODES_REQUEST;
        new ApiRequestTask(panCard, ApiUrls.GET_AO_CODES, params, panCard, true).execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
