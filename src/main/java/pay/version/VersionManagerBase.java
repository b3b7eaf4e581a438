/*
 * Holds the Context used by managers that the factory builds, set through setConext.
 */
package pay.version;

import android.content.Context;

/**
 * 版本管理基类
 */
public class VersionManagerBase {

    public Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setConext(Context context) {
        this.mContext = context;
    }
}
