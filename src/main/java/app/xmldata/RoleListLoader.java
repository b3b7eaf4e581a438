/*
 * Selects every "xingdi" element whose id attribute appears in the given list and turns each into
 * a RoleInfo in document order, reading its name attribute plus the text of its role, job, review
 * and suggestion child tags. Only one of six branch tags supplies the ability text, chosen by
 * selectedZhiyi. An exception stops the scan and is logged, and the entries collected so far are
 * still returned, so the result is never null.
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
 * Loads role entries for the given ids; the ability text is picked by the selected branch.
 */
public class RoleListLoader extends XmlResourceBase {

    public static class RoleInfo {
        public String name;
        public String role;
        public String job;
        public String review;
        public String suggestion;
        public String ability;

        public String getSuggestion() { return suggestion; }
        public String getRole() { return role; }
        public String getAbility() { return ability; }
        public String getName() { return name; }
        public String getJob() { return job; }
        public String getReview() { return review; }
    }

    public RoleListLoader(Context context) {
        super(context);
    }

    public List<RoleInfo> loadRoles(List<String> ids, String selectedZhiyi) {
        List<RoleInfo> result = new ArrayList<>();
        InputStream inputStream = null;
        // Wrapping the value in '#' makes the contains checks below match whole numbers only:
        // "#1#" is found in "#1#7#" but not in "#4#10#" or "#5#11#", while a bare "1" would appear
        // in all three.
        String branch = "#" + selectedZhiyi + "#";
        try {
            inputStream = openStream(9);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                // List.contains uses equals, so an id must match the attribute text exactly, and
                // an element is added once however often its id appears in the list.
                if (ids.contains(node.getAttribute("id"))) {
                    NodeList children = node.getChildNodes();
                    RoleInfo info = new RoleInfo();
                    info.name = node.getAttribute("name");
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            Element el = (Element) child;
                            String tagname = el.getNodeName();
                            // Only the element's first child node is read, and an empty element
                            // gives null.
                            String text = el.getFirstChild() != null ? el.getFirstChild().getNodeValue() : null;
                            if (text != null) text = text.trim();
                            // The ability text comes from the branch tag whose pair holds
                            // selectedZhiyi as a whole number. For example, "2" or "8" picks
                            // "yinshen". A field whose tag is absent stays null.
                            if ("juese".equals(tagname)) info.role = text;
                            else if ("zhiye".equals(tagname)) info.job = text;
                            else if ("zongping".equals(tagname)) info.review = text;
                            else if ("jianyi".equals(tagname)) info.suggestion = text;
                            else if ("ziwu".equals(tagname) && "#0#6#".contains(branch)) info.ability = text;
                            else if ("chouwei".equals(tagname) && "#1#7#".contains(branch)) info.ability = text;
                            else if ("yinshen".equals(tagname) && "#2#8#".contains(branch)) info.ability = text;
                            else if ("maoyou".equals(tagname) && "#3#9#".contains(branch)) info.ability = text;
                            else if ("chenxu".equals(tagname) && "#4#10#".contains(branch)) info.ability = text;
                            else if ("sihai".equals(tagname) && "#5#11#".contains(branch)) info.ability = text;
                        }
                    }
                    // Each match is added even when it has no child elements, so the list length
                    // equals the number of matching elements.
                    result.add(info);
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
        return result;
    }
}
