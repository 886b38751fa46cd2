// Stand-in for the app's analytics service (an outside SDK): keeps its channel and the events sent to it.
package unnamed

import android.app.Application

class Analytics {
    companion object {
        var app: Application? = null
            private set
        var channel: String? = null
            private set
        val events = ArrayList<Pair<String, Map<String, Any?>>>()

        fun init(application: Application) {
            app = application
        }

        fun setChannel(channel: String?) {
            this.channel = channel
        }

        fun track(name: String, params: Map<String, Any?>) {
            if (app != null) events.add(name to params)
        }
    }
}
