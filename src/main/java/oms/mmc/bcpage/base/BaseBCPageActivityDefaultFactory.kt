/*
 * Supplies the activity's default ViewModelProvider.Factory, read on each call rather than
 * captured when this object is built.
 */
package oms.mmc.bcpage.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BaseBCPageActivityDefaultFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
