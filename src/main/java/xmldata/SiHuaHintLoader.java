package xmldata;

import android.content.Context;

/**
 * Loads the 化权 hints of entry 6, in the tags of StarHintLoader.
 */
public class SiHuaHintLoader extends StarHintLoader {

    public SiHuaHintLoader(Context context) {
        super(context, 6);
    }
}
