package oms.mmc.fortunetelling.independent.elrevan.commpent;

import oms.mmc.app.MMCApplication;

/**
 * Application base whose only behavior is the platform onCreate; the debug hooks do nothing here.
 */
public class BaseElreVanApplication extends MMCApplication {

	public boolean isDebugMode() {
		return false;
	}

	public void initDebugTools() {
	}

	@Override
	public void onCreate() {    
		super.onCreate();
	}
}
