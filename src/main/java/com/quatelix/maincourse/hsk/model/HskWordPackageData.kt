/*
 * Holds one HSK word package from the server and derives the state used to step through and review
 * its words. doExtra must run first: it places the current-word cursor and splits wordIdList into
 * groups of three, with a map from one key id per group to that group's index. nextStudyWordId
 * moves the cursor and updates curLearnWordId, and getNeedReviewWordIds reads the group of the
 * current word. The two text getters cache what they build in private fields.
 */
package com.quatelix.maincourse.hsk.model

import com.blankj.utilcode.util.SpanUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.languagelib.R
import com.blankj.utilcode.util.StringUtils as ResourceUtils
import unnamed.StringUtils
import unnamed.ViewUtils

/**
 * HSK单词包实体
 *
 */
@Deprecated(message = "@since V1.1.5 将废弃")
class HskWordPackageData : IApiRespDoExtra {

    /**
     * 单词包实体id
     */
    var id = ""

    /**
     * 单词包名称
     */
    @SerializedName("packageName")
    var wordPackageName = ""

    /**
     * 单词包学习状态
     * 0=未开始，1=进行中，2=已完成，3=复习
     */
    @SerializedName("state")
    var learnState: Int = 0

    /**
     * 单词包标题
     */
    @SerializedName("packageShowName")
    var title: String = ""

    /**
     * 单词包副标题
     */
    @SerializedName("showZhWordName")
    var subtitle: String = ""

    /**
     * 单词包图片url
     */
    @SerializedName("packageImageUrl")
    var iconUrl: String = ""

    /** 单词包单词总数  */
    @SerializedName("totalNum")
    var totalCount: Int = 0

    /** 已学习单词数  */
    @SerializedName("learnedNum")
    var learnedCount: Int = 0

    /**
     * 当前学习单词id
     */
    @SerializedName("currWordId")
    var curLearnWordId: Int = 0

    /**
     * 展示已学习单词数：xx/100格式
     */
    private var mLearnedCaseText: CharSequence = ""

    /**
     * 单词包单词id列表
     */
    @SerializedName("wordIds")
    var wordIdList: List<Int>? = null

    var belongHskCourseId = ""

    var belongWordPackageClassify = ""

    private var totalWordText = ""

    private var mCurWordIndex = -2

    /**
     * 按每组3个拆分后的单词id组
     */
    private var mGroupedIds: List<List<Int>>? = null
    /**
     * Holds one id per group: the first id of each full group, except that a merged tail group is
     * keyed by the first id of the short chunk.
     */
    private var mLastIdMapGroupIndex: MutableMap<Int, Int>? = null

    override fun doExtra() {
        iconUrl = ViewUtils.completeUrl(iconUrl)

        val wordIdCount = wordIdList?.size ?: 0

        // A missing word and a null list both give -1 before the subtraction, so both end at -2;
        // otherwise the cursor sits one before the word, e.g. ids [5,8,9] with current 8 gives 0,
        // so the first nextStudyWordId returns 8 itself.
        mCurWordIndex = (wordIdList?.indexOf(curLearnWordId) ?: -1) - 1

        // 每组3个，最后不足3个的组合并入前一组
        if (wordIdCount > 0) {
            val groupedIds = arrayListOf<MutableList<Int>>()
            mLastIdMapGroupIndex = mutableMapOf()
            var lastId = 0
            wordIdList?.chunked(3)?.forEachIndexed { i, groupList ->

                // 合并组逻辑
                if (groupList.size < 3 && i > 0) {
                    // Only the last chunk can be short: with ids a..g, chunks [a,b,c],[d,e,f],[g]
                    // become groups [a,b,c] and [d,e,f,g], and the map ends as a→0, g→1 since d is
                    // removed. A single short list at index 0 stays its own group.
                    val lastGroupIndex = i - 1
                    groupedIds[lastGroupIndex].addAll(groupList)

                    // copy list index map logic
                    mLastIdMapGroupIndex?.let { map ->
                        /*
                         * 例：
                         * 当前单词名称                 2   3
                         * 当前单词组群下标对应关系  i-1  i-1  i
                         * 移除上一组                i-1
                         * 把当前组第一位下标与单词名称对应起来
                         */
                        map.remove(lastId)
                        map[groupList.first()] = lastGroupIndex
                    }

                    return@forEachIndexed
                }

                // 记录本组单词id对应的组下标
                lastId = groupList.first()
                mLastIdMapGroupIndex?.let { map ->
                    map[lastId] = i
                }
                groupedIds.add(groupList.toMutableList())
                return@forEachIndexed
            }
            mGroupedIds = groupedIds
        }
    }

