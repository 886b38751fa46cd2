/*
 * Wraps a PAG animation view whose file can be named in XML. When a solid background colour is
 * set, the file is loaded asynchronously so its first layer, if it is a solid layer, can be
 * captured and recoloured. setPath switches to async loading whenever mAnimSolidColor is not
 * transparent. onLoad then tints and stores that layer, and play, pause and reTintSolidColor later
 * swap its colour between mAnimColorInPlaying and mAnimSolidColor. The colour fields must be set
 * before a path loads for the layer to be captured; onAttachedToWindow reloads the path if a
 * colour is set but no layer was captured.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.quatelix.basiclib.R
import com.quatelix.basiclib.utils.LogUtils
import org.libpag.PAGFile
import org.libpag.PAGSolidLayer
import org.libpag.PAGView
import unnamed.StringUtils

class LocalPagView(
    context: Context, attributeSet: AttributeSet?
) : PAGView(context, attributeSet), PAGFile.LoadListener, IAnimViewHandler {

    /**
     * Colour set on the solid layer when play starts; transparent means play leaves the layer
     * untouched.
     */
    var mAnimColorInPlaying = Color.TRANSPARENT

    /**
     * Resting colour, set on load and restored by reTintSolidColor and pause(true); transparent
     * turns off async loading and layer capture.
     */
    var mAnimSolidColor = Color.TRANSPARENT

    var mFlag: String

    private var mPAGSolidLayer: PAGSolidLayer? = null

    init {
        // Runs while both colour fields are still transparent, so an XML path goes to
        // super.setPath, or with isAsync loads without capturing a layer.
        initAttributes(attributeSet)

        mFlag = ""
    }

    private fun initAttributes(attributeSet: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.LocalPagView, 0, 0)
        val animFilePath = ta.getString(R.styleable.LocalPagView_animFilePath)
        val isSetPathAsync = ta.getBoolean(R.styleable.LocalPagView_isAsync, false)

        if (animFilePath != null && !StringUtils.isEmpty(animFilePath)) {
            if (isSetPathAsync) {
                setPathAsync(animFilePath, this)
            } else {
                setPath(animFilePath)
            }
        }

        ta.recycle()
    }

    override fun isViewVisible(): Boolean {
        return visibility == VISIBLE
    }

    override fun isAniming(): Boolean {
        return isPlaying
    }

    // 播放动画. -------------------
    override fun playAnim() {
        play()
    }

    override fun cancelAnim() {
        // Pauses without restoring the resting colour on the current frame.
        pause(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A colour is set but no layer was captured, so the current path is reloaded; setPath
        // turns this into an async load that ends in onLoad.
        if (mAnimSolidColor != Color.TRANSPARENT && mPAGSolidLayer == null) {
            getPath()?.let { setPath(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    //不设置动画背景主色,亦可正常工作;否则使用异步加载
    override fun setPath(path: String): Boolean {
        LogUtils.info("LocalPagView", "--> setPath() mFlag = $mFlag, animFilePath = $path")
        if (mAnimSolidColor == Color.TRANSPARENT) {
            return super.setPath(path)
        }
        // With a colour set, the load is always asynchronous with this view as listener, and true
        // is returned before the file has loaded.
        setPathAsync(path, this)
        return true
    }

    override fun play() {
        if (mAnimColorInPlaying != Color.TRANSPARENT) {
            assignSolidColor(mAnimColorInPlaying)
        }
        super.play()
    }

    //有些动画不需变换背景色;可不指定.
    fun assignSolidColor(theColor: Int) {
        if (theColor == Color.TRANSPARENT) {
            return
        }
        mPAGSolidLayer?.setSolidColor(theColor)
    }

    fun reTintSolidColor() {
        LogUtils.info(
            "LocalPagView",
            "--> reTintSolidColor() assignColor = $mAnimSolidColor,mPAGSolidLayer = $mPAGSolidLayer ",
        )
        if (mAnimSolidColor != Color.TRANSPARENT) {
            mPAGSolidLayer?.setSolidColor(mAnimSolidColor)
        }
    }

    fun pause(isShowFirstFrame: Boolean) {
        pause()

        if (isShowFirstFrame) {
            //若未指定 mAnimColorInPlaying,不做显示第一帧干预.
            if (mAnimColorInPlaying == Color.TRANSPARENT) {
                return
            }
            val assignColor = mAnimSolidColor
            if (assignColor == Color.TRANSPARENT) {
                return
            }
            LogUtils.d("LocalPagView", "--> pause() isPlaying = $isPlaying ")

            assignSolidColor(assignColor)
            flush()
        }
    }

    override fun onLoad(pagFile: PAGFile?) {
        LogUtils.info("LocalPagView", "--> onLoad() mFlag = $mFlag, pagFile = $pagFile")
        if (mAnimSolidColor == Color.TRANSPARENT) {
            return
        }
        if (pagFile != null) {
            //Setting mPAGSolidLayer to the first layer.
            val firstLayer = pagFile.getLayerAt(0)
            if (firstLayer != null && firstLayer is PAGSolidLayer) {
                firstLayer.setSolidColor(mAnimSolidColor)
                mPAGSolidLayer = firstLayer
            }
        }
    }
}
