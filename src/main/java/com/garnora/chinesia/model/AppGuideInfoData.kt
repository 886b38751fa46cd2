/*
 * Holds Android resource ids for one guide page, each staying 0 until assigned.
 */
package com.garnora.chinesia.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * APP引导页信息
 */
class AppGuideInfoData {

    @DrawableRes
    var guidePageImgRes = 0

    @StringRes
    var titleTextRes = 0

    @StringRes
    var subTitleTextRes = 0

}
