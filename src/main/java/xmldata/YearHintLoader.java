package xmldata;

import android.content.Context;

/**
 * Loads the 化科 hints of entry 7, in the tags of StarHintLoader; yearKey is the palace's
 * Palace.getYearKey().
 */
public class YearHintLoader extends StarHintLoader {

    public YearHintLoader(Context context) {
        super(context, 7);
    }

    @Override
    public String load(int index, String id, String yearKey) {
        return super.load(index, id, yearKey);
    }
}
