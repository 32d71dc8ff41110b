/*
 * Handles a successful EMI confirmation by showing the button row again and closing the progress
 * dialog. It then returns the raw response string to the calling activity as the Response extra
 * with RESULT_OK and finishes this screen.
 */
package app.recharge.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.fennotro.RechargeBillPayment.EMI;
import com.fennotro.RechargeBillPayment.EMIConfirm;

public class EmiConfirmSuccessListener implements Response.Listener {
    public final EMIConfirm.EmiConfirmContext contextRef;

    public EmiConfirmSuccessListener(EMIConfirm.EmiConfirmContext contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the paired request is a StringRequest, such as EmiConfirmRequest.
        String result = (String) response;
        contextRef.activity.buttonRow.setVisibility(View.VISIBLE);
        contextRef.progressDialog.dismiss();
        // This intent is only a result payload and is not launched; setResult hands it back to the
        // activity that started this one for a result.
        Intent intent = new Intent(contextRef.activity, EMI.class);
        intent.putExtra("Response", result);
        contextRef.activity.setResult(Activity.RESULT_OK,intent);
        contextRef.activity.finish();
    }
}
