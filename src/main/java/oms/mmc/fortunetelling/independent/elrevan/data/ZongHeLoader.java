/*
 * Reads the combined star table from entry 20. Each <xingyao> under the first <zonghe> becomes one
 * ZongHeItem: the first ten are built from two <item> texts, the rest from one.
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

public final class ZongHeLoader extends ElreVanDataLoader {

	public ZongHeLoader(Context context) {
		super(context);
	}
	
	public final List<ZongHeItem> loadZongHe(){
		List<ZongHeItem> result = new ArrayList<ZongHeItem>();
		InputStream is = null;
		try {
			is = openZipEntry(20);
			Document document = BaseDataLoader.parseDocument(is);
			Element root = document.getDocumentElement();
			
			Element item_zonghe = (Element) root.getElementsByTagName("zonghe").item(0);
			
			NodeList childNodes = item_zonghe.getElementsByTagName("xingyao");
			for (int i = 0; i < childNodes.getLength(); i++) {
				Element element = (Element) childNodes.item(i);
				String id = element.getAttribute("id");
				String xingyao_name = element.getAttribute("name");
				// The split depends only on position: records 0 to 9 use the two-text constructor
				// and records from 10 on use the one-text constructor, whatever their ids.
				if (i < 10) {
					String xingyao_jixian = element.getElementsByTagName("item").item(0).getFirstChild().getNodeValue();
					String xingyao_xionxian = element.getElementsByTagName("item").item(1).getFirstChild().getNodeValue();
					ZongHeItem item = new ZongHeItem(id, xingyao_name, xingyao_jixian, xingyao_xionxian);
					result.add(item);
				} else {
					String xingyao_miaowang = element.getElementsByTagName("item").item(0).getFirstChild().getNodeValue();
					ZongHeItem item = new ZongHeItem(id, xingyao_name, xingyao_miaowang);
					result.add(item);
				}
			}
			

		} catch (Exception e) {
			// Any failure returns null rather than a partial list, and the finally block still
			// closes the stream.
			Logger.error(e.getMessage(),e);
			return null;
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
