/*
 * Saves and restores the thread-local state of each ThreadContextElement in a coroutine context;
 * whatever updateThreadContext returns must go back to restoreThreadContext with the same context.
 * That value is NO_THREAD_STATE with no such element, the lone element's saved value with one, or
 * a ThreadState holding values in fold order with several.
 */
package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import app.internal.Symbol
import kotlin.coroutines.CoroutineContext

@JvmField
val NO_THREAD_STATE = Symbol("ZERO")

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_STATE) return
    if (oldState is ThreadState) {
        // Index is reset so values are read back from the start in the same order UPDATE_STATE
        // stored them.
        oldState.index = 0
        context.fold(oldState, RESTORE_STATE)
    } else {
        val element = context.fold(null, FIND_UPDATER)
        (element as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}

/**
 * Folding from 0 yields 0 for no elements, the element itself for one, and a count from two up: 0,
 * then the element, then 2 for two elements.
 */
@JvmField
val COUNT_ELEMENTS = { count: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>)
        (count as? Int ?: 1).let { if (it == 0) element else it + 1 }
    else count
}

@JvmField
val FIND_UPDATER = { state: Any?, element: CoroutineContext.Element ->
    state as ThreadContextElement<*>? ?: if (element is ThreadContextElement<*>) element else null
}

@JvmField
val UPDATE_STATE = { state: Any?, element: CoroutineContext.Element ->
    state as ThreadState
    if (element is ThreadContextElement<*>) {
        val oldValue = element.updateThreadContext(state.context)
        state.values[state.index++] = oldValue
    }
    state
}

@JvmField
val RESTORE_STATE = { state: Any?, element: CoroutineContext.Element ->
    state as ThreadState

    if (element is ThreadContextElement<*>) {
        (element as ThreadContextElement<Any?>).restoreThreadContext(
            state.context,
            state.values[state.index++]
        )
    }
    state
}

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    return oldState
        ?.let { it as? Int }
        ?.takeIf { it != 0 }
        ?.let { context.fold(ThreadState(context, it), UPDATE_STATE) }
        ?: (oldState ?: context.fold(0, COUNT_ELEMENTS)!!)
            .let {
                when (it) {
                    0 -> NO_THREAD_STATE
                    is Int -> context.fold(ThreadState(context, it), UPDATE_STATE)
                    else -> (it as ThreadContextElement<*>).updateThreadContext(context)
                }
            }
}
