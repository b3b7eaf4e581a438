package zc;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file that ships in the app's assets.
 */
public final class AssetLoader {
    private AssetLoader() {
    }

    public static InputStream open(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }
}
