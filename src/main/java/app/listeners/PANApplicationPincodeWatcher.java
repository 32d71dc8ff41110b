/*
 * Starts a pincode lookup as the PAN application pincode field is edited. Whenever
 * AppUtils.textLength reports 6 characters, it sets the screen's lookupMode to PINCODE_MODE and
 * sends the encrypted, trimmed pincode to ApiUrls.PINCODE. The request is an ApiRequestTask that
 * has the PANApplication activity as its callback.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.fennotro.HomeMenu.PANApplication;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;

import app.AppUtils;

import java.util.HashMap;

public class PANApplicationPincodeWatcher implements TextWatcher {

    private final PANApplication application;

    public PANApplicationPincodeWatcher(PANApplication application) {
        this.application = application;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        int len = AppUtils.textLength(application.pincode);
        // Only an exact length of 6 fires a lookup. Typing the 6th digit sends one request, and
        // deleting that digit and retyping it sends a second.
        if(len == 6) {
            // The mode is set before the request starts, so it is already in place when the reply
            // reaches the shared callback on the application.
            application.lookupMode = application.PINCODE_MODE;
            HashMap<String, String> params = new HashMap<>();
            params.put("pincode", CryptoUtils.encrypt(application.pincode.getText().toString().trim()));
            new ApiRequestTask(application, ApiUrls.PINCODE, params, application, true).execute();
        }
    }

}
