/*
 * Keeps a reference to the main activity for the Payload type it implements.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import com.velviria.app.context.Payload;

final class MainResultCallback implements Payload<Object> {
	final MainActivityNew activity;

	MainResultCallback(final MainActivityNew activity) {
		this.activity = activity;
	}
}
