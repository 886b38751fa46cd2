package com.quatelix.maincourse.speak.pop

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.CenterPopupView
import com.quatelix.maincourse.speak.model.SpeakLessonPartData
import com.quatelix.maincourse.speak.viewmodel.SpeakCourseViewModel
import unnamed.R
import unnamed.SpeakStagePartEnterPopBinding

/**
 * Before a lesson part's exercises (the video lesson's "star exercises"): names the part and starts it; [onEnter]
 * runs when the learner starts it, "later" just closes the pop.
 */
class SpeakStagePartEnterPop private constructor(context: Context, val mPartData: SpeakLessonPartData, private val onEnter: () -> Unit) :
    CenterPopupView(context) {

    val mVB = SpeakStagePartEnterPopBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        mVB.tvTitle.text = context.getString(R.string.speak_part_enter_title, mPartData.partType)
        mVB.tvBtnConfirm.setOnClickListener {
            // The pop is dismissed before onEnter runs.
            dismiss()
            onEnter()
        }
        mVB.tvBtnCancel.setOnClickListener { dismiss() }
    }

    companion object {
        fun create(context: Context, partData: SpeakLessonPartData, courseViewModel: SpeakCourseViewModel, onEnter: () -> Unit) =
            SpeakStagePartEnterPop(context, partData, onEnter).apply { show() }
    }
}
