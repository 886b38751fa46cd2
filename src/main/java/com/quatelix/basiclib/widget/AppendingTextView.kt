/*
 * Shows text with a typewriter effect. Text passed to appendText goes into a queue, one entry per
 * UTF-16 char or one per call, and a coroutine in ScopeProvider.appScope() appends one entry every
 * mAppendDuration milliseconds. When the queue empties, the coroutine clears its job and calls
 * mTypeWriteCallback with true. The first appendText creates the queue and, unless asked to hold
 * the text, shows it at once. showText clears the queue, cancels the job and replaces the text.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

import java.util.LinkedList

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.ScopeProvider

/**
 * 字符追加控件
 */
class AppendingTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {
    interface ITypeWriteCallback {
        fun onTypeWriteCallback(isTypeOver: Boolean, theView: AppendingTextView)
    }

    //===与手指相关===
    var mCurTouchRawX = 0f
    var mCurTouchRawY = 0f

    var mTypeWriteCallback: ITypeWriteCallback? = null

    /**
     * Leaves the queue object in place, so later appendText calls still queue rather than showing
     * text immediately.
     */
    private fun cancelLoopTask() {
        mTextQueue?.clear()
        mJobOfLoop?.cancel()
        mJobOfLoop = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * 是否使用单字类型的追加模式
     * 默认单字模式为追加模式
     */
    var mIsAppendPerCharMode = true

    /**
     * 两次追加字符的时间间隔
     */
    var mAppendDuration = 100L

    private var mTextQueue: LinkedList<CharSequence>? = null

    private var mJobOfLoop: Job? = null

    private fun loopAppend() {
        mJobOfLoop = ScopeProvider.appScope().launch {
            // Waits before each append, so the first queued entry also appears only after one
            // interval.
            delay(mAppendDuration)
            val queue: LinkedList<CharSequence>? = mTextQueue
            queue?.poll()?.run {
                append(this)
            }
            // A null queue counts as empty and ends the loop.
            val isEmpty = queue?.isEmpty() ?: true
            if (isEmpty) {
                mJobOfLoop = null
                mTypeWriteCallback?.onTypeWriteCallback(true, this@AppendingTextView)
            } else {
                // Each step launches a fresh coroutine and replaces mJobOfLoop, so cancelLoopTask
                // cancels whichever step is current.
                loopAppend()
            }


        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // Stores event.x and event.y, which are relative to this view, from the last
            // ACTION_UP.
            mCurTouchRawX = event.x
            mCurTouchRawY = event.y
        }
        return super.onTouchEvent(event)
    }

    private fun triggerLoopAppend() {
        // A non-null job means a loop is running and will pick up new entries, so only one loop
        // runs at a time.
        if (mJobOfLoop == null && mTextQueue?.isNotEmpty() == true) {
            loopAppend()
        }
    }

    fun appendText(text: CharSequence) {
        // Blank text, including whitespace-only text, is dropped.
        if (text.isBlank()) return
        // On the first call this creates the queue and shows the text immediately, without
        // queueing it or calling the callback.
        if (mTextQueue == null) {
            mTextQueue = LinkedList()
            append(text)
            return
        }

        if (mIsAppendPerCharMode) {
            //追加单字进入队列
            text.toList().forEach {
                mTextQueue?.offer("$it")
            }
        } else {
            //按字符串整体追加
            mTextQueue?.offer(text)
        }
        triggerLoopAppend()
    }

    /**
     * 追加文字
     * @param isJustFirstOffer：首次的字符缓存到字符池，适用于首次的字符到来时，不立即显示内容
     */
    fun appendText(text: CharSequence, isJustFirstOffer: Boolean) {
        if (text.isBlank()) return
        if (mTextQueue == null) {
            mTextQueue = LinkedList()
            // With isJustFirstOffer true, the first text falls through and is queued like later
            // text, so it appears only after the delay.
            if (!isJustFirstOffer) {
                append(text)
                return
            }
        }
        if (mIsAppendPerCharMode) {
            //追加单字进入队列
            text.toList().forEach {
                mTextQueue?.offer("$it")
            }
        } else {
            //按字符串整体追加
            mTextQueue?.offer(text)
        }
        triggerLoopAppend()
    }

    /**
     * 替换显示的文字内容，且取消循环追加的任务
     */
    fun showText(text: CharSequence) {
        // Cancelling first keeps a running step from appending after the new text is set.
        cancelLoopTask()
        setText(text)
    }
}
