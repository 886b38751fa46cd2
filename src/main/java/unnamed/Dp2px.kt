package unnamed

import android.view.View

/** this many dp in px (rounded) */
fun Int.dp2px(): Int = ViewUtils.dp2px(this)

/** [dp] dp in px (rounded) */
fun dp2px(dp: Number): Int = ViewUtils.dp2px(dp)

/** false for a second tap on the same view too soon after the first (see ViewUtils.isValidClick) */
fun View?.isSafeClick(): Boolean = ViewUtils.isValidClick(this)
