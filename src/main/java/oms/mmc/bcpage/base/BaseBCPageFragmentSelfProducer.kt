/*
 * Producer that returns the fragment given at construction, on every call.
 */
package oms.mmc.bcpage.base

import androidx.fragment.app.Fragment

class BaseBCPageFragmentSelfProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
