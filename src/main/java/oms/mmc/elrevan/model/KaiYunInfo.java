package oms.mmc.elrevan.model;

import java.io.Serializable;

/**
 * 开运方法: a way to better one's luck, named for a star; part of DaShiZhenYan.
 */
public class KaiYunInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final String title;
    private final String content;

    public KaiYunInfo(String name, String title, String content) {
        this.name = name;
        this.title = title;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
