package oms.mmc.fortunetelling.independent.elrevan.commpent;

import oms.mmc.app.MMCApplication;
import push.PushActionHandler;

/**
 * Application base whose only behavior is the platform onCreate; the debug hooks do nothing here.
 */
public class BaseElreVanApplication extends MMCApplication {

	/** Set by the concrete Application in its onCreate. */
	public static BaseElreVanApplication instance;

	/** The handler that opens the app's modules for pushes and links. */
	public PushActionHandler appConfig;

	public static BaseElreVanApplication getInstance() {
		return instance;
	}

	public boolean isGmVersion() {
		return false;
	}

	public boolean isGm() {
		return isGmVersion();
	}

	/** What the splash starts: the app initializer (application context, visitor id). */
	public void initComponents() {
		util.AppInitializer.init(this);
	}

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
