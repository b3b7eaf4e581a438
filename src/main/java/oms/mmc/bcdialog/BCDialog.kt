/*
 * Centered popup dialog built from a BCData model and a host activity. The caller must set data,
 * activity and config before the dialog is shown, because the lifecycle overrides read them
 * without guarding.
 */
package oms.mmc.bcdialog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import banner.BannerHolder
import com.lxj.xpopup.core.CenterPopupView
import dialogconfig.BCDialogConfig
import j8.a_2
import oms.mmc.repository.dto.model.BCData

open class BCDialog(context: Context) : CenterPopupView(context) {

    /**
     * Supplies the dismissal flags read in J, so it must be set before J runs.
     */
    lateinit var data: BCData

    /**
     * Used when layout params are generated, so it must be assigned first or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    /**
     * Default 0; subclasses copy these as is into a list view's layout width and height.
     */
    var widthDP = 0
    var heightDP = 0

    var onShowCallback: (() -> Unit)? = null

    var config: BCDialogConfig? = null

    override fun J() {
        // The back-press and touch-outside dismissal flags come from data.
        a_2.a_3(context)
            .b(data.isDismissOnBackPressed)
            .c(data.isDismissOnTouchOutside)
            .a(this)
            .I()
    }

    override fun onCreate() {
        super.onCreate()
        // The not-null assertion throws NullPointerException when config was never set, which
        // makes config a precondition of creation.
        config!!
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_background_control

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        // Runs before the parent builds the params; if BannerHolder has no controller, the update
        // is skipped.
        BannerHolder.controller?.update(activity, false)
        return super.generateLayoutParams(attrs)
    }
}
