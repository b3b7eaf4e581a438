/*
 * Runs a coroutine body on the calling thread and routes its outcome. A suspension marker leaves
 * the result to arrive later, any other return value becomes a successful resume, and a thrown
 * exception becomes a failed resume. The four start functions differ only in whether the thread
 * context is swapped around the call and whether a receiver is passed. The two OrReturn functions
 * instead complete a ScopeCoroutine in place and return its final state to the caller, or rethrow
 * its failure.
 */
package app.coroutine

import callback.BinaryLambda
import callback.ListAction
import interception.ContinuationInterceptors
import kotlin.coroutines.Continuation
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import suspension.SuspendMarkers

object CoroutineUtils {
    /**
     * The block gets the continuation returned by ContinuationInterceptors.intercepted, not
     * completion itself, so every resume below goes through that object.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> startCoroutine(
        block: ListAction<Continuation<T>, Any?>,
        completion: Continuation<T>
    ) {
        val actual = ContinuationInterceptors.intercepted(completion)
        val result = try {
            val context = completion.context
            // The thread context of completion is installed only while the block runs; the finally
            // restores the previous value even when the block throws, before the catch resumes
            // with the failure.
            val oldValue = updateThreadContext(context, null)
            val result = try {
                block.invoke(actual)
            } finally {
                restoreThreadContext(context, oldValue)
            }
            result
        } catch (e: Throwable) {
            // Returning here stops a failed block from also falling through to the success resume
            // below.
            actual.resumeWith(Result.failure(e))
            return
        }
        // Identity comparison with the marker: a block that suspended has handed actual off to be
        // resumed later, so resuming here as well would resume it twice.
        if (result !== SuspendMarkers.suspended()) actual.resumeWith(Result.success(result as T))
    }

    /**
     * Same flow as startCoroutine, with receiver passed as the block's first argument.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutineWithReceiver(
        block: BinaryLambda<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ) {
        val actual = ContinuationInterceptors.intercepted(completion)
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            val result = try {
                block.invoke(receiver, actual)
            } finally {
                restoreThreadContext(context, oldValue)
            }
            result
        } catch (e: Throwable) {
            actual.resumeWith(Result.failure(e))
            return
        }
        if (result !== SuspendMarkers.suspended()) actual.resumeWith(Result.success(result as T))
    }

    /**
     * Unlike startCoroutine, no thread context is updated or restored around the block.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> startCoroutineUndispatched(
        block: ListAction<Continuation<T>, Any?>,
        completion: Continuation<T>
    ) {
        val actual = ContinuationInterceptors.intercepted(completion)
        val result = try {
            block.invoke(actual)
        } catch (e: Throwable) {
            actual.resumeWith(Result.failure(e))
            return
        }
        if (result !== SuspendMarkers.suspended()) actual.resumeWith(Result.success(result as T))
    }

    @Suppress("UNCHECKED_CAST")
    fun <R, T> startCoroutineUndispatchedWithReceiver(
        block: BinaryLambda<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ) {
        val actual = ContinuationInterceptors.intercepted(completion)
        val result = try {
            block.invoke(receiver, actual)
        } catch (e: Throwable) {
            actual.resumeWith(Result.failure(e))
            return
        }
        if (result !== SuspendMarkers.suspended()) actual.resumeWith(Result.success(result as T))
    }

    fun <T, R> startUndispatchedOrReturn(
        coroutine: ScopeCoroutine<T>,
        receiver: R,
        block: BinaryLambda<R, Continuation<T>, Any?>
    ): Any? {
        // undispatched result
        val result = try {
            // The coroutine itself is the continuation, and a thrown exception becomes a
            // CompletedExceptionally value, so it passes through makeCompletingOnce like a normal
            // result.
            block.invoke(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        return if (result === SuspendMarkers.suspended()) {
            SuspendMarkers.suspended()
        } else {
            val state = coroutine.makeCompletingOnce(result)
            // COMPLETING_WAITING_CHILDREN means the coroutine cannot finish yet, so the caller
            // gets the suspension marker instead of a value.
            if (state === COMPLETING_WAITING_CHILDREN) {
                SuspendMarkers.suspended()
            } else {
                if (state is CompletedExceptionally) {
                    throw state.cause   //重新抛出异常
                }
                unboxState(state)
            }
        }
    }

    fun <T, R> startUndispatchedOrReturnIgnoreTimeout(
        coroutine: ScopeCoroutine<T>,
        receiver: R,
        block: BinaryLambda<R, Continuation<T>, Any?>
    ): Any? {
        // undispatched result
        val result = try {
            block.invoke(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        return if (result === SuspendMarkers.suspended()) {
            SuspendMarkers.suspended()
        } else {
            val state = coroutine.makeCompletingOnce(result)
            when {
                state === COMPLETING_WAITING_CHILDREN -> SuspendMarkers.suspended()
                state is CompletedExceptionally -> {
                    // A timeout raised for this very coroutine is not rethrown; the block's own
                    // outcome is used instead, so a block that returned normally yields its raw
                    // result and one that threw rethrows its own cause. Timeouts from other
                    // coroutines and all other failures are rethrown as in
                    // startUndispatchedOrReturn.
                    val cause = state.cause

                    // timeout{} session
                    if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                        if (result is CompletedExceptionally) {
                            throw result.cause
                        } else {
                            result
                        }
                    } else {
                        // rethrow exception
                        throw cause
                    }
                }
                else -> unboxState(state)
            }
        }
    }
}
