/*
 * Parses the resource from openStream(43) and keeps each "liunian" element whose starid attribute
 * equals the joinIds string and whose isborrow attribute is "1" when konggong is true, or "0"
 * otherwise. Each kept element becomes a YearFortune carrying its typeindex, title1, title2 and
 * full text content, appended to the list at that typeindex. The ten-list array is returned on
 * success and on failure alike, holding whatever was added before an exception.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * Loads the "liunian" entries for a star id, grouped by their type index.
 */
public class YearFortuneLoader extends XmlResourceBase {

    /**
     * Holder built by loadYearFortunes through its setters; type mirrors the slot index the entry
     * is filed under.
     */
    public static class YearFortune {
        public int type;
        public String title1;
        public String title2;
        public String content;

        public String getContent() { return content; }
        public String getTitle1() { return title1; }
        public String getTitle2() { return title2; }
        public void setType(int type) { this.type = type; }
        public void setContent(String content) { this.content = content; }
        public void setTitle1(String title1) { this.title1 = title1; }
        public void setTitle2(String title2) { this.title2 = title2; }
    }

    public YearFortuneLoader(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public List<YearFortune>[] loadYearFortunes(boolean konggong, Integer... ids) {
        List<YearFortune>[] names = new List[10];
        for (int j = 0; j < 10; j++) {
            names[j] = new ArrayList<YearFortune>();
        }
        String starId = joinIds(ids);
        String isborrowVal = konggong ? "1" : "0";
        new StringBuilder().append("IDS==>").append(starId).append("konggong:").append(isborrowVal);

        InputStream inputStream = null;
        try {
            inputStream = openStream(43);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("liunian");
            for (int i = 0; i < entries.getLength(); i++) {
                Element element = (Element) entries.item(i);
                String starid = element.getAttribute("starid");
                String isborrow = element.getAttribute("isborrow");
                String gongindex = element.getAttribute("gongindex");
                // typeindex is parsed for every element, not only matching ones, so a missing or
                // non-numeric value anywhere in the file ends the scan in the catch, leaving later
                // matches unread.
                int index = Integer.parseInt(element.getAttribute("typeindex"));
                String typename = element.getAttribute("typename");
                String title1 = element.getAttribute("title1");
                String title2 = element.getAttribute("title2");
                // getTextContent joins the text of all descendants and is not trimmed, unlike the
                // loaders that read only the first child.
                String content = element.getTextContent();
                new StringBuilder().append("content:").append(content);

                if (starid.equals(starId) && isborrowVal.equals(isborrow)) {
                    YearFortune fortune = new YearFortune();
                    fortune.setType(index);
                    new StringBuilder().append("title===>").append(title1).append("starId==>").append(starid);
                    fortune.setTitle1(title1);
                    fortune.setTitle2(title2);
                    fortune.setContent(content);
                    // An index outside 0 to 9 throws here and ends the scan through the catch.
                    names[index].add(fortune);
                }
            }
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
            return names;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }
}
