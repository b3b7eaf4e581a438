/*
 * Reads the XML resource opened by openStream(20), takes the first "xingxiang" element under the
 * root, and turns each of its "liangdu" descendants into an AttributeItem built from the id, name
 * and character attributes, in document order. A missing attribute comes through as an empty
 * string. A parse or lookup failure yields null rather than a partial list, and the stream is
 * closed on every path.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * Loads the "liangdu" entries of the first "xingxiang" element; null on failure.
 */
public class AttributeListLoader extends XmlResourceBase {

    public AttributeListLoader(Context context) {
        super(context);
    }

    public List<AttributeItem> loadAttributes() {
        List<AttributeItem> items = new ArrayList<>();
        InputStream is = null;
        try {
            is = openStream(20);
            Document doc = parseDocument(is);
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName("xingxiang");
            // With no "xingxiang" element, item(0) gives null and the next call throws, which the
            // catch turns into a null result.
            Element element = (Element) list.item(0);
            NodeList entries = element.getElementsByTagName("liangdu");
            for (int i = 0; i < entries.getLength(); i++) {
                Element e = (Element) entries.item(i);
                String id = e.getAttribute("id");
                String name = e.getAttribute("name");
                String character = e.getAttribute("character");
                items.add(new AttributeItem(id, name, character));
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }
}
