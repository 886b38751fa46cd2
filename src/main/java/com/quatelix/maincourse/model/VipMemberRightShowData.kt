/*
 * Display settings for a VIP right card. It holds titles as text or resource ids, icon and mask
 * resources, a background color and an animation path.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class VipMemberRightShowData: IApiRespDoExtra {
    override fun doExtra() {
    }

    var title: String = ""
    var titleTextRes: Int = 0

    var subtitle: String = ""
    var subtitleTextRes: Int = 0

    var rightBottomIconRes: Int = 0
    var courseCoverMaskImgRes: Int = 0

    var bgColor: Int = 0

    var animPath: String = ""

}
