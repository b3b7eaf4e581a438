/*
 * Supplies the activity's ViewModelStore, read on each invocation, so ViewModels resolved through
 * it belong to the activity's scope.
 */
package oms.mmc.bcpage.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BaseBCPageActivityDefaultStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
