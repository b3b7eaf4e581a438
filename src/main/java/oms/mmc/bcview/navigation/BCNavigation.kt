/*
 * A RadioGroup that, whenever it builds layout params for a child from XML attributes, first calls
 * bind on BannerHolder's controller with its activity field and false.
 */
package oms.mmc.bcview.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import bd.BannerHolder

class BCNavigation(context: Context?, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    private var activity: Activity? = null

    var vBCNavigationGroup: RadioGroup? = null
    var vBCNavigationTabList: List<RadioButton> = arrayListOf()

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // The inflater asks the parent for params once per child declared in XML, so this bind
        // runs once for each such child.
        BannerHolder.controller?.bind(activity, false)
        return super.generateLayoutParams(attrs)
    }


    companion object
}
