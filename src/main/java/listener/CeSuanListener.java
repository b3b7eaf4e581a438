package listener;

import android.app.Activity;

import calravio.talvavan.com.lib.model.CalraVioEntity;

/**
 * Told when a CalraVio material is tapped.
 */
public interface CeSuanListener {
    void onItemClick(Activity activity, CalraVioEntity.MaterialBean materialBean);
}
