/*
 * Reads yearly star texts from an XML raw resource. loadFortunes first finds each liunianData
 * element whose id equals the given index. Inside it, it collects a YearFortune for every starData
 * descendant whose id equals the key built from the given ids, copying the name and title
 * attributes and the full text content. Results keep document order, and the stream is opened and
 * closed within the call.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * 流年运势数据读取
 */
public class YearFortuneReader extends XmlResourceBase {

    public YearFortuneReader(Context context) {
        super(context);
    }

    /**
     * 流年星曜数据
     */
    public static class YearFortune {
        /**
         * Holds the starData id attribute, which equals the key built from the ids passed to
         * loadFortunes.
         */
        public String id;

        public String starName;
        public String title;
        public String text;
        public String getStarName() {
            return starName;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
        public void setId(String id) {
            this.id = id;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // The label written here is LiuNianData rather than the class name.
            final StringBuilder sb = new StringBuilder("LiuNianData{");
            sb.append("id='").append(id).append('\'');
            sb.append(", title='").append(title).append('\'');
            sb.append(", starName='").append(starName).append('\'');
            sb.append(", text='").append(text).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public List<YearFortune> loadFortunes(int liuNianTianGanDiZhiIndex, Integer... siHuaIDs){
        List<YearFortune> fortunes = new ArrayList<YearFortune>();
        // Holds one key, so the key loop below makes a single pass. Each key added here would be
        // matched against every starData in turn.
        List<String> siHuaKeys = new ArrayList<String>();
        siHuaKeys.add(XmlResourceBase.buildKey(siHuaIDs));

        InputStream stream = null;
        try {
            stream = openRaw(47);
            Element root = parseXml(stream).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("liunianData");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                String id = element.getAttribute("id");
                // The ids are compared as strings, so an id written as "05" does not match index
                // 5.
                if (id.equals(String.valueOf(liuNianTianGanDiZhiIndex))) {
                    // getElementsByTagName searches all descendants, not just direct children.
                    NodeList nodeList = element.getElementsByTagName("starData");
                    for (int key = 0; key < siHuaKeys.size(); key++) {
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            Element star = (Element) nodeList.item(j);
                            String starId = star.getAttribute("id");

                            if (starId.equals(siHuaKeys.get(key))) {
                                YearFortune fortune = new YearFortune();
                                fortune.setId(starId);
                                fortune.setStarName(star.getAttribute("name"));
                                fortune.setTitle(star.getAttribute("title"));

                                // getTextContent joins the text of all descendant nodes without
                                // trimming whitespace.
                                fortune.setText(star.getTextContent());
                                fortunes.add(fortune);
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Errors are logged, and any fortunes found before the failure are still returned. An
            // empty list can mean either no match or a failed read.
            DebugConfig.logError(e.getMessage(), e);
        } finally {
            try {
                if (null != stream) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fortunes;
    }

}
