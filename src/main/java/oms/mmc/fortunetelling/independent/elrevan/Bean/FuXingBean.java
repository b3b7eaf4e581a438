/*
 * Plain holder of the texts for one key: a list of FuXingData, each with a star name, title and
 * body; setters store references, so the list passed in is the same list the getter returns.
 */
package oms.mmc.fortunetelling.independent.elrevan.Bean;

import java.util.List;

/**
 * The 福星 texts of one palace name (key): one FuXingData per matching star.
 */
public class FuXingBean {
    private String key;
    private List<FuXingData> mContents;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FuXingData> getmContents() {
        return mContents;
    }

    public void setmContents(List<FuXingData> mContents) {
        this.mContents = mContents;
    }

    /**
     * Static nested type, so items can be created without a FuXingBean; each holds one star's name
     * with its title and text.
     */
    public static class FuXingData {
        private String fuxing;
        private String title;
        private String content;

        public String getFuxing() {
            return fuxing;
        }

        public void setFuxing(String fuxing) {
            this.fuxing = fuxing;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
