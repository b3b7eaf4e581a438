/*
 * Parses the resource from openStream(1) and builds a map from each "xingdi" element's id
 * attribute to a Star made from its id, name, level and character attributes, with the last two
 * Star arguments left null. Parser, I/O and SAX errors print a trace and give null instead of a
 * partial map.
 */
package app.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import elrevan.Star;

/**
 * Loads all stars keyed by their id; returns null if the data cannot be read.
 */
public class CharacterMapLoader extends XmlResourceBase {

    public CharacterMapLoader(Context context) {
        super(context);
    }

    public Map<String, Star> loadCharacterMap() {
        // A HashMap keeps no document order, and a later element with an id already seen replaces
        // the earlier Star.
        Map<String, Star> map = new HashMap<String, Star>();
        InputStream inputStream = null;
        try {
            inputStream = openStream(1);
            Document doc = parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            NodeList entries = root.getElementsByTagName("xingdi");
            for (int i = 0; i < entries.getLength(); i++) {
                Element node = (Element) entries.item(i);
                String name = node.getAttribute("name");
                String level = node.getAttribute("level");
                String nameid = node.getAttribute("id");
                String character = node.getAttribute("character");
                // An id that is not a decimal integer throws NumberFormatException, which none of
                // the catches below handles, so it reaches the caller once the finally block has
                // closed the stream.
                Star star = new Star(Integer.parseInt(nameid), name, level, character, null, null);
                map.put(nameid, star);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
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
        return map;
    }
}
