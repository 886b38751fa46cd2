/*
 * Course details for one HSK level, as parsed from a response. doExtra completes the cover URL,
 * picks a title image and two colors from the id, and fills a default title. It passes the id and
 * the AB-test flag down to every chapter before running each chapter's own doExtra, then writes
 * the correct-count totals into UserRepo. checkOutWillLearnCourseIndex later scans those chapters
 * for the first unfinished one.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.maincourse.R
import unnamed.StringUtils
import unnamed.ViewUtils

class HskCourseDetailsData : IApiRespDoExtra {
  @Deprecated("@since V1.1.5 改版不需要")
  var hasCategoryIconRes: Int = 0
  @SerializedName("id")
  var id: String = ""
  var title: String = ""
  @SerializedName("coverUrl")
  var hskCategoryIconUrl: String = ""
  /**
   * Derived in doExtra from id; stays 0 for any id outside "1" to "9".
   */
  var hskTitleIconRes: Int = 0
  /**
   * Both colors are ARGB ints set in doExtra from id, and both are 0 when id matches no branch.
   */
  var mActiveItemColor: Int = 0
  var mFinishStateColor: Int = 0
  @SerializedName("tranDesc")
  var subtitle: String = ""
  @SerializedName("openAbTest")
  var isEnableAbTest: Boolean = false
  @SerializedName("openErrorSet")
  var isEnableErrorSubjects: Boolean = false
  @SerializedName("remainNum")
  var remainCorrectCount: Int = 0
  @SerializedName("totalNum")
  var totalCorrectCount: Int = 0
  @SerializedName("total")
  var totalNum: Int = 0
  @SerializedName("chapterInfos")
  var wordsPackageCourses: MutableList<HskWordsCourseData?>? = null
  @SerializedName("learnNum")
  var learnedNum: Int = 0
  @SerializedName("types")
  var classifyDatas: MutableList<String?>? = null

  /**
   * Returns the position of the first chapter not marked finished, e.g. finished, finished,
   * unfinished gives 2. Returns -1 when the list is null, empty or fully finished; a null entry
   * throws NullPointerException.
   */
  fun checkOutWillLearnCourseIndex(): Int {
    // Copied to a local so the null check smart-casts; a mutable property cannot be smart-cast.
    val wordsPackageCourses = this.wordsPackageCourses
    if (wordsPackageCourses != null) {
      for (ii in wordsPackageCourses.indices) {
        val checkYsCourse: HskWordsCourseData? = wordsPackageCourses[ii]
        if (!checkYsCourse!!.isFinish) return ii
      }
    }
    return -1
  }

  override fun doExtra() {
    this.hskCategoryIconUrl = ViewUtils.completeUrl(this.hskCategoryIconUrl)
    var titleIconRes = 0
    var activeBubbleBgColor = 0
    var finishStateTextColor = 0
      // Each id "1" to "9" sets all three values; any other id, including empty, leaves them at 0.
      when (this.id) {
          "1" -> {
              // HSK 1
              titleIconRes = R.mipmap.hsk1_title
              activeBubbleBgColor = 0x33F7A84D
              // toInt() is needed because a hex literal with high byte FF exceeds Int.MAX_VALUE
              // and is typed Long.
              finishStateTextColor = 0xFFD1AE84.toInt()
          }

          "2" -> {
              // HSK 2
              titleIconRes = R.mipmap.hsk2_title
              activeBubbleBgColor = 0x3345AFB3
              finishStateTextColor = 0xFF40909B.toInt()
          }

          "3" -> {
              // HSK 3
              titleIconRes = R.mipmap.hsk3_title
              activeBubbleBgColor = 0x33FF7A1A
              finishStateTextColor = 0xFFDA5E29.toInt()
          }

          "4" -> {
              // HSK 4
              titleIconRes = R.mipmap.hsk4_up_title
              activeBubbleBgColor = 0x33E6565D
              finishStateTextColor = 0xFFCC3D3D.toInt()
          }

          "5" -> {
              // From here ids use up and down halves of levels 4 to 6, so the id no longer equals
              // the image's level number, e.g. id "5" takes hsk4_down.
              titleIconRes = R.mipmap.hsk4_down_title
              activeBubbleBgColor = 0x33CF4C52
              finishStateTextColor = 0xFFCC3D3D.toInt()
          }

          "6" -> {
              titleIconRes = R.mipmap.hsk5_up_title
              activeBubbleBgColor = 0x335267B6
              finishStateTextColor = 0xFF344995.toInt()
          }

          "7" -> {
              titleIconRes = R.mipmap.hsk5_down_title
              activeBubbleBgColor = 0x333D519C
              finishStateTextColor = 0xFF344995.toInt()
          }

          "8" -> {
              titleIconRes = R.mipmap.hsk6_up_title
              activeBubbleBgColor = 0x33793679
              finishStateTextColor = 0xFF602460.toInt()
          }

          "9" -> {
              titleIconRes = R.mipmap.hsk6_down_title
              activeBubbleBgColor = 0x33622662
              finishStateTextColor = 0xFF602460.toInt()
          }
      }
    this.hskTitleIconRes = titleIconRes

    // The fallback uses the raw id, so id "5" yields "HSK 5" while showing the hsk4_down image.
    if (StringUtils.isEmpty(this.title)) {
      this.title = "HSK " + this.id
    }

    this.mActiveItemColor = activeBubbleBgColor
    this.mFinishStateColor = finishStateTextColor

    // Parent fields are set before each chapter's doExtra so that call sees the level id and
    // AB-test flag; a null chapter entry throws.
    if (this.wordsPackageCourses != null) {
      for (subjectItem: HskWordsCourseData? in this.wordsPackageCourses!!) {
        subjectItem!!.belongHskLevelId = id
        subjectItem.isEnableAbTest = this.isEnableAbTest
        subjectItem.doExtra()
      }
    }

    // Every doExtra call overwrites the stored correct-count totals in UserRepo with this
    // response's values.
    val userDao: UserRepo.Companion = UserRepo.Companion
    userDao.setTotalCorrectCount(this.totalCorrectCount)
    userDao.setRemainCorrectCount(this.remainCorrectCount)
  }
}
