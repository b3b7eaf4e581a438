package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * The daily scorer's strength table: entry 20, the first "zonghe" element, one "xingyao" per row
 * (id = type; the first ten carry a value and a weight item, the rest a bonus value item).
 * Each row is an AttributeItem with getIndex the type, getValue the first item and getScore the
 * second. Rows read before a failure are returned.
 */
public class StrengthLoader extends XmlResourceBase {

    public StrengthLoader(Context context) {
        super(context);
    }

    public List<AttributeItem> loadItems() {
        List<AttributeItem> items = new ArrayList<>();
        InputStream is = null;
        try {
            is = openStream(20);
            Element zonghe = (Element) parseDocument(is).getDocumentElement().getElementsByTagName("zonghe").item(0);
            NodeList rows = zonghe.getElementsByTagName("xingyao");
            for (int i = 0; i < rows.getLength(); i++) {
                Element row = (Element) rows.item(i);
                NodeList values = row.getElementsByTagName("item");
                String value = values.item(0).getTextContent().trim();
                String weight = values.getLength() > 1 ? values.item(1).getTextContent().trim() : null;
                items.add(new AttributeItem(row.getAttribute("id"), value, weight));
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            closeQuietly(is);
        }
        return items;
    }

    static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
