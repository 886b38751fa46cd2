/*
 * Describes a course theme card. doExtra completes the cover address and picks a bundled animation
 * file from the course id.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils
import android.text.TextUtils.isEmpty

@Deprecated("模块已废弃")
class CourseThemeData : IApiRespDoExtra {

    @SerializedName("id")
    var courseId: String? = ""
    @SerializedName("translateName")
    var title: String? = ""

    @SerializedName("zhName")
    var subTitle: String? = ""

    @SerializedName("coverUrl")
    var imgUrl: String? = ""

    var imgResId = 0

    var animImgPath: String = ""

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)

        val animResName = when (courseId) {
            "7" -> "anim_daily_ic.pag"

            "8" -> "anim_social_ic.pag"

            "9" -> "anim_leisure_ic.pag"

            "2" -> "anim_clothes_ic.pag"

            "4" -> "anim_food_ic.pag"

            "5" -> "anim_lodging_ic.pag"

            "10" -> "anim_travel_ic.pag"

            "6" -> "anim_folklore_ic.pag"

            else -> ""
        }
        if (!isEmpty(animResName)) {
            animImgPath = String.format("assets://icons/%s", animResName)
        }
    }

}
