/*
 * Runnable that loads an image URL with Picasso into a given target when it runs; the activity
 * argument is not stored.
 */
package app;

import com.fennotro.NotificationActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationIconLoader implements Runnable {
    public final String url;
    public final Target callback;

    public NotificationIconLoader(NotificationActivity activity, String url, Target callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Picasso.get().load(url).into(callback);
    }
}
