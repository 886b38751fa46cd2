package com.quatelix.basiclib.mvx.v

import unnamed.FunctionDelegateAware
import unnamed.UserObserver

class FunctionAdapter(val function: (Any?) -> Any?) : UserObserver<Any?>, FunctionDelegateAware {
    override fun accept(t: Any?) {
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
