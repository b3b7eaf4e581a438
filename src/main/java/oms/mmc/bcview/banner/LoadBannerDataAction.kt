/*
 * Data-load callback that stores a copy of the model's list on the view, reports it via
 * onDataLoaded, then refreshes without advancing.
 */
package oms.mmc.bcview.banner

import oms.mmc.repository.dto.model.BCModel
import yc.BannerConfig

internal class LoadBannerDataAction(private val config: BannerConfig?,private val view: BCBannerView) : (BCModel?) -> Unit {
    override fun invoke(model: BCModel?) {

        view.bannerList = model?.data?.list?.toList()

        view.onDataLoaded(view.bannerList)
        view.nextBanner(null, false)
    }

}
