/*
 * Registry that maps version strings to PayBase subclasses: register stores a class, and
 * getVersion creates a fresh instance on each call and attaches the given context to it.
 */
package oms.mmc.pay2;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PayVersionManager {

    /**
     * A later register call with the same key replaces the earlier class.
     */
    Map<String, Class<? extends PayBase>> versionClasses = new HashMap<String, Class<? extends PayBase>>();

    public final ActivityPayResultBase getActivityVersion(Activity activity) {
        // The result is cast, so the class registered under this fixed key must extend
        // ActivityPayResultBase; a null result passes through the cast unchanged.
        return (ActivityPayResultBase) getVersion(activity, "pay_version_manager_key");
    }

    public final PayBase getVersion(Context context, String version) {
        PayBase payBase = null;
        Class<? extends PayBase> clazz = versionClasses.get(version);
        if (clazz != null) {
            try {
                // The class needs an accessible no-arg constructor; if creation fails, the
                // exception is printed and null is returned.
                payBase = clazz.newInstance();
                payBase.attach(context);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return payBase;
    }

    public final void register(String version, Class<? extends PayBase> clazz) {
        versionClasses.put(version, clazz);

    }
}
