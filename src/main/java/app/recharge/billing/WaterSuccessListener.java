/*
 * Handles a successful water payment response. It shows the owner's button row again, closes the
 * confirm dialog, and returns the raw response to the caller as the "Response" extra with
 * RESULT_OK before finishing the owner.
 */
package app.recharge.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.RechargeBillPayment.Water;
import com.fennotro.RechargeBillPayment.WaterConfirm.WaterConfirmHolder;

import com.android.volley.Response.Listener;

public class WaterSuccessListener implements Listener {

    public final WaterConfirmHolder confirmHolder;

    public WaterSuccessListener(WaterConfirmHolder holder) {
        confirmHolder = holder;
    }

    @Override
    public void onResponse(Object response) {
        // StringRequest delivers its response as a String, so this cast holds for responses from
        // that request type.
        String res = (String) response;

        confirmHolder.owner.buttonRow.setVisibility(View.VISIBLE);
        confirmHolder.dialog.dismiss();

        Intent intent = new Intent(confirmHolder.owner, Water.class);
        intent.putExtra("Response", res);
        // setResult runs before finish so the intent is in place when the owner closes and the
        // calling activity receives the result.
        confirmHolder.owner.setResult(Activity.RESULT_OK, intent);
        confirmHolder.owner.finish();
    }
}
