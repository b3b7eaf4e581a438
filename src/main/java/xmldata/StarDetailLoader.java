package xmldata;

import android.content.Context;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import app.xmldata.XmlResourceBase;

/**
 * Loads the wealth texts of entry 12: {@code <xingdi type id="a#b" name>} with title and content;
 * type 1 is the star in the 财帛 palace, 2 in the 田宅 palace, 3 in the palace that brings wealth.
 */
public class StarDetailLoader extends XmlResourceBase {

    public static class StarDetail {
        public String title;
        public String content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }

    public StarDetailLoader(Context context) {
        super(context);
    }

    /** The record of that type for the star or star pair; null when there is none. */
    public StarDetail loadDetail(int type, Integer... ids) {
        String key = joinIds(ids);
        InputStream inputStream = null;
        try {
            inputStream = openStream(12);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                if (node.getAttribute("type").equals(String.valueOf(type)) && node.getAttribute("id").equals(key)) {
                    StarDetail detail = new StarDetail();
                    detail.title = GeJuLoader.childText(node, "title");
                    detail.content = GeJuLoader.childText(node, "content");
                    return detail;
                }
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            GeJuLoader.close(inputStream);
        }
        return null;
    }
}
