package calravio.talvavan.com.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the CalraVio (测算) list as the material server sends it: its layout type, a title
 * image, and the materials shown in it.
 */
public class CalraVioEntity {
    private int type;
    private String img_url;
    private List<MaterialBean> material = new ArrayList<>();

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    /**
     * One material: what it shows (title, image, extra JSON) and what a tap opens (content_type
     * and content).
     */
    public static class MaterialBean {
        private String title;
        private String img_url;
        private int sort;
        private String extend_info;
        private String content_type;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getSort() {
            return sort;
        }

        public String getExtend_info() {
            return extend_info;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent() {
            return content;
        }
    }
}
