package app.xmldata;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * The daily texts of the twelve palaces: entry 22, one "gong" per palace (index 0..11, text of
 * '#'-separated fields). Rows read before a failure are returned.
 */
public class DescriptionLoader extends XmlResourceBase {

    public DescriptionLoader(Context context) {
        super(context);
    }

    public List<AttributeItem> loadItems() {
        return loadIndexedTexts(this, 22);
    }

    /** Every "gong" element of the entry as (index, text). */
    static List<AttributeItem> loadIndexedTexts(XmlResourceBase base, int entry) {
        List<AttributeItem> items = new ArrayList<>();
        InputStream is = null;
        try {
            is = base.openStream(entry);
            NodeList rows = base.parseDocument(is).getDocumentElement().getElementsByTagName("gong");
            for (int i = 0; i < rows.getLength(); i++) {
                Element row = (Element) rows.item(i);
                items.add(new AttributeItem(row.getAttribute("index"), row.getTextContent().trim(), null));
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            StrengthLoader.closeQuietly(is);
        }
        return items;
    }
}
