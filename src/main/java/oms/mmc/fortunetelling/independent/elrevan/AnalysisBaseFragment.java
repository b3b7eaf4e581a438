/*
 * Abstract fragment base that adds no members of its own to BaseFragment.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import oms.mmc.app.ui.BaseFragment;

public abstract class AnalysisBaseFragment extends BaseFragment {
}
