package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Stand-in for fragment-ktx's `Fragment.viewModels` (fragment-ktx is not served here): a lazy view
 * model of the fragment's own store (or the owner's). Hands on to lifecycle's ViewModelLazy. Without
 * a factory it uses NewInstanceFactory: fragment 1.4.1's default factory (SavedStateViewModelFactory
 * of lifecycle-viewmodel-savedstate 2.3.1) does not load against lifecycle 2.7.0.
 */
inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(VM::class, { ownerProducer().viewModelStore }, factoryProducer ?: { ViewModelProvider.NewInstanceFactory() })
