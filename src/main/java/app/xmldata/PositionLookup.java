/*
 * Scans the "xingdi" elements of the resource from openStream(3) for the first whose position
 * attribute is the decimal form of the argument, and returns that element's first child node
 * value. No match, or any exception, gives null.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * Looks up the text of the "xingdi" entry whose position attribute matches.
 */
public class PositionLookup extends XmlResourceBase {

    public PositionLookup(Context context) {
        super(context);
    }

    public String getTextByPosition(int position) {
        // Comparison is by string, so position 5 matches only "5", not "05" or " 5".
        String posStr = String.valueOf(position);
        InputStream inputStream = null;
        try {
            inputStream = openStream(3);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                if (posStr.equals(entry.getAttribute("position"))) {
                    // The value is returned untrimmed; an entry with no child makes this throw,
                    // which is logged and ends in null.
                    return entry.getFirstChild().getNodeValue();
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
