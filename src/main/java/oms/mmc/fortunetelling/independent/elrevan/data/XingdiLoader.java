/*
 * Reads the <xingdi> records from entry 8 whose id attribute appears in the given list. Five known
 * child texts are copied into one XingdiEntry per record.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

import android.annotation.SuppressLint;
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

public final class XingdiLoader extends BaseDataLoader {
	public XingdiLoader(Context context) {
		super(context);
	}
	
	/**
	 * @param ids
	 *            此方法只读取和参数匹配的
	 */
	@SuppressLint("NewApi")
	public final synchronized List<XingdiEntry> loadXingdi(List<String> ids) {
		// The method is synchronized on the loader, so calls on one instance run one at a time.
		// Entries come out in document order, not list order. A duplicate id in the list does not
		// duplicate an entry, but duplicate records in the data do.
		List<XingdiEntry> entries = new ArrayList<XingdiEntry>();

		InputStream is = null;
		try {
			is = openZipEntry(8);
			Document document = BaseDataLoader.parseDocument(is);

			Element root = document.getDocumentElement();

			NodeList list = root.getElementsByTagName("xingdi");
			// 手动解析
			for (int i = 0; i < list.getLength(); i++) {
				Element node = (Element) list.item(i);

				// A null ids list throws on contains, and the empty list is returned.
				String id = node.getAttribute("id");

				// 只加载 匹配ids的字段
				if (!ids.contains(id))
					continue;

				XingdiEntry entry = new XingdiEntry();
				entry.id = id;
				entry.name = node.getAttribute("name");

				NodeList NodeFields = node.getChildNodes();

				for (int y = 0; y < NodeFields.getLength(); y++) {
					Node field = NodeFields.item(y);
					if (field.getNodeType() != Node.ELEMENT_NODE)
						continue;

					Element element = (Element) field;
					String fieldName = element.getNodeName();
					// An element with no child text yields a null value.
					Node firstChild = element.getFirstChild();
					String fieldValue = firstChild != null ? firstChild.getNodeValue() : null;
					// Values are trimmed. Unknown children are ignored, and missing ones leave
					// their fields null.
					fieldValue = fieldValue != null ? fieldValue.trim() : fieldValue;

					if ("aiqingguan".equals(fieldName)) {
						entry.aiqingguan = fieldValue;
					} else if ("jianyi".equals(fieldName)) {
						entry.jianyi = fieldValue;
					} else if ("shihe".equals(fieldName)) {
						entry.shihe = fieldValue;
					} else if ("miaowang".equals(fieldName)) {
						entry.miaowang = fieldValue;
					} else if ("ruoxian".equals(fieldName)) {
						entry.ruoxian = fieldValue;
					}
				}

				entries.add(entry);

			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}

		return entries;
	}

}
