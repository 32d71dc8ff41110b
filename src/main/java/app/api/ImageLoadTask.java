/*
 * Fetches one image URL on an AsyncTask background thread, then sets the decoded picture on the
 * view back on the main thread.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at the given URL and shows it in the image view; a failed download leaves
 * the view as it is.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    public final ImageView imageView;

    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; a bad URL, a network error or data that does not decode all
        // give null.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result keeps the view's current image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
