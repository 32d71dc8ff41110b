/*
 * Routes the user after login. It sends the device's Firebase instance-ID token to the server, and
 * after a reply without error it opens HomeActivity if a PIN exists or EnterPIN otherwise.
 * sendFirebaseToken must be called before onResponse runs, because it sets the context that
 * onResponse uses to start the next screen.
 */
package app.api;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;

import java.util.HashMap;

public class LoginRouter implements ApiResponseListener{
    public Boolean hasPin;
    public Context context;

    public LoginRouter(Boolean hasPin) {
        this.hasPin = hasPin;
    }

    @Override
    public void onResponse(String response, boolean error) {
        // On an error response no screen is opened, and the user stays where they are.
        if(!error) {
            Intent intent;
            // hasPin is a Boolean, so a null value throws NullPointerException when it is unboxed
            // here.
            if (hasPin) {
                intent = new Intent(context, HomeActivity.class);
            } else {
                intent = new Intent(context, EnterPIN.class);
                intent.putExtra("isLogin", true);
            }
            context.startActivity(intent);
        }
    }

    /**
     * contextIn is final because the anonymous completion listener captures it.
     */
    public void sendFirebaseToken(final Context contextIn) {
        this.context = contextIn;
        // The completion listener runs on the main thread, so it can call startActivity directly.
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // When the task fails, HomeActivity opens directly and no token is sent, even
                // without a PIN. In that case onResponse never runs.
                if (!task.isSuccessful()) {
                    Intent intent = new Intent(contextIn, HomeActivity.class);
                    contextIn.startActivity(intent);
                } else {
                    String token = task.getResult().getToken();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("firebase_token", CryptoUtils.encrypt(token));
                    // LoginRouter.this refers to the outer router; a plain this would refer to the
                    // anonymous OnCompleteListener, which is not an ApiResponseListener.
                    ApiRequestTask apiRequestTask = new ApiRequestTask(contextIn, ApiUrls.firebaseToken, params, LoginRouter.this, false);
                    apiRequestTask.execute(new String[0]);
                }
            }
        });
    }
}
