package unnamed

import com.quatelix.basiclib.guideModule.core.GuideController

/** Told when a newbie guide is shown and when it is taken away. */
interface GuideListener {
    /**
     * Both calls pass the controller, so one listener can serve several guides.
     */
    fun onShowed(controller: GuideController)

    fun onRemoved(controller: GuideController)
}
