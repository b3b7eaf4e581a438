package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Runs the app the way Android starts it, with Robolectric as the host: Robolectric makes the
 * Application that the manifest names; this class starts the activity of the manifest's LAUNCHER
 * intent, lets the work it posts run (the splash waits two seconds), starts each activity that a
 * screen asks for, and prints what the last screen shows. Not part of the test run; start it with
 * {@code mvn -B test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        System.out.println(describe(launch()));
    }

    /** Starts the launcher activity and the activities started after it; returns the last one. */
    public static Activity launch() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the app starts.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity current = start(new Intent(main).setClassName(app, launcher.activityInfo.name));
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = start(next);
        }
        // What the screens asked of the servers answers on worker threads: let those answers in.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The screen's class, title and the texts it shows; then its fragments, with the texts of those
     * that are not on screen (a closed drawer).
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: ").append(activity.getClass().getName())
                .append("\nTitle: ").append(activity.getTitle()).append("\nShows:");
        texts(activity.getWindow().getDecorView(), true, out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("\nFragment ").append(f.getClass().getSimpleName());
                View view = f.getView();
                if (view != null && view.getParent() instanceof View && ((View) view.getParent()).getId() != View.NO_ID) {
                    out.append(" in ").append(activity.getResources().getResourceEntryName(((View) view.getParent()).getId()));
                }
                if (f.isHidden()) {
                    out.append(" (hidden)");
                } else if (view != null && !view.isShown()) {
                    // e.g. the closed drawer: what it holds when opened
                    out.append(" (not on screen):");
                    texts(view, false, out);
                }
            }
        }
        return out.toString();
    }

    private static void texts(View view, boolean shownOnly, StringBuilder out) {
        if (shownOnly && !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), shownOnly, out);
            }
        }
    }
}
