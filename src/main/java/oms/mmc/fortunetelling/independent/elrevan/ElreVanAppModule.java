package oms.mmc.fortunetelling.independent.elrevan;

import pay.version.MainUiVersionManager;

/**
 * Registered as the main-UI manager in ElreVanApplication.initServices. All behavior comes from
 * MainUiVersionManager.
 */
public class ElreVanAppModule extends MainUiVersionManager {
}
