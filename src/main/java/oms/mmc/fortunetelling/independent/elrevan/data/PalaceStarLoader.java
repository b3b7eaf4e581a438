/*
 * Runs the same contiguous scan as the palace description reader, but over entry 14 and with a
 * stricter borrow filter. Each accepted <xingdi> with the joined key becomes a PalaceDesc in the
 * slot named by its index attribute. Known child elements fill its text fields.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PalaceStarLoader extends BaseDataLoader {

	public PalaceStarLoader(Context context) {
		super(context);
	}

	/**
	 * 读取和星搜索
	 * 
	 * 此方法专门用于检索某个星，在10个宫位的向对于的位置.
	 * 
	 * @return 返回一个大小为10的数组.
	 */
	public final List<PalaceDesc>[] loadPalaceDescs(boolean konggong, Integer... ids) {
		// create
		@SuppressWarnings("unchecked")
		List<PalaceDesc> result[] = new List[10];
		for (int i = 0; i < result.length; i++) {
			List<PalaceDesc> items = new ArrayList<PalaceDesc>();
			result[i] = items;
		}

		String keyIds = BaseDataLoader.joinIds(ids);
		InputStream is = null;
		try {
			is = openZipEntry(14);
			Document document = BaseDataLoader.parseDocument(is);
			Element root = document.getDocumentElement();

			NodeList nodeList = root.getElementsByTagName("xingdi");

			// 手动解析
			int start = -1;
			// Records that share an id must be adjacent. Nodes are skipped until the first
			// accepted match, and the first different id after that stops the loop. Empty ids give
			// a null key, which throws on equals and leaves all ten lists empty.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element node = (Element) nodeList.item(i);
				String iStarId = node.getAttribute("id");
				if (!keyIds.equals(iStarId)) {
					if (start != -1) {
						break; // 发现不一致时，退出查询
					}
					continue;
				}

				// 本空、借空的选择
				String type = node.getAttribute("type");
				// With konggong true, only type "0" passes; with false, both "1" and "-1" pass.
				// For example, if types -1, 0 and 1 share one id, true yields only the 0 record,
				// and false yields the -1 and 1 records.
				if (!("-1".equals(type))) {
					if (konggong && !("0".equals(type))) {
						continue;
					} else if (!konggong && !("1".equals(type))) {
						continue;
					}
				} else {
					// konggong 为 true 时，为-1的不返回数据。
					if (konggong && "-1".equals(type)) {
						continue;
					}
				}
				// start is set only after the type check, so rejected matches never end the scan
				// early.
				start = 1;

				PalaceDesc palaceDesc = new PalaceDesc();
				palaceDesc.palaceId = iStarId;
				palaceDesc.title = node.getAttribute("name");
				palaceDesc.index = Integer.parseInt(node.getAttribute("index"));

				NodeList subNodeList = node.getChildNodes();
				for (int j = 0; j < subNodeList.getLength(); j++) {
					Node subNode = subNodeList.item(j);

					if (subNode.getNodeType() != Node.ELEMENT_NODE)
						continue;

					Element element = (Element) subNode;
					String nodeName = element.getNodeName();

					// Text is trimmed. An empty element gives null, and a <title> child replaces
					// the value from the name attribute.
					String field = element.getFirstChild() != null ? element.getFirstChild().getNodeValue() : null;
					field = field != null ? field.trim() : field;

					if ("title".equals(nodeName)) {
						palaceDesc.title = field;
					} else if ("title1".equals(nodeName)) {
						palaceDesc.title1 = field;
					} else if ("title2".equals(nodeName)) {
						palaceDesc.title2 = field;
					} else if ("content".equals(nodeName)) {
						palaceDesc.content = field;
					} else if ("huajienan".equals(nodeName)) {
						palaceDesc.huajieNan = field;
					} else if ("huajienu".equals(nodeName)) {
						palaceDesc.huajieNu = field;
					} else if ("huajiefu".equals(nodeName)) {
						palaceDesc.huajieFu = field;
					}
				}

				// An index outside 0 to 9 throws, and the records gathered so far are returned.
				result[palaceDesc.index].add(palaceDesc);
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
