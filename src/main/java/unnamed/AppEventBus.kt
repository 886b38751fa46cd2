package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** App-wide events by name (e.g. "switchTab" with the tab to show); each name keeps its last value for its observers. */
object AppEventBus {
    /**
     * One LiveData per name, made on first use and never removed. Quick successive posts may reach
     * observers only as the last value.
     */
    private val mEvents = HashMap<String, MutableLiveData<String>>()

    /** the events named [event] */
    @JvmStatic
    fun of(event: String): LiveData<String> = mEvents.getOrPut(event) { MutableLiveData() }

    /** sends [value] to the observers of [event] (from any thread) */
    @JvmStatic
    fun post(event: String, value: String) {
        (of(event) as MutableLiveData<String>).postValue(value)
    }
}
