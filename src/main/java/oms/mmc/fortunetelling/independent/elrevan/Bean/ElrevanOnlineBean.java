package oms.mmc.fortunetelling.independent.elrevan.Bean;

import java.util.List;

/**
 * An online-config switch with links (Gson target): whether the entry is shown, its titles and the
 * addresses they open, in the same order.
 */
public class ElrevanOnlineBean {
    private boolean isOpenUrl;
    private List<String> titles;
    private List<String> openUrls;

    public boolean isOpenUrl() {
        return isOpenUrl;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getOpenUrls() {
        return openUrls;
    }
}
