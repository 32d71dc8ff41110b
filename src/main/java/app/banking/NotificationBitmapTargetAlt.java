package app.banking;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennotro.ui.NotificationsFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso holds targets weakly, so the caller must keep this object referenced until the load
 * ends.
 */
public class NotificationBitmapTargetAlt implements Target {
    public final ImageView imageView;

    public NotificationBitmapTargetAlt(NotificationsFragment fragment, ImageView imageView) {
        this.imageView = imageView;
        // Picasso holds targets weakly: the view keeps this one until the load ends.
        imageView.setTag(this);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        imageView.setImageBitmap(bitmap);
    }
}
