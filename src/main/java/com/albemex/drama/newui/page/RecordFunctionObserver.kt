/*
 * Wraps a plain function as a LiveData observer whose equality and hash follow the wrapped
 * function, so two wrappers around the same function compare equal.
 */
package com.albemex.drama.newui.page

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class RecordFunctionObserver(private val function: (Any) -> Unit) : Observer<Any>,
    FunctionAdapter {

    override fun onChanged(t: Any) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any other observer that also exposes a function delegate is equal when the two delegates
        // are equal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
