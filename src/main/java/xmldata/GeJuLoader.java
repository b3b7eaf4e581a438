package xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import app.xmldata.XmlResourceBase;

/**
 * Loads the pattern (格局) texts of entry 15: {@code <geju id type name>content</geju>}, one per
 * pattern number that GeJuPanDuan.getGeJuIndex returns.
 */
public class GeJuLoader extends XmlResourceBase {

    public static class GeJuInfo {
        /** The pattern number; 0..50 are the lucky patterns, 51 and up the unlucky ones. */
        public int score;
        public String type;
        public String name;
        public String content;
    }

    public GeJuLoader(Context context) {
        super(context);
    }

    /** One entry per index that has a record, in the order of indexes; never null. */
    public List<GeJuInfo> loadGeJu(List<Integer> indexes) {
        List<GeJuInfo> result = new ArrayList<GeJuInfo>();
        InputStream inputStream = null;
        try {
            inputStream = openStream(15);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("geju");
            for (Integer index : indexes) {
                for (int i = 0; i < entries.getLength(); i++) {
                    Element node = (Element) entries.item(i);
                    if (String.valueOf(index).equals(node.getAttribute("id"))) {
                        GeJuInfo info = new GeJuInfo();
                        info.score = index;
                        info.type = node.getAttribute("type");
                        info.name = node.getAttribute("name");
                        info.content = node.getTextContent().trim();
                        result.add(info);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            close(inputStream);
        }
        return result;
    }

    static void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The text of the first child element named tag, trimmed; null when there is none. */
    static String childText(Element node, String tag) {
        NodeList list = node.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }
}
