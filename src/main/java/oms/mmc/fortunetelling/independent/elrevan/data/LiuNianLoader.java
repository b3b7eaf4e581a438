/*
 * Reads the liunian records from entry 43 that match one sorted star-id key and one borrow flag.
 * Each match goes into one of ten lists, chosen by its typeindex attribute.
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

public final class LiuNianLoader extends BaseDataLoader {
	public LiuNianLoader(Context context) {
		super(context);
	}

	/**
	 * 以某个星做为搜索key
	 * 
	 * @return 返回一个大小为10的数组.
	 */
	public final List<LiuNianEntry>[] loadLiuNianByStar(boolean konggong, Integer... ids) {
		// create
		@SuppressWarnings("unchecked")
		List<LiuNianEntry> result[] = new List[10];
		// Every slot starts as an empty list, so callers always get ten non-null lists, even when
		// nothing matches or parsing fails.
		for (int i = 0; i < result.length; i++) {
			List<LiuNianEntry> items = new ArrayList<LiuNianEntry>();
			result[i] = items;
		}

		String keyIds = BaseDataLoader.joinIds(ids);
		String konggong_ = konggong ? "1" : "0";
		new StringBuilder("IDS==>").append(keyIds).append("konggong:").append(konggong_);
		
		InputStream is = null;

		try {
			is = openZipEntry(43);
			Document document = BaseDataLoader.parseDocument(is);
			Element root = document.getDocumentElement();

			NodeList nodeList = root.getElementsByTagName("liunian");

			// 手动解析
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element node = (Element) nodeList.item(i);
				String startId = node.getAttribute("starid");
				String isBorrow = node.getAttribute("isborrow");
				String gongId = node.getAttribute("gongindex");
				int typeId = Integer.parseInt(node.getAttribute("typeindex"));
				String typeName = node.getAttribute("typename");
				String title = node.getAttribute("title1");
				String title2 = node.getAttribute("title2");
				String text = node.getTextContent();

				// Both starid and isborrow must match exactly, and konggong true requires isborrow
				// "1". The whole node list is scanned, so matches need not be adjacent. A null key
				// from empty ids matches nothing.
				if (startId.equals(keyIds) && konggong_.equals(isBorrow)) {
					LiuNianEntry liunianEntry = new LiuNianEntry();
					liunianEntry.typeIndex = typeId;
					new StringBuilder("title===>").append(title).append("starId==>").append(startId);
					liunianEntry.title = title;
					liunianEntry.title2 = title2;
					liunianEntry.text = text;

					// A typeindex outside 0 to 9 throws here. The catch below then stops parsing,
					// and the entries found so far are returned.
					result[typeId].add(liunianEntry);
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
