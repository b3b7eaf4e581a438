package oms.mmc.fastlist.view;

/**
 * Stand-in for the fast-list library's TopBarView (not served): only the process-wide default back
 * icon that the Application sets.
 */
public class TopBarView {
    public static int defaultBackIconRes;
}
