/*
 * Posts the caller's params to the service-request-types endpoint and reduces the returned list to
 * two flags for a PermissionListener. submit starts the request. onResponse reads the request_type
 * of each entry under "message" and ORs it into debit and credit.
 */
package app.api;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads which money-transfer services (debit: DMT, credit: AePS) the customer has asked to activate.
 */
public class RequestTypeCallback implements ApiResponseListener {
    public Context context;
    public HashMap<String, String> params;
    public PermissionListener listener;

    @Override
    public void onResponse(String response, boolean error) {
        // On an error response the listener is not notified.
        if (!error) {
            Boolean debit = false;
            Boolean credit = false;

            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // Only status "1" is examined. Any other status leaves both flags false, but the
                // listener is still called.
                if(status.equals("1")) {
                    JSONArray array = object.getJSONArray("message");
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject transfer = array.getJSONObject(i);
                        String type = transfer.getString("request_type");

                        if(type.equals(RequestType.DMT.toString())) {
                            debit = true;
                        } else if (type.equals(RequestType.AEPS.toString())) {
                            credit = true;
                        } else if (type.equals(RequestType.DMT_AND_AEPS.toString())) {
                            debit = true;
                            credit = true;
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed entry stops the scan, but flags set by earlier entries are kept and
                // still reported.
                e.printStackTrace();
            }

            listener.onServiceStatusChanged(debit, credit);
        }
    }

    public RequestTypeCallback(Context context, HashMap<String, String> params, PermissionListener listener, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    public void submit() {
        ApiRequestTask apiRequestTask = new ApiRequestTask(context, ApiUrls.serviceRequestTypes, params, this, true);
        apiRequestTask.execute(new String[0]);
    }

}
