/*
 * Reads text entries from an XML raw resource that the constructor parses once and keeps in
 * memory. loadText picks a xingdi element by its number, takes that element's first gong child,
 * and returns the text of one item after remapping the requested position. close releases the
 * stream opened for parsing, and the parsed document stays usable after that.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

public class FortuneTextLoader extends XmlResourceBase {

    public InputStream stream = null;
    public Document document = null;

    /**
     * Parse failures are only logged and leave document null, so each later loadText call fails
     * inside its try and returns null.
     */
    public FortuneTextLoader(Context context) {
        super(context);

        try {
            stream = openRaw(2);
            document = parseXml(stream);
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        }
    }

    /**
     * 关闭流
     */
    public void close() {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
                DebugConfig.logError(e.getMessage(), e);
            }
        }
    }

    /**
     * 获取文字
     */
    public String loadText(int position, int moving, String xingdi) {
        // Any failure, such as a non-numeric xingdi or an index past the end of a list, is logged
        // and yields null.
        try {
            Element root = document.getDocumentElement();
            NodeList xingDiList = root.getElementsByTagName("xingdi");

            int index = Integer.parseInt(xingdi);

            // Remaps position before the lookup: 0 with moving 0 becomes 1, 11 becomes 10, and 1,
            // 2 and 3 each move up by one, so 2 reads item 3. Other values pass through unchanged.
            if (position == 0 && moving == 0) {
                position = 1;
            } else if (position == 11) {
                position -= 1;
            } else if (position == 3 || position == 1 || position == 2) {
                position += 1;
            }

            Element element = (Element) xingDiList.item(index);
            NodeList item = element.getElementsByTagName("gong");

            Element gong = (Element) item.item(0);
            NodeList items = gong.getElementsByTagName("item");

            String str = items.item(position).getFirstChild().getNodeValue();

            return str;
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        }
        return null;
    }

}
