package webcore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the in-app web pages: a page's file input opens the system chooser through
 * the page's {@link ActivityStarter}, and the chosen files go back to the page.
 */
public class BaseChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 0x7e01;

    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    public final Activity activity;
    public final ActivityStarter activityStarter;
    private ValueCallback<Uri[]> filePathCallback;

    public BaseChromeClient(Activity activity, ActivityStarter activityStarter) {
        this.activity = activity;
        this.activityStarter = activityStarter;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            activityStarter.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /** Hands the chooser's result to the page; other results are not the chooser's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
