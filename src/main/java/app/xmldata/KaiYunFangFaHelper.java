package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import oms.mmc.elrevan.model.KaiYunInfo;

/**
 * The ways to better one's luck (开运方法) of entry 16: {@code <kaiyun id name title>content</kaiyun>},
 * one per main star that can carry 化禄.
 */
public class KaiYunFangFaHelper extends XmlResourceBase {

    public KaiYunFangFaHelper(Context context) {
        super(context);
    }

    /** The record of the star; null when there is none. */
    public KaiYunInfo getKaiYunInfo(int starId) {
        InputStream inputStream = null;
        try {
            inputStream = openStream(16);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("kaiyun");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                if (node.getAttribute("id").equals(String.valueOf(starId))) {
                    return new KaiYunInfo(node.getAttribute("name"), node.getAttribute("title"),
                            node.getTextContent().trim());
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
