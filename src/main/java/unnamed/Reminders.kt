package unnamed

/** true only when the value is true (null counts as false) */
fun Boolean?.isTrue(): Boolean = this == true

/** the number with at least two digits: 7 -> "07" */
fun Int.twoDigits(): String = toString().padStart(2, '0')
