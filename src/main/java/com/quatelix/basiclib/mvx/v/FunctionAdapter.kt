package com.quatelix.basiclib.mvx.v

import kotlin.jvm.internal.FunctionAdapter as FunctionDelegateAware
import androidx.lifecycle.Observer as UserObserver

class FunctionAdapter(val function: (Any?) -> Any?) : UserObserver<Any?>, FunctionDelegateAware {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is UserObserver<*> && other is FunctionDelegateAware && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
