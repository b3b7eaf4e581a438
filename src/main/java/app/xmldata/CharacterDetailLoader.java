/*
 * Finds the "xingdi" element whose id attribute equals the string built by joinIds from the given
 * ids, and fills a CharacterDetail from its name attribute and its "youdian", "quedian" and
 * "fenxi" child elements. Only the first matching element is used, because the scan returns as
 * soon as that element has been read. No match, or any exception while opening or parsing, gives
 * null, and the stream is closed either way.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * Loads strength, weakness and analysis text for a star combination; null if none matches.
 */
public class CharacterDetailLoader extends XmlResourceBase {

    /**
     * Plain holder filled by loadDetail; a field whose tag is missing, or whose element has no
     * child node, stays null.
     */
    public static class CharacterDetail {
        public String name;
        public String strength;
        public String weakness;
        public String analysis;

        public String getStrength() { return strength; }
        public String getWeakness() { return weakness; }
        public String getName() { return name; }
    }

    public CharacterDetailLoader(Context context) {
        super(context);
    }

    public CharacterDetail loadDetail(Integer... ids) {
        CharacterDetail detail = new CharacterDetail();
        String starId = joinIds(ids);
        InputStream inputStream = null;
        try {
            inputStream = openStream(10);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                if (starId.equals(node.getAttribute("id"))) {
                    detail.name = node.getAttribute("name");
                    NodeList children = node.getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            Element el = (Element) child;
                            String tagname = el.getNodeName();
                            // Only the first child node is read, so an empty tag yields null, and
                            // if that first child is an element, getNodeValue also gives null.
                            Node first = el.getFirstChild();
                            String text = first != null ? first.getNodeValue() : null;
                            if (text != null) text = text.trim();
                            if ("youdian".equals(tagname)) {
                                detail.strength = text;
                            } else if ("quedian".equals(tagname)) {
                                detail.weakness = text;
                            } else if ("fenxi".equals(tagname)) {
                                detail.analysis = text;
                            }
                        }
                    }
                    // Returning here, inside the try, still runs the finally block, so the stream
                    // is closed before the caller gets the detail.
                    return detail;
                }
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
