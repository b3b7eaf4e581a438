/*
 * Supplies CreationExtras for activity-scoped ViewModel lookup. An optional caller producer is
 * tried first, and if it is absent or returns null, the activity's default extras are used.
 */
package oms.mmc.bcpage.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class BaseBCPageActivityDefaultExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    @Suppress("DEPRECATION")
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
