package com.fennotro;

import org.junit.Test;

import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;

import static org.junit.Assert.assertEquals;

public class RequestTest extends AppTestCase {
    @Test
    public void everyRequestCarriesTheFixedFields() throws Exception {
        loginAs("9876543210", "secret1");
        final String[] reply = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("firebase_token", CryptoUtils.encrypt("tok"));
        new ApiRequestTask(context(), ApiUrls.firebaseToken, params, (response, isError) -> reply[0] = response, false).execute();
        waitFor(() -> reply[0] != null);
        assertEquals("SUCCESS", reply[0]);
    }
}
