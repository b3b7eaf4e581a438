/*
 * Keeps one static ContextListener, assigned through the public field, for ready callbacks and for
 * opening feedback or service-center pages; getListener returns null until it is assigned.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;

public class ListenerHolder {

	public interface ContextListener{

        public void onReady(Context context);

        /** Opens the feedback page. */
        public void openFeedback(Activity activity);

        public void openServiceCenter(Activity activity);
	}

	public static ContextListener listener;
    public static ContextListener getListener(){
        if(listener != null){
            return listener;
        } else {
            return null;
        }
    }
}
