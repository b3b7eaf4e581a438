package app.lunar;

/** Debug switch of the app; off in this build. */
public class DebugConfig {
    public static boolean isDebug = false;
}
