package app.banking;

import com.fennotro.ui.NotificationsFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * This must run on the main thread, because Picasso's into requires it.
 */
public class NotificationImageLoaderAlt implements Runnable {
    public final String url;
    public final Target callback;

    public NotificationImageLoaderAlt(NotificationsFragment fragment, String url, Target callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Picasso.get()
                .load(url)
                .into(callback);
    }
}
