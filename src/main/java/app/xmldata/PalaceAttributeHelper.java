package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * The nature of a palace at its branch, from entry 4: {@code <dizhi index>} for each branch and
 * {@code <gong index>} for each palace position counted from 命宫.
 */
public class PalaceAttributeHelper extends XmlResourceBase {

    public PalaceAttributeHelper(Context context) {
        super(context);
    }

    /** The branch's text followed by the palace's; empty when neither has a record. */
    public String getAttribute(int gongPosition, int branch) {
        StringBuilder text = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = openStream(4);
            Element root = parseDocument(inputStream).getDocumentElement();
            text.append(find(root.getElementsByTagName("dizhi"), branch));
            text.append(find(root.getElementsByTagName("gong"), gongPosition));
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
        return text.toString();
    }

    static String find(NodeList entries, int index) {
        for (int i = 0; i < entries.getLength(); i++) {
            Element node = (Element) entries.item(i);
            if (node.getAttribute("index").equals(String.valueOf(index))) {
                return node.getTextContent().trim();
            }
        }
        return "";
    }
}
