package unnamed

import android.text.style.ClickableSpan
import android.view.View

/** A clickable span that carries a piece of data (a link) for its click. */
open class DataClickableSpan(private val data: Any?) : ClickableSpan() {

    fun getData(): Any? = data

    /**
     * A click does nothing here. Subclasses override onClick and read getData.
     */
    override fun onClick(widget: View) {}
}
