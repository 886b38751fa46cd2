/*
 * Binds one scene course entry into a list row. A full bind sets the images, texts, background,
 * progress bar and grade label, while a payload bind handles only "reset" and "itemShow".
 * onStateChanged runs on every full bind and on "reset": it shows the top spacer only for the
 * first row, sets the side margins and reverses the progress slide. animProgressView builds one
 * ObjectAnimator per holder and then starts or reverses it. initViews must run before any bind,
 * because mVB is lateinit.
 */
package com.quatelix.maincourse.scenecourse.viewholder

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.model.SceneSubjectCourseData
import unnamed.CourseItemBinding
import unnamed.DimenHelper
import unnamed.ViewUtils

class SceneSubjectCourseItemViewHolder
constructor(parent: ViewGroup) :
    ACommonViewHolder<SceneSubjectCourseData>(parent, R.layout.scene_course_level_infos_with_blank_item_view),
    View.OnClickListener {

    @Deprecated("已被改版")
    var mItemNormalHeight: Int = 0

    // Values of 0 or 1 leave the content height from the layout.
    var mItemHoldDividerHeight: Int = 0

    private lateinit var mVB: CourseItemBinding

    private val mDp20Px: Int by lazy { DimenHelper.dp20Px() }
    private val mDp24Px: Int by lazy { DimenHelper.dp24Px() }
    private val mCourseLevelItemMinHeight: Int by lazy { ViewUtils.dp2px(112) }

    private val mDp28Px: Float by lazy { ViewUtils.dp2px(28).toFloat() }

    private var mAnimOfProgress: ObjectAnimator ?= null

    override fun initViews() {
        mVB = CourseItemBinding.bind(itemView)
        mVB.layoutContent.setOnClickListener(this)
    }

    override fun onBindView(item: SceneSubjectCourseData) {
        mItemData = item
        onStateChanged(item)

        item?.run {
            val courseId = courseId
            // The height is applied once per item view, and the string tag marks the view so later
            // binds skip it.
            if (mItemHoldDividerHeight > 1 && itemView.tag == null) {
                itemView.tag = "已调整高度"
                mVB.layoutContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = mItemHoldDividerHeight
                }
            }

            val listContentBgColor = listContentBgColor

            if (listContentBgColor != 0) {
                mVB.layoutContent.setBackgroundColor(listContentBgColor)
            }

            mVB.ivImage.setImageResource(imgRes)
            mVB.ivTitleIcon.setImageResource(titleIconRes)
            mVB.tvSubTitle.setText(subTitleRes)

            // Cached data from an earlier bind, used to skip redoing the progress animation.
            val oldData = mVB.root.getTag(BasicR.id.data_tag) as? SceneSubjectCourseData

            val newSpanLearnedCountText = spanLearnedCountText
            val newLessonCount = lessonCount
            val newLessonLearnedCount = lessonLearnedCount
            val newLearnedCount4Progress = learnedCount4Progress


            mVB.tvLearnedCount.text = spanLearnedCountText

            // 避免无效刷新
            if (oldData == null || newLearnedCount4Progress != oldData.learnedCount4Progress) {
                mVB.pbProgress.run {
                    // Max is set before animating so the target is measured against the new lesson
                    // count.
                    max = newLessonCount
                    ViewUtils.animateProgress(this, 0, newLearnedCount4Progress)
                }
            }

            mVB.tvBelongGrade.text = belongGrade
            mVB.tvBelongGrade.setTextColor(belongGradeTextColor)
        }
    }

    // Payloads other than "reset" and "itemShow" are ignored.
    override fun onBindView(item: SceneSubjectCourseData, payloads: List<Any>) {
        mItemData = item
        payloads.forEach {
            when(it) {
                "reset" -> {
                    onStateChanged(item)
                }
                "itemShow" -> {
                    animProgressView(item, true)
                }
            }
        }
    }

    // true starts the slide down by 28dp over 350 ms, and false reverses it; reversing does
    // nothing before the first start has created the animator.
    private fun animProgressView(item: SceneSubjectCourseData?, isStartOrStop: Boolean) {
        mItemData = item

        var animOfProgress = mAnimOfProgress

        if (isStartOrStop) {
            // Created lazily and kept, so repeated shows replay the same animator.
            if (animOfProgress == null) {
                animOfProgress = ObjectAnimator.ofFloat(
                    mVB.layoutProgress, "translationY", 0f, mDp28Px
                )
                animOfProgress.duration = 350
                mAnimOfProgress = animOfProgress
            }

            animOfProgress.start()
        }else {
            animOfProgress?.reverse()
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        v?.let { callbackItemViewClick(it) }
    }

    override fun onStateChanged(item: SceneSubjectCourseData) {
        val isTop = layoutPosition == 0

        // Only the row at layoutPosition 0 gets the top spacer.
        val shouldExpand = isTop

        mVB.viewTopSpace.visibility = if (shouldExpand) View.VISIBLE else View.GONE
        mVB.layoutContent.visibility = View.VISIBLE

        // Start and end margins are both 20dp.
        itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = mDp20Px
            marginEnd = marginStart
        }

        animProgressView(item, false)
    }
}