    // 深拷贝
    fun copy(): HskWordPackageData {
        return HskWordPackageData().let {
            it.id = this.id

            it.wordPackageName = this.wordPackageName
            it.learnState = this.learnState

            it.title = this.title
            it.subtitle = this.subtitle

            it.iconUrl = this.iconUrl
            it.totalCount = this.totalCount
            it.learnedCount = this.learnedCount

            it.wordIdList = this.wordIdList
            it.curLearnWordId = this.curLearnWordId

            it.belongHskCourseId = this.belongHskCourseId
            it.belongWordPackageClassify = this.belongWordPackageClassify

            // The cursor is copied so the copy steps on from the same word; the cached texts are
            // not copied and are rebuilt on first use.
            it.mCurWordIndex = this.mCurWordIndex

            it.mGroupedIds = this.mGroupedIds
            it.mLastIdMapGroupIndex = this.mLastIdMapGroupIndex
            it
        }
    }

    /**
     * 生成已学习单词数展示文本：已学习数/总数
     */
    fun getLearnedCaseText(themeColor: Int): CharSequence {
        // Text is built only while the cache is empty, so later calls keep the color and counts of
        // the first call; with no learned words it is plain text such as "0/20" with no color.
        if (StringUtils.isEmpty(mLearnedCaseText)) {
            mLearnedCaseText = if (learnedCount < 1) {
                String.format("%s/%s", 0, totalCount)
            } else {
                SpanUtils().apply {
                    append(learnedCount.toString())
                    setForegroundColor(themeColor)
                    append("/$totalCount")
                }.create()
            }

        }
        return mLearnedCaseText
    }

    fun getNeedReviewWordIds(): MutableList<Int>? {
        if (curLearnWordId == 0) return null

        // Only a word that is a key in the map finds a group: in the a..g example current a
        // returns [b,c] and g returns [d,e,f], while b returns null.
        val indexInGroup = mLastIdMapGroupIndex?.get(curLearnWordId) ?: -1
        if (indexInGroup < 0) return null

        val group = mGroupedIds?.get(indexInGroup)
        val reviewIds = if (group.isNullOrEmpty()) {
            null
        } else {
            arrayListOf<Int>().apply {
                group.forEach {
                    if (it == curLearnWordId) return@forEach
                    add(it)
                }
            }
        }
        return reviewIds
    }

    fun getSubtitleCase(): String {
        // State 2 shows the word total from the x_words string resource, formatted once and
        // cached; any other state shows subtitle.
        return when (learnState) {
            2 -> { // 已完成时展示单词总数
                if (StringUtils.isEmpty(totalWordText)) {
                    totalWordText = String.format(ResourceUtils.getString(R.string.x_words), totalCount)
                }
                totalWordText
            }
            else -> subtitle
        }
    }

    /**
     * 切换到下一个学习单词
     * @return 0为未获取，
     */
    fun nextStudyWordId(): Int {
        if (mCurWordIndex < -1) { // -2 表示未初始化或当前单词不在列表中
            return 0
        }

        val nextIndex = mCurWordIndex + 1
        val count = (wordIdList?.size ?: 0)

        var nextId = 0
        // Past the last id nothing changes and 0 is returned, the same value as before doExtra has
        // found the word.
        if (nextIndex < count) {
            nextId = wordIdList?.get(nextIndex) ?: 0
            curLearnWordId = nextId
            mCurWordIndex = nextIndex
        }
        return nextId
    }
}
