package xmldata;

import android.content.Context;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import app.xmldata.XmlResourceBase;

/**
 * Loads the 化禄 hints of entry 5: {@code <hint gong id>text</hint>}, the text for a star carrying
 * 化禄 in palace gong. SiHuaHintLoader (化权) and YearHintLoader (化科) read their own entries
 * in the same tags.
 */
public class StarHintLoader extends XmlResourceBase {
    private final int entry;

    public StarHintLoader(Context context) {
        this(context, 5);
    }

    StarHintLoader(Context context, int entry) {
        super(context);
        this.entry = entry;
    }

    /** The hint for star id in palace index; null when there is none. */
    public String load(int index, String id) {
        return load(index, id, null);
    }

    /**
     * Same, where a record with a year attribute matches only that year key; records without one
     * match any.
     */
    String load(int index, String id, String yearKey) {
        InputStream inputStream = null;
        try {
            inputStream = openStream(entry);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("hint");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                String year = node.getAttribute("year");
                if (node.getAttribute("gong").equals(String.valueOf(index)) && node.getAttribute("id").equals(id)
                        && (year.isEmpty() || year.equals(yearKey))) {
                    return node.getTextContent().trim();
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
