/*
 * Looks up star texts in entry 47. It searches the <liunianData> blocks whose id equals type and
 * keeps each <starData> whose id equals the sorted key of ids.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 流年的星数据
 */
public final class LiuNianStarLoader extends BaseDataLoader {

    public LiuNianStarLoader(Context context) {
        super(context);
    }

    public final List<StarEntry> loadLiuNianStarData(int type, Integer... ids) {
        // create

        List<StarEntry> result = new ArrayList<StarEntry>();

        // The list holds only the joined key, so the outer loop below runs once. A null key from
        // empty ids matches no star.
        List<String> xingList = new ArrayList<String>();
        String keyIds = BaseDataLoader.joinIds(ids);
        xingList.add(keyIds);

        InputStream is = null;

        try {
            is = openZipEntry(47);
            Document document = BaseDataLoader.parseDocument(is);
            Element root = document.getDocumentElement();

            NodeList nodeList = root.getElementsByTagName("liunianData");
            // 手动解析
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element node = (Element) nodeList.item(i);

                // type is compared as text, so 3 matches id "3" but not "03". Every block whose id
                // matches is scanned, not only the first.
                if (node.getAttribute("id").equals(String.valueOf(type))) {
                    NodeList starDatas = node.getElementsByTagName("starData");

                    for (int y = 0; y < xingList.size(); y++) {
                        for (int z = 0; z < starDatas.getLength(); z++) {
                            Element node_data = (Element) starDatas.item(z);
                            String starId = node_data.getAttribute("id");
                            // Each match adds one entry, in document order. The result is empty
                            // when nothing matches, and after a parse error it keeps whatever was
                            // found before the error.
                            if (starId.equals(xingList.get(y))) {
                                StarEntry starData = new StarEntry();
                                starData.starId = starId;
                                starData.name = node_data.getAttribute("name");
                                starData.title = node_data.getAttribute("title");
                                starData.text = node_data.getTextContent();
                                result.add(starData);
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
