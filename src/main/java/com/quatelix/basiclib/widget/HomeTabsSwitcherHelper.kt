/*
 * Coordinates home tab switching through one shared instance. An ITabProvider carries out
 * requested switches, observers can veto a switch in tabWillSwitch, and back-press consumers get
 * first claim on back presses. Both lists are built lazily and flag their own creation, so
 * removals, clears and queries made before any add do not create them.
 */
package com.quatelix.basiclib.widget


class HomeTabsSwitcherHelper private constructor() {

    interface ITabProvider {
        fun onReqTabSwitch(targetTabType: String)
    }

    interface IHomeBackPressConsumer {
        fun onConsumeBackPressed(): Boolean
    }
    interface ITabSwitchObserver {
        /**
         * return false to interception
         */
        fun onTabAllowSwitch(lastTabType: String, targetTabType: String): Boolean
    }
    companion object Helper {
        /**
         * The private constructor makes this lazy value the only instance.
         */
        val me: HomeTabsSwitcherHelper by lazy { HomeTabsSwitcherHelper() }
        var sIsLanguageChanged: Boolean = false

        fun addOrRemoveObserver(observer: ITabSwitchObserver, isToAddOrRemove: Boolean) {
            me.addOrRemoveObserver(observer, isToAddOrRemove)
        }
    }

    var mTabProvider: ITabProvider? = null
    private var mIsHasObserver = false
    private var mIsHasConsumers = false
    /**
     * The also block runs once, when a list is first built; that is how mIsHasObserver and
     * mIsHasConsumers learn the list exists.
     */
    private val mObservers: MutableList<ITabSwitchObserver> by lazy { mutableListOf<ITabSwitchObserver>().also { mIsHasObserver = true } }
    private val mBackpressConsumers: MutableList<IHomeBackPressConsumer> by lazy { mutableListOf<IHomeBackPressConsumer>().also { mIsHasConsumers = true } }

    /**
     * Adding skips a consumer that is already present, so each is held at most once.
     */
    fun addOrRemoveBackpressConsumer(consumer: IHomeBackPressConsumer, isToAddOrRemove: Boolean) {
        if (isToAddOrRemove) {
            if (!mBackpressConsumers.contains(consumer)) {
                mBackpressConsumers.add(consumer)
            }
        } else if (mIsHasConsumers) {
            mBackpressConsumers.remove(consumer)
        }
    }

    fun addOrRemoveObserver(observer: ITabSwitchObserver, isToAddOrRemove: Boolean) {
        if (isToAddOrRemove) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer)
            }
        } else if (mIsHasObserver) {
            mObservers.remove(observer)
        }
    }

    fun clearObservers() {
        if (mIsHasObserver) {
            mObservers.clear()
        }
        if (mIsHasConsumers) {
            mBackpressConsumers.clear()
        }
    }

    /**
     * Consumers are asked in the order they were added; the first that returns true ends the loop,
     * and later ones are not called.
     */
    fun isBackpressConsumed(): Boolean {
        if (!mIsHasConsumers) {
            return false
        }
        val size = mBackpressConsumers.size
        for (i in 0 until size) {
            val consume = mBackpressConsumers[i].onConsumeBackPressed()
            if (consume) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing while no provider is set, and does not consult the observers itself.
     */
    fun reqSwitchTab(targetTabType: String) {
        mTabProvider?.onReqTabSwitch(targetTabType)
    }

    /**
     * Observers are asked in order until one returns false, which blocks the switch; with no
     * observers, or when all agree, the switch is allowed.
     */
    fun tabWillSwitch(lastTabType: String, targetTabType: String): Boolean {
        if (!mIsHasObserver) {
            return true
        }
        mObservers.forEach {
            val isAllowSwitch = it.onTabAllowSwitch(lastTabType, targetTabType)
            if (!isAllowSwitch) {
                return false
            }
        }
        return true
    }
}
