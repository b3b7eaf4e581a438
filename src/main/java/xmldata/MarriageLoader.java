/*
 * Reads the marriage records from XML entry 8 of the shared resource base and returns them for the
 * given star ids. Each id is matched against the id attribute of every xingdi element in document
 * order. The first match's name and its five child texts, read with GeJuLoader.childText, fill one
 * MarriageInfo. The input stream is opened on each call and closed in the finally block through
 * GeJuLoader.close.
 */
package xmldata;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;
import app.xmldata.XmlResourceBase;

/**
 * Loads the marriage texts of entry 8, one record per main star:
 * {@code <xingdi id name>} with aiqingguan, miaowang, ruoxian, jianyi and shihe.
 */
public class MarriageLoader extends XmlResourceBase {

    public static class MarriageInfo {
        public String starId;
        public String title;
        public String loveView;
        public String brightText;
        public String dimText;
        public String suggestion;
        public String partnerText;

        public String getStarId() { return starId; }
        public String getTitle() { return title; }
        public String getLoveView() { return loveView; }
        public String getBrightText() { return brightText; }
        public String getDimText() { return dimText; }
        public String getSuggestion() { return suggestion; }
        public String getPartnerText() { return partnerText; }
    }

    public MarriageLoader(Context context) {
        super(context);
    }

    /** One entry per id that has a record, in the order of ids; never null. */
    public List<MarriageInfo> loadMarriage(List<String> ids) {
        List<MarriageInfo> result = new ArrayList<MarriageInfo>();
        InputStream inputStream = null;
        try {
            inputStream = openStream(8);
            NodeList entries = parseDocument(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (String id : ids) {
                for (int i = 0; i < entries.getLength(); i++) {
                    Element node = (Element) entries.item(i);
                    // Ids with no matching record are skipped; a repeated id yields a repeated
                    // entry, and break keeps only the first record carrying that id.
                    if (id.equals(node.getAttribute("id"))) {
                        MarriageInfo info = new MarriageInfo();
                        info.starId = id;
                        info.title = node.getAttribute("name");
                        // Each child text is trimmed, or null when the record lacks that child
                        // element, so any of these fields may be null.
                        info.loveView = GeJuLoader.childText(node, "aiqingguan");
                        info.brightText = GeJuLoader.childText(node, "miaowang");
                        info.dimText = GeJuLoader.childText(node, "ruoxian");
                        info.suggestion = GeJuLoader.childText(node, "jianyi");
                        info.partnerText = GeJuLoader.childText(node, "shihe");
                        result.add(info);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing entry or XML that cannot be parsed, is logged, and
            // the entries built so far are returned, possibly none.
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            GeJuLoader.close(inputStream);
        }
        return result;
    }
}
