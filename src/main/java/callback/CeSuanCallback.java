package callback;

import java.util.List;

import calravio.talvavan.com.lib.model.CalraVioEntity;

/**
 * Receives the CalraVio sections of one type key, or the reason the request failed.
 */
public interface CeSuanCallback {
    void onSuccess(List<CalraVioEntity> data);

    void onFailure(String status);
}
