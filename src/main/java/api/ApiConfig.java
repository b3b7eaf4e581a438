package api;

import app.lunar.DebugConfig;

/**
 * The app's server calls. Pay members only here; the base (buildUrl, signHeaders, getSignKey)
 * comes with the records work.
 */
public final class ApiConfig {
    private ApiConfig() {
    }

    /** Debug builds pay in the store's sandbox. */
    public static boolean isSandbox() {
        return DebugConfig.DEBUG;
    }
}
