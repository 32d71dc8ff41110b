/*
 * Picasso target that puts a loaded bitmap into one image view and tags that view with itself.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennotro.NotificationActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationImageTarget implements Target {

    public final ImageView imageView;

    public NotificationImageTarget(NotificationActivity activity, ImageView imageView) {
        this.imageView = imageView;
        // Picasso holds targets weakly: the view keeps this one until the load ends.
        imageView.setTag(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * No placeholder is shown, and a failed load leaves the image the view already has unchanged.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }
}
