package unnamed

import android.util.TypedValue
import android.widget.TextView

/** the text size in px */
fun TextView.setTextSizePx(px: Number) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
}

/** the text size in sp */
fun setTextSize(textView: TextView, sizeSp: Int) {
    // The TextView.textSize setter takes sp, so 14 means 14 sp.
    textView.textSize = sizeSp.toFloat()
}
