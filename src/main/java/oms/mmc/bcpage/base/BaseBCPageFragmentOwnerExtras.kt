/*
 * Supplies CreationExtras for a ViewModel whose owner is a lazily resolved ViewModelStoreOwner.
 */
package oms.mmc.bcpage.base

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BaseBCPageFragmentOwnerExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The order is the caller's producer, then the owner's defaults if it implements
        // HasDefaultViewModelProviderFactory, then CreationExtras.Empty. The lazy owner is only
        // forced when the producer is absent or returns null.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
