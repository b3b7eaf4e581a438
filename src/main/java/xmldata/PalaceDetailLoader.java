/*
 * Looks up one record in the XML of entry 11 by the key that joinIds builds from the star ids, and
 * copies its six child texts into a PalaceDetail. Each call opens and parses the whole document
 * again and scans the xingdi elements in document order, so the first element whose id equals the
 * key wins. Any exception is logged and turns into null, the same result as no match, and the
 * stream is closed in every case.
 */
package xmldata;

import android.content.Context;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import app.xmldata.XmlResourceBase;

/**
 * Loads the 福德 palace texts of entry 11: {@code <xingdi id="a#b" name>} (ids sorted, joined with
 * '#') with title, content (the women's text), content2 (the general text), extra, miaowang and
 * ruoxian.
 */
public class PalaceDetailLoader extends XmlResourceBase {

    public static class PalaceDetail {
        public String title;
        public String text;
        public String altText;
        public String extraText;
        public String brightText;
        public String dimText;

        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getAltText() { return altText; }
        public String getExtraText() { return extraText; }
        public String getBrightText() { return brightText; }
        public String getDimText() { return dimText; }
    }

    public PalaceDetailLoader(Context context) {
        super(context);
    }

    /** The record of the star or star pair; null when there is none. */
    public PalaceDetail loadDetail(Integer... ids) {
        // The key is built before the try, so anything joinIds throws reaches the caller instead
        // of being logged.
        String key = joinIds(ids);
        InputStream inputStream = null;
        try {
            inputStream = openStream(11);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                // A DOM element without an id attribute gives an empty string here, so it can only
                // match an empty key.
                if (node.getAttribute("id").equals(key)) {
                    PalaceDetail detail = new PalaceDetail();
                    detail.title = GeJuLoader.childText(node, "title");
                    detail.text = GeJuLoader.childText(node, "content");
                    detail.altText = GeJuLoader.childText(node, "content2");
                    detail.extraText = GeJuLoader.childText(node, "extra");
                    detail.brightText = GeJuLoader.childText(node, "miaowang");
                    detail.dimText = GeJuLoader.childText(node, "ruoxian");
                    return detail;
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
