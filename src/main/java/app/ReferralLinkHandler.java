/*
 * Handles the result of creating the short referral link. The progress dialog is dismissed in both
 * cases. On success the referral image is loaded with Picasso into a ReferralShareTarget, which
 * later shares the image together with the link. On failure a snackbar reports the problem.
 */
package app;

import android.app.Dialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.fennotro.ReferAndEarn;
import com.fennotro.quick_payee.R;
import com.squareup.picasso.Picasso;


public class ReferralLinkHandler implements OnCompleteListener<ShortDynamicLink> {

    public final ReferAndEarn referAndEarn;
    public final Dialog dialog;

    public ReferralLinkHandler(ReferAndEarn referAndEarn, Dialog progressDialog) {
        this.referAndEarn = referAndEarn;
        this.dialog = progressDialog;
    }

    @Override
    public void onComplete(Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            dialog.dismiss();
            String link = task.getResult().getShortLink().toString();
            try {
                String imageUrl = AppConfig.IMAGE_BASE_URL + referAndEarn.referImage;
                // The target is kept on the activity because Picasso holds targets only weakly; a
                // local variable could be collected before the image arrives.
                referAndEarn.shareTarget = new ReferralShareTarget(referAndEarn, link);
                Picasso.get().load(imageUrl).into(referAndEarn.shareTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog.dismiss();
            Snackbar.make(referAndEarn.mainLayout, referAndEarn.getResources().getString(R.string.failed_to_create_referral_link), Snackbar.LENGTH_LONG).show();
        }

    }
}
