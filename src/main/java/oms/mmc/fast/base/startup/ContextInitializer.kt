/*
 * Hands the startup Context to the FastContext singleton through AndroidX App Startup and returns
 * that instance; it waits on no other initializer.
 */
package oms.mmc.fast.base.startup

import android.content.Context
import androidx.startup.Initializer
import core.FastContext

class ContextInitializer : Initializer<FastContext> {
    override fun create(context: Context): FastContext {
        FastContext.getInstance().init(context)
        return FastContext.getInstance()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf<Class<out Initializer<*>>>()
    }
}
