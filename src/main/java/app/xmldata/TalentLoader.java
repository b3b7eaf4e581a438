/*
 * Reads the "xingdi" elements of the resource from openStream(14) whose id equals the joinIds
 * string, filters them by their type attribute against isMedal, and files each kept one as a
 * PositionReader.PositionItem into one of ten lists chosen by its index attribute. Child tags
 * supply the title, two subtitles, content and three "huajie" texts. The array and its ten lists
 * are returned even after an exception, which stops the scan and leaves whatever was filed so far;
 * when nothing matches, every list is empty.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * Loads the entries for a star combination, grouped by their index.
 * Matching entries are expected to be consecutive; scanning stops after the first run.
 */
public class TalentLoader extends XmlResourceBase {

    public TalentLoader(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public List<PositionReader.PositionItem>[] loadTalentsByType(boolean isMedal, Integer... ids) {
        // Ten slots means index attributes 0 to 9 are accepted; any other index throws on the add
        // below, and the catch then ends the scan.
        List<PositionReader.PositionItem>[] results = new List[10];
        for (int i = 0; i < 10; i++) {
            results[i] = new ArrayList<>();
        }

        String starId = joinIds(ids);
        InputStream inputStream = null;
        try {
            inputStream = openStream(14);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("xingdi");
            boolean isIdEq = false;
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                String nodeId = node.getAttribute("id");
                if (starId.equals(nodeId)) {
                    String type = node.getAttribute("type");
                    // Type "-1" entries are kept only when isMedal is false; otherwise isMedal
                    // keeps type "0" and !isMedal keeps type "1". Example: type "1" with isMedal
                    // true is skipped, while type "-1" with isMedal false is kept.
                    if ("-1".equals(type)) {
                        if (isMedal) {
                            continue;
                        }
                    } else if ((isMedal && !"0".equals(type)) || (!isMedal && !"1".equals(type))) {
                        continue;
                    }
                    PositionReader.PositionItem item = new PositionReader.PositionItem();
                    item.id = nodeId;
                    item.name = node.getAttribute("name");
                    item.index = Integer.parseInt(node.getAttribute("index"));
                    NodeList children = node.getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            Element el = (Element) child;
                            String tagname = el.getNodeName();
                            Node firstText = el.getFirstChild();
                            String content = null;
                            if (firstText != null) {
                                content = firstText.getNodeValue();
                            }
                            if (content != null) content = content.trim();
                            if ("title".equals(tagname)) {
                                // A "title" child overrides the name attribute set above, and an
                                // empty title sets name to null.
                                item.name = content;
                            } else if ("title1".equals(tagname)) {
                                item.title1 = content;
                            } else if ("title2".equals(tagname)) {
                                item.title2 = content;
                            } else if ("content".equals(tagname)) {
                                item.content = content;
                            } else if ("huajienan".equals(tagname)) {
                                item.huajieNan = content;
                            } else if ("huajienu".equals(tagname)) {
                                item.huajieNu = content;
                            } else if ("huajiefu".equals(tagname)) {
                                item.huajieFu = content;
                            }
                        }
                    }
                    results[item.index].add(item);
                    // isIdEq records that a run of matching ids has begun, so the first
                    // non-matching element after it breaks the loop and matching elements later in
                    // the document are never read. Entries skipped by type inside the run do not
                    // end it.
                    isIdEq = true;
                } else if (isIdEq) {
                    break;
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
        return results;
    }
}
