/*
 * Base for the asset readers. A subclass calls openZipEntry to get one numbered XML entry from an
 * encrypted zip asset, parses it with parseDocument, and walks the DOM. joinIds builds the sorted
 * key that readers compare against id attributes. The decryption key is loaded once and kept in a
 * static field that all instances share.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oms.mmc.signature.DecryptInputStream;
import oms.mmc.signature.KeyLoader;
import oms.mmc.util.Logger;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class BaseDataLoader {
	Context context;

	public BaseDataLoader(Context context) {
		this.context = context;
	}

	/**
	 * key=155,156,157; key=157,156,155
	 * (将 idlist,先排序，再比较时，只需要查询第一个位置那个就行，不需要都比较。)
	 */
	public static String joinIds(Integer... ids) {
		// Null or empty input gives null, and no id attribute will equal that. Example: (157, 155,
		// 156) sorts to 155, 156, 157 and joins as "155#156#157", so any order of the same ids
		// gives the same key.
		if (ids == null || ids.length <= 0)
			return null;

		// When the caller passed an array as the varargs, that array is sorted in place.
		Arrays.sort(ids);

		String result = "";
		for (int i = 0; i < ids.length; i++) {
			if (!"".equals(result)) {
				result += ("#" + ids[i]);
			} else {
				result += ids[i];
			}
		}

		return result;
	}

	public static Document parseDocument(InputStream is) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document document = builder.parse(is);

		return document;
	}

	private static byte[] loadKeyBytes(Context context) {
		// If a load fails, keyBytes stays null, so the next call tries again.
		if (keyBytes != null) {
			return keyBytes;
		}

		try {
			keyBytes = KeyLoader.loadKey(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return keyBytes;
	}

	static byte[] keyBytes = null;

	public final InputStream openZipEntry(int index) {
		// Country CN selects the "s" asset and every other locale the "t" asset. The entry name
		// inside always keeps the "s" prefix; for example, index 14 opens "elrevan_data_s14.xml".
		boolean isCN = context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN");
		String assetFileSuffix = isCN ? "s" : "t";

		AssetManager assetManager = context.getAssets();
		InputStream assetStream = null;
		try {
			String zipEntryName = String.format("elrevan_data_s%d.xml", index);

			String assetName = String.format("elrevan/data%s.dat", assetFileSuffix);
			assetStream = assetManager.open(assetName);
			assetStream = new DecryptInputStream(loadKeyBytes(context), assetStream);
			ZipInputStream zipStream = new ZipInputStream(assetStream);
			assetStream = zipStream;

			// The zip stream is returned positioned at the matching entry, so reads see only that
			// entry, and the caller must close it. If no entry matches or opening fails, the
			// stream is closed below and null is returned.
			for (ZipEntry zipEntry = null; (zipEntry = zipStream.getNextEntry()) != null;) {
				if (zipEntryName.equals(zipEntry.getName())) {
					return zipStream;
				}
			}
		} catch (IOException e) {
			Logger.log(e.getMessage(), e);
		} catch (Exception e) {
			Logger.log(e.getMessage(), e);
		}

		if (assetStream != null) {
			try {
				assetStream.close();
			} catch (IOException e) {
				Logger.log(e.getMessage(), e);
			}
		}

		return null;
	}

}
