package app.xmldata;

import android.content.Context;

import java.util.List;

/**
 * The daily names of the palaces counted back from the day's 命宫: entry 23, one "gong" per
 * offset (index 0..11, text).
 */
public class NameLoader extends XmlResourceBase {

    public NameLoader(Context context) {
        super(context);
    }

    public List<AttributeItem> loadItems() {
        return DescriptionLoader.loadIndexedTexts(this, 23);
    }
}
