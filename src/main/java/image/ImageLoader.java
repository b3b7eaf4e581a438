/*
 * Shows the placeholder at once, then decodes the picture on one of two worker threads and posts
 * the bitmap back to the main thread. A string starting with "http" is fetched over the network;
 * any other string is read as a file path. The view's tag holds the latest requested url, so a
 * view that is reused for another url only ever shows its latest picture.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a picture from a URL or a file path into an image view, the placeholder meanwhile. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, final String url, final ImageView view, int placeholder) {
        view.setImageResource(placeholder);
        // The tag is compared again before the bitmap is set: if the view was given another url in
        // the meantime, as with a recycled list row, the late result is dropped.
        view.setTag(url);
        // A null or empty url keeps the placeholder and starts no work.
        if (url == null || url.isEmpty()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http")) {
                        try (InputStream in = new URL(url).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                // A failed fetch or decode leaves the placeholder in place.
                if (result != null) main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) view.setImageBitmap(result);
                    }
                });
            }
        });
    }
}
