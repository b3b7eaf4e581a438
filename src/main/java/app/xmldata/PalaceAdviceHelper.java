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
 * The master's words (大师真言) of entry 17. Each result is a pair {key, text}:
 * {@code <star id name><zhenyan/><jianyi/></star>} for a main star in 命宫,
 * {@code <dizhi index>} for 命宫 at a branch, and {@code <detail gong band [dizhi]>} for another
 * palace by its position and score band (1 good, 2 poor), optionally only at one branch.
 */
public class PalaceAdviceHelper extends XmlResourceBase {

    public PalaceAdviceHelper(Context context) {
        super(context);
    }

    /** The words of each star in 命宫, then those of 命宫 at branch index. */
    public List<String[]> getAdviceList(List<String> ids, int index) {
        List<String[]> result = new ArrayList<String[]>();
        Element root = open();
        if (root == null) {
            return result;
        }
        NodeList stars = root.getElementsByTagName("star");
        for (String id : ids) {
            Element star = find(stars, "id", id);
            if (star != null) {
                result.add(new String[]{id, childText(star, "zhenyan")});
            }
        }
        String branch = PalaceAttributeHelper.find(root.getElementsByTagName("dizhi"), index);
        if (!branch.isEmpty()) {
            result.add(new String[]{String.valueOf(index), branch});
        }
        return result;
    }

    /** {star names, their advice joined}; both empty when no star has a record. */
    public String[] getAdvice(List<String> ids) {
        StringBuilder names = new StringBuilder();
        StringBuilder advice = new StringBuilder();
        Element root = open();
        if (root != null) {
            NodeList stars = root.getElementsByTagName("star");
            for (String id : ids) {
                Element star = find(stars, "id", id);
                if (star != null) {
                    names.append(star.getAttribute("name"));
                    advice.append(childText(star, "jianyi"));
                }
            }
        }
        return new String[]{names.toString(), advice.toString()};
    }

    /**
     * The records of palace position gong in that band, at any branch or at this one; the star ids
     * pick the main stars' words for that palace where a record names them.
     */
    public List<String[]> getDetailAdvice(int branch, int band, int gong, Integer[] ids) {
        List<String[]> result = new ArrayList<String[]>();
        Element root = open();
        if (root == null) {
            return result;
        }
        NodeList details = root.getElementsByTagName("detail");
        for (int i = 0; i < details.getLength(); i++) {
            Element node = (Element) details.item(i);
            if (!node.getAttribute("gong").equals(String.valueOf(gong))) {
                continue;
            }
            String dizhi = node.getAttribute("dizhi");
            String star = node.getAttribute("id");
            boolean bandMatches = node.getAttribute("band").equals(String.valueOf(band));
            boolean branchMatches = dizhi.isEmpty() || dizhi.equals(String.valueOf(branch));
            if (star.isEmpty() ? bandMatches && branchMatches : contains(ids, star)) {
                result.add(new String[]{gong + "#" + band, node.getTextContent().trim()});
            }
        }
        return result;
    }

    private static boolean contains(Integer[] ids, String id) {
        for (Integer each : ids) {
            if (String.valueOf(each).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Element open() {
        InputStream inputStream = null;
        try {
            inputStream = openStream(17);
            return parseDocument(inputStream).getDocumentElement();
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Element find(NodeList entries, String attribute, String value) {
        for (int i = 0; i < entries.getLength(); i++) {
            Element node = (Element) entries.item(i);
            if (node.getAttribute(attribute).equals(value)) {
                return node;
            }
        }
        return null;
    }

    private static String childText(Element node, String tag) {
        NodeList list = node.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }
}
