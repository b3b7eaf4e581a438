/*
 * Wraps a caller-supplied owner producer as its own function type and calls it anew on each
 * invocation, with no caching.
 */
package oms.mmc.bcpage.base

import androidx.lifecycle.ViewModelStoreOwner

class BaseBCPageFragmentOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
