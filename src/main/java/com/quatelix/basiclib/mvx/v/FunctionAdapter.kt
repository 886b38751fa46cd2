/*
 * Turns a plain lambda into a LiveData Observer that forwards each value to it. Equality and hash
 * code come from the wrapped lambda, so two adapters around the same lambda count as equal.
 */
package com.quatelix.basiclib.mvx.v

import kotlin.jvm.internal.FunctionAdapter as FunctionDelegateAware
import androidx.lifecycle.Observer

class FunctionAdapter(val function: (Any?) -> Any?) : Observer<Any?>, FunctionDelegateAware {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionDelegateAware && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
