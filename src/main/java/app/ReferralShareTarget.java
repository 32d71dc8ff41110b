/*
 * Picasso target that shares the referral once its image arrives. It builds a send intent with the
 * app name as the subject and the referral text plus the short link as the body. The image is
 * written to a temporary PNG and exposed through FileProvider, and then the system chooser opens.
 * If the image fails to load, a toast appears instead and nothing is shared.
 */
package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fennotro.ReferAndEarn;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReferralShareTarget implements Target {
    public final ReferAndEarn activity;
    public final String referralText;

    public ReferralShareTarget(ReferAndEarn activity, String referralText) {
        this.activity = activity;
        this.referralText = referralText;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intent ShareIntent = new Intent(Intent.ACTION_SEND);
        ShareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(com.fennotro.quick_payee.R.string.app_name));
        // AppUtils adds the referral text with a blank-line break and a line break before the link
        // is appended; trim() then removes the leading newline and any trailing whitespace.
        String ShareText = AppUtils.appendLineBreak(AppUtils.appendWithBreaks(new StringBuilder().append("\n"), activity.referText, "\n\n"))
                .append(referralText).toString().trim();
        ShareIntent.setType("image/*");
        ShareIntent.putExtra(Intent.EXTRA_TEXT, ShareText);
        Uri bmpUri = null;
        try {
            // The file gets a millisecond-timestamp prefix in the app's own external Pictures
            // folder. getUriForFile needs the given authority to match a FileProvider declared for
            // the app that covers this folder.
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(activity, "com.fennotro.quick_payee.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ShareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        activity.startActivity(Intent.createChooser(ShareIntent, "Share using"));

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Toast.makeText(activity, com.fennotro.quick_payee.R.string.failed_to_fetch_image, Toast.LENGTH_LONG).show();
    }
}
