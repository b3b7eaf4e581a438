/*
 * Adds nothing to BaseDataLoader; it only passes the context through.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

import android.content.Context;

public abstract class ElreVanDataLoader extends BaseDataLoader {

	public ElreVanDataLoader(Context context) {
		super(context);
	}

}
