/*
 * Click callback for a banner item, holding the config, the clicked item's data and the banner
 * view.
 */
package oms.mmc.bcview.banner

import android.view.View
import oms.mmc.repository.dto.model.BCData
import yc.BannerConfig

internal class NextBannerClickAction(private val config: BannerConfig?,private val data: BCData, private val view: BCBannerView) : (View) -> Unit {
    override fun invoke(it: View) {
        throw NullPointerException()
    }
}
