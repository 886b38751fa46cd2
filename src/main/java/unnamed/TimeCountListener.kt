package unnamed

import com.quatelix.basiclib.utils.TimeCounter

/** Told on each tick of a [TimeCounter]: the time left in ms, and whether it has run out. */
interface TimeCountListener {
    /**
     * theCounter tells apart which counter ticked when one listener serves several.
     */
    fun onTimeCount(theCounter: TimeCounter, curTime: Long, isComplete: Boolean)
}
