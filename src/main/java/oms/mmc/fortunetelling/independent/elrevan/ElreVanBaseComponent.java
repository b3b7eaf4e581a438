/*
 * Abstract fragment base that adds nothing to BaseFragment.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import app.base.ui.BaseFragment;

public abstract class ElreVanBaseComponent extends BaseFragment {
}
