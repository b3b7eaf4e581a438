package app.xmldata;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * The daily scorer's star score table: entry 21, one "xingyao" per star (name = key, score, and
 * for the first entries a subscore). Rows read before a failure are returned.
 */
public class ScoreTableLoader extends XmlResourceBase {

    public ScoreTableLoader(Context context) {
        super(context);
    }

    public List<AttributeItem> loadItems() {
        List<AttributeItem> items = new ArrayList<>();
        InputStream is = null;
        try {
            is = openStream(21);
            NodeList rows = parseDocument(is).getDocumentElement().getElementsByTagName("xingyao");
            for (int i = 0; i < rows.getLength(); i++) {
                Element row = (Element) rows.item(i);
                String name = row.getAttribute("name");
                items.add(new AttributeItem(name, name, row.getAttribute("score"), row.getAttribute("subscore")));
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            StrengthLoader.closeQuietly(is);
        }
        return items;
    }
}
