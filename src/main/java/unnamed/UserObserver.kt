package unnamed

import androidx.lifecycle.Observer

/** An observer handed back by BaseViewDelegate.observeLiveData, kept for its removal (any value type). */
typealias UserObserver = Observer<*>
