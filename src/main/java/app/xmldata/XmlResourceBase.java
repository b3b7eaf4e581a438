/*
 * Maps a numbered entry to a bundled asset path and parses it into a DOM Document. A loader opens
 * the entry with openStream, hands the stream to parseDocument and closes the stream itself.
 * openRaw, parseXml and joinIds only forward to openStream, parseDocument and buildKey. buildKey
 * turns a set of ids into one key that does not depend on their order.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Base of the chart-data loaders. Entry n is the plain XML file
 * assets/xmldata/elrevan_data_s{n}.xml that ships with the app.
 */
public class XmlResourceBase {
    static final String ENTRY_PATH = "xmldata/elrevan_data_s%d.xml";

    protected final Context context;

    public XmlResourceBase(Context context) {
        this.context = context;
    }

    public InputStream openStream(int entry) throws IOException {
        // Locale.ROOT keeps %d in ASCII digits whatever the device locale, so entry 4 always names
        // the file ending in s4.xml.
        return context.getAssets().open(String.format(java.util.Locale.ROOT, ENTRY_PATH, entry));
    }

    public InputStream openRaw(int entry) throws IOException {
        return openStream(entry);
    }

    public Document parseDocument(InputStream in) throws ParserConfigurationException, IOException, SAXException {
        // Each call builds a new factory and builder, and it does not close the stream, so closing
        // it is left to the caller.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    public Document parseXml(InputStream in) throws ParserConfigurationException, IOException, SAXException {
        return parseDocument(in);
    }

    public String joinIds(Integer... ids) {
        return buildKey(ids);
    }

    /** The ids sorted ascending and joined with '#', e.g. (5, 2) gives "2#5"; null for none. */
    public static String buildKey(Integer... ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        // The clone is sorted so the caller's varargs array keeps its order; a null element makes
        // the sort throw.
        Integer[] sorted = ids.clone();
        Arrays.sort(sorted);
        StringBuilder key = new StringBuilder();
        for (Integer id : sorted) {
            // The separator goes only between ids, so a single id gives just its number, and
            // duplicates stay, e.g. (3, 3) gives "3#3".
            if (key.length() > 0) {
                key.append('#');
            }
            key.append(id);
        }
        return key.toString();
    }
}
