package unnamed

import com.quatelix.maincourse.levelreading.model.LevelReadingUnitInfoData

/** Told which unit the user picked in the graded-reading unit list (LevelReadingUnitsListView). */
interface LifecycleAware {
    /**
     * Called with the data of the unit the user picked. This is the interface's only member.
     */
    fun onUnitSelect(theUnitInfo: LevelReadingUnitInfoData)
}
