/*
 * Card data for one HSK level. Its doExtra fills hskGrade from the id when it is unset, then maps
 * grades 1 to 9 onto a cover image, a band label such as A1 or C2 and a text color. It also fills
 * a default title when the name is empty. The image, label and color fields are recomputed on
 * every doExtra call.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.R
import unnamed.StringUtils

class HskItemData : IApiRespDoExtra {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("name")
    var title: String = ""
    @SerializedName("tranDesc")
    var subtitle: String = ""
    @SerializedName("coverUrl")
    var hskCategoryIconUrl: String = ""
    var hskCategoryIconRes: Int = 0
    @Deprecated("已不需要")
    var hskGradeIconRes: Int = 0
    var hskGradeIconUrl: String = ""
    var hskGrade: Int = 0
    var hskGradeDesc: String = ""
    @SerializedName("difficultyLevel")
    var difficultyLevel: Int = 1
    var hskGradeTextColor: Int = 0
    var subtitleTextRes: Int = 0

    override fun doExtra() {
        // Only an unset grade of 0 is filled; id.toInt() throws NumberFormatException for a
        // non-numeric id such as "a1".
        if (this.hskGrade == 0 && !StringUtils.isEmpty(this.id)) {
            this.hskGrade = id.toInt()
        }

        var hskCategoryIconRes = 0
        var hskGradeDesc = ""
        var hskTextColor = 0
        // Grades outside 1 to 9 leave image and color at 0 and the label empty, overwriting any
        // earlier values.
        when (this.hskGrade) {
            1 -> {
                hskCategoryIconRes = R.mipmap.hsk_1
                hskGradeDesc = "A1"
                hskTextColor = 0xFFF7A84D.toInt()
            }
            2 -> {
                hskCategoryIconRes = R.mipmap.hsk_2
                hskGradeDesc = "A2"
                hskTextColor = 0xFF45AFB3.toInt()
            }
            3 -> {
                hskCategoryIconRes = R.mipmap.hsk_3
                hskGradeDesc = "B1"
                hskTextColor = 0xFFFF7A1A.toInt()
            }
            4 -> {
                hskCategoryIconRes = R.mipmap.hsk_4_up
                hskTextColor = 0xFFE6565D.toInt()
                hskGradeDesc = "B2"
            }
            // Grades 4 and 5 share label B2, 6 and 7 share C1, and 8 and 9 share C2; paired grades
            // differ only in image and color.
            5 -> {
                hskCategoryIconRes = R.mipmap.hsk_4_down
                hskGradeDesc = "B2"
                hskTextColor = 0xFFCF4C52.toInt()
            }
            6 -> {
                hskCategoryIconRes = R.mipmap.hsk_5_up
                hskTextColor = 0xFF5267B6.toInt()
                hskGradeDesc = "C1"
            }
            7 -> {
                hskCategoryIconRes = R.mipmap.hsk_5_down
                hskTextColor = 0xFF3D519C.toInt()
                hskGradeDesc = "C1"
            }
            8 -> {
                hskCategoryIconRes = R.mipmap.hsk_6_up
                hskTextColor = 0xFF793679.toInt()
                hskGradeDesc = "C2"
            }
            9 -> {
                hskCategoryIconRes = R.mipmap.hsk_6_down
                hskTextColor = 0xFF622662.toInt()
                hskGradeDesc = "C2"
            }
        }
        this.hskCategoryIconRes = hskCategoryIconRes
        // The default title uses the grade, e.g. id "7" with no name gives "HSK 7".
        if (StringUtils.isEmpty(this.title)) {
            this.title = "HSK " + this.hskGrade
        }
        this.hskGradeDesc = hskGradeDesc
        this.hskGradeTextColor = hskTextColor
    }
}
