/*
 * Maps string keys to manager classes and builds a fresh instance per request by reflection, then
 * hands it the caller's context. A class must be registered before its matching getter is called,
 * and each getter casts the result to its expected type.
 */
package pay.version;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本管理工厂类
 */
public class VersionManagerFactory {

    public Map<String,Class<? extends VersionManagerBase>> versionClasses = new HashMap<String,Class<? extends VersionManagerBase>>();

    public VersionManagerBase createInstance(Context context,String key){
        // An unregistered key returns null. So does a class without an accessible no-argument
        // constructor, after its stack trace is printed.
        Class<? extends VersionManagerBase> _class = versionClasses.get(key);
        if (_class==null){
            return null;
        }
        try {
            VersionManagerBase versionManagerBase = _class.newInstance();
            versionManagerBase.setConext(context);
            return versionManagerBase;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void register(String key,Class<? extends VersionManagerBase> _class){
        // Registering the same key again replaces the earlier class.
        versionClasses.put(key,_class);
    }

    public void registerMainUi(Class<? extends MainUiVersionManager> _class){
        register(_MAIN_UI_VERSION_KEY,_class);
    }

    private static final String _MAIN_UI_VERSION_KEY = "main_ui_version_manager_key";

    private static final String _PAY_VERSION_KEY = "pay_version_manager_key";
    public MainUiVersionManager getMainUiVersion(Activity activity){
        // Returns null when nothing is registered under this key.
        return (MainUiVersionManager)createInstance(activity,_MAIN_UI_VERSION_KEY);
    }

    public void registerPay(Class<? extends PayVersionManager> _class){
        register(_PAY_VERSION_KEY,_class);
    }

    public PayVersionManager getPayVersion(Activity activity){
        // Shares getMainUiVersion's cast and null case.
        return (PayVersionManager)createInstance(activity,_PAY_VERSION_KEY);
    }
}
