package unnamed

/**
 * One entry of a menu/tab bar: title (text or string res), icon (url/PAG path or drawable res),
 * unread-hint count, and its layout in the bar (visible, width override, gap to the next entry).
 */
class MenuItemData(
    var menuType: String? = null,
    var title: String? = null,
    var titleResId: Int = 0,
    var path: String? = null,
    var animated: Boolean = false,
    var iconResId: Int? = null,
) {
    var visible: Boolean = true

    var marginEnd: Int = 0

    var widthOverride: Int = 0

    var hintCount: Int = 0
}
