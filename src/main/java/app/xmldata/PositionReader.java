/*
 * Reads star-position entries from an XML raw resource and groups them into ten lists by each
 * entry's index attribute. loadPositions builds a key from the given ids and scans the xingdi
 * elements in document order. For each element whose id matches and whose type suits the
 * isZhengYuan flag, it fills a PositionItem from that element's attributes and child elements. The
 * stream is opened and closed within the one call.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.lunar.DebugConfig;

/**
 * 星位资源加载类
 */
public class PositionReader extends XmlResourceBase {


    public PositionReader(Context context) {
        super(context);
    }


    public List<PositionItem>[] loadPositions(boolean isZhengYuan, Integer... xingDiIds) {
        InputStream stream=null;
        // One list per index value 0 to 9. An entry whose index falls outside that range throws,
        // which ends the scan and returns whatever was collected so far.
        List<PositionItem>[] positionsArray = new List[10];

        //进行初始化
        for (int i = 0; i < positionsArray.length; i++) {
            positionsArray[i] = new ArrayList<PositionItem>();
        }

        String xingDiKey = XmlResourceBase.buildKey(xingDiIds);

        try {
            stream = openRaw(13);
            // find xingdi
            Element root = parseXml(stream).getDocumentElement();
            NodeList xingdiList = root.getElementsByTagName("xingdi");

            // Matching elements are expected to sit next to each other: once one has been added,
            // the first element with a different id stops the loop instead of scanning the rest.
            boolean isFind = false;
            for (int i = 0; i < xingdiList.getLength(); i++) {
                Element xingdi = (Element) xingdiList.item(i);
                String id = xingdi.getAttribute("id");
                if (!xingDiKey.equals(id)) {
                    if (isFind) {
                        break;
                    } else {
                        continue;
                    }
                }
                String type = xingdi.getAttribute("type");
                // Type -1 applies in both modes, 0 only when isZhengYuan is true and 1 only when
                // it is false. Any other type is skipped even though its id matched.
                if ("-1".equals(type) || (isZhengYuan && "0".equals(type)) || (!isZhengYuan && "1".equals(type))) {
                    PositionItem item = new PositionItem();
                    item.id = id;
                    // The name attribute is only a fallback, because a title child element
                    // overwrites it below.
                    item.name = xingdi.getAttribute("name");
                    item.index = Integer.parseInt(xingdi.getAttribute("index"));
                    NodeList posList = xingdi.getChildNodes();
                    for (int j = 0; j < posList.getLength(); j++) {
                        Node node = posList.item(j);
                        // Skips the text and whitespace nodes between child elements.
                        if (node.getNodeType() != Node.ELEMENT_NODE) {
                            continue;
                        }
                        String nodeName = ((Element) node).getNodeName();
                        Node firstNode = ((Element) node).getFirstChild();
                        // Only the first child node's text is used, trimmed. An empty child
                        // element gives null.
                        String nodeText = firstNode != null ? firstNode.getNodeValue() : null;
                        nodeText = nodeText != null ? nodeText.trim() : nodeText;
                        if ("title".equals(nodeName)) {
                            item.name = nodeText;
                        } else if ("title1".equals(nodeName)) {
                            item.title1 = nodeText;
                        } else if ("title2".equals(nodeName)) {
                            item.title2 = nodeText;
                        } else if ("content".equals(nodeName)) {
                            item.content = nodeText;
                        } else if ("huajienan".equals(nodeName)) {
                            item.huajieNan = nodeText;
                        } else if ("huajienu".equals(nodeName)) {
                            item.huajieNu = nodeText;
                        } else if ("huajiefu".equals(nodeName)) {
                            item.huajieFu = nodeText;
                        }
                    }

                    // A missing or non-numeric index attribute has already thrown in parseInt
                    // above, which ends the scan.
                    positionsArray[item.index].add(item);
                    isFind = true;
                }
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so the caller still receives the ten lists, empty
            // or partly filled.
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

        return positionsArray;
    }

    /**
     * 星位数据的内部类
     */
    public static class PositionItem {
        //id
        public String id;
        public String title1;
        public String title2;
        public String name;

        /**
         * Selects which of the ten result lists holds this entry, from 0 to 9.
         */
        public int index;

        public String content;     //文字描述内容
        public String huajieNan;   //男化解方法
        public String huajieNu;    //女化解方法
        public String huajieFu;    //符化解方法

        public String getContent() {
            return content;
        }

        public String getHuajieFu() {
            return huajieFu;
        }

        public String getHuajieNu() {
            return huajieNu;
        }

        public String getHuajieNan() {
            return huajieNan;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }
    }

}
