/*
 * Supplies the ViewModelStore of a lazily resolved owner. The first call forces the Lazy, and
 * later calls reuse that same owner.
 */
package oms.mmc.bcpage.base

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BaseBCPageFragmentOwnerStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
