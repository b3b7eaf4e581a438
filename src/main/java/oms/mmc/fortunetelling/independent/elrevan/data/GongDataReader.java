/*
 * Parses entry 2 once, in the constructor, and keeps both the stream and the document for repeated
 * getGongItem lookups. close releases the stream when the caller is done.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class GongDataReader extends BaseDataLoader {
	InputStream is = null;
	Document document = null;

	public GongDataReader(Context context) {
		super(context);

		try {
			is = openZipEntry(2);
			document = BaseDataLoader.parseDocument(is);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

	}

	public final String getGongItem(int gongIndex, int flag, String xingdiId) {
		String result = null;
		try {
			// The xingdiId-th <xingdi> is chosen by position, not by an id attribute. The method
			// returns the text of one <item> under that element's first <gong>. Any failure,
			// including a document that never parsed, returns null.
			Element root = document.getDocumentElement();
			NodeList childNodes_xingdi = root.getElementsByTagName("xingdi");
			int indexA = Integer.parseInt(xingdiId);
			// Remaps the index before lookup: 0 becomes 1 only when flag is 0, and 1, 2, 3 and 11
			// become 2, 3, 4 and 10. For example, gongIndex 2 reads item 3; other values are used
			// unchanged.
			if (flag == 0 && gongIndex == 0) {
				gongIndex = 1;
			} else if (gongIndex == 11) {
				gongIndex = 10;
			} else if (gongIndex == 3) {
				gongIndex = 4;
			} else if (gongIndex == 1) {
				gongIndex = 2;
			} else if (gongIndex == 2) {
				gongIndex = 3;
			}

			NodeList childNodes_gong = ((Element) childNodes_xingdi.item(indexA)).getElementsByTagName("gong");
			result = ((Element) childNodes_gong.item(0)).getElementsByTagName("item").item(gongIndex).getFirstChild().getNodeValue();

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}

		return result;

	}

	public final void close() {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}
}
