// Stand-in for drake Net (not served): a view model's request scope whose errors go to catch {}.
package com.drake.net.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as startJob
import kotlin.coroutines.CoroutineContext

/** Runs [block]s under [parent]; a failure is handed to the catch {} block (on the scope's dispatcher). */
class NetCoroutineScope(parent: Job?, dispatcher: CoroutineDispatcher) : CoroutineScope {
    private var catchBlock: (NetCoroutineScope.(Throwable) -> Unit)? = null

    private val handler = CoroutineExceptionHandler { _, e ->
        catchBlock?.invoke(this, e) ?: e.printStackTrace()
    }

    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob(parent) + handler

    fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope = apply { startJob(block = block) }

    fun catch(block: NetCoroutineScope.(Throwable) -> Unit): NetCoroutineScope = apply { catchBlock = block }
}

/** A request scope that ends with the view model. */
fun ViewModel.scopeNetLife(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope = NetCoroutineScope(viewModelScope.coroutineContext[Job], dispatcher).launch(block)

/** A request scope of its own (on the main thread by default); failures go to its catch {}. */
fun scopeNet(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope = NetCoroutineScope(null, dispatcher).launch(block)
