/*
 * Gives view models a coroutine scope on the main thread, bound to a SupervisorJob that onCleared
 * cancels, along with helpers that run blocks in or around it. doUILaunch starts work whose
 * failures go to a handler that prints stack traces by default. doIOLaunch and doAsync return a
 * block's result to a suspending caller. doIOSuspend wraps a result or a thrown error in a
 * Response.
 */
package oms.mmc.fast.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

open class BaseViewModel : ViewModel() {
    var context: Context? = null

    /**
     * A failing child does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()

    open val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    open val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        context = null
    }

    fun doUILaunch(
        handler: CoroutineExceptionHandler = exceptionHandler,
        block: suspend CoroutineScope.() -> Unit
    ) {
        scope.launch(Dispatchers.Main + handler) {
            block()
        }
    }

    suspend fun doIOLaunch(block: suspend CoroutineScope.() -> Any?): Any? {
        return withContext(Dispatchers.IO) {
            block()
        }
    }

    suspend fun doAsync(block: suspend CoroutineScope.() -> Any?): Any? {
        // Runs on the scope's main dispatcher, and await rethrows the block's error to the caller.
        return scope.async {
            block()
        }.await()
    }

    // Runs the block on IO and hands back its result, or the error it threw, as a Response.
    suspend fun doIOSuspend(block: suspend CoroutineScope.() -> Any?): Response<Any?> {
        return suspendCoroutine { it ->
            scope.launch(Dispatchers.IO, CoroutineStart.ATOMIC) {
                try {
                    val res = block()
                    it.resume(Response(res, null))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    it.resume(Response(null, e))
                }
            }
        }
    }

    class LoggingExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
