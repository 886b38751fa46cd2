package com.quatelix.basiclib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.quatelix.basiclib.R;

/**
 * The type Circle progress view. 支持中空的环形进度条
 */
public class CircleProgressView extends View {
    /**
     * The Paint.
     */
    private Paint mProgressPaint;
    private int mProgressColor;
    private float mProgressWidth;
    private boolean isDrawProgressCapRound = true;
    /**
     * 是否是进度条模式
     */
    public boolean isInProgressMode = true;
    
    /* 以下成员属性是为了有进度条背景 */
    /**
     * 背景画笔
     */
    private Paint mProgressBgPaint, mInnerCircleBgPaint;
    private int mProgressBgColor = 0xfff0f5fc;
    private int mInnerCircleBgColor = 0;
    private float mProgressBgWidth = 0;
    
    
    /**
     * mStartAngle
     */
    private float startAngle;
    /**
     * The Progress.
     */
    private int progress;
    /**
     * The Max progress.
     */
    private int maxProgress = 100;
    
    
    /**
     * -- 使用setSweepColorsAndPositions()方法，进度条变为渐变模式，对应以下 3 个属性 --
     * The Sweep colors. 渐变颜色
     */
    private int[] mSweepColors;
    /**
     * The Sweep color positions. 渐变的位置
     */
    private float[] mSweepColorPositions;
    /**
     * The Paint shader.  进度画笔渐变器,用于刷新进度条的渐变效果
     */
    private SweepGradient mSweepGradient;
    
    
    /**
     * Instantiates a new circle progress view.
     *
     * @param context the context
     */
    public CircleProgressView(Context context) {
        this(context, null);
    }
    
    
    /**
     * Instantiates a new circle progress view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Instantiates a new circle progress view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    
    // - - - - - - - - - - - -  初始 本类 基本 - - - - - - - - - - - >>>>>>>>>>>>>>>>>
    
    /**
     * dp2px
     *
     * @param context the context
     * @param dpValue the dp value
     * @return the int
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 4dp at
        // density 2.75 is 11.0 + 0.5, which gives 11.
        return (int) (dpValue * scale + 0.5f);
    }
    
    
    /**
     * Init paint.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Android angles run clockwise from 3 o'clock, so the default of -90 starts the arc at 12
        // o'clock.
        startAngle = mTypedArray.getInt(R.styleable.CircleProgressView_progress_start_direction, -90);
        mProgressWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_progress_width, dp2px(context, 4));
        // 开启进度条线头圆角   true：开启 其他：关闭
        isDrawProgressCapRound = mTypedArray.getBoolean
                (R.styleable.CircleProgressView_progressCapRound, true);
        
        mProgressColor = mTypedArray.getColor(R.styleable.CircleProgressView_progress_color, mProgressColor);
        int startColor = mTypedArray.getColor(R.styleable.CircleProgressView_android_startColor, 0);
        int centerColor = mTypedArray.getColor(R.styleable.CircleProgressView_android_centerColor, 0);
        int endColor = mTypedArray.getColor(R.styleable.CircleProgressView_android_endColor, 0);
        // A gradient needs both a start and an end color. A color of 0 (fully transparent) counts
        // as absent, so it cannot be used as a gradient stop.
        if (startColor != 0 && endColor != 0) {
            //渐变颜色的情况下，需要颜色为0
            mProgressColor = 0;
            if (centerColor != 0) {
                mSweepColors = new int[]{startColor, centerColor, endColor};
                mSweepColorPositions = new float[]{0.15f, 0.45f, 0.75f};
            } else {
                mSweepColors = new int[]{startColor, endColor};
                mSweepColorPositions = new float[]{0.5f, 0.75f};
            }
        }
        
        //内外进度条背景
        mProgressBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_progress_bg_color, mProgressBgColor);
        // The background ring defaults to the same width as the progress stroke, which makes diff
        // 0 in onDraw.
        mProgressBgWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_progress_bg_width, mProgressWidth);
        mInnerCircleBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_progress_circle_bg_color, mInnerCircleBgColor);
        
        
        progress = mTypedArray.getInt(R.styleable.CircleProgressView_android_progress, 0);
        maxProgress = mTypedArray.getInt(R.styleable.CircleProgressView_android_max, maxProgress);
        
        // The TypedArray must be recycled once every attribute has been read. No reads may follow
        // this line.
        mTypedArray.recycle();
        
        initPaint();
    }
    
    
    // - - - - - - - - - - - -  初始 画笔 - - - - - - - - - - - >>>>>>>>>>>>>>>>>>>>>
    
    /**
     * 初始化内圆圈背景画笔
     */
    private void initInnerCircleBgPaint() {
        // A color of 0 leaves the paint null, so onDraw skips the filled inner circle.
        if (mInnerCircleBgColor != 0) {
            if (mInnerCircleBgPaint == null) {
                mInnerCircleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            mInnerCircleBgPaint.setStyle(Paint.Style.FILL);   //实心圆圈
            mInnerCircleBgPaint.setColor(mInnerCircleBgColor);
        }
    }
    
    
    /**
     * 初始化画笔
     */
    private void initPaint() {
        initInnerCircleBgPaint();
        initProgressBgPaint();
        initProgressPaint();
    }
    
    
    /**
     * 初始化进度条背景画笔
     */
    private void initProgressBgPaint() {
        // A color of 0 leaves the paint null, so onDraw skips the background ring.
        if (mProgressBgColor != 0) {
            if (mProgressBgPaint == null) {
                mProgressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            mProgressBgPaint.setStyle(Paint.Style.STROKE);
            mProgressBgPaint.setStrokeWidth(mProgressBgWidth);
            mProgressBgPaint.setColor(mProgressBgColor);
            // The background ring always gets round caps, whatever progressCapRound says.
            mProgressBgPaint.setStrokeCap(Paint.Cap.ROUND);       //设置背景边角为圆角
        }
    }
    
    /**
     * 初始化进度条进度画笔
     */
    private void initProgressPaint() {
        // The progress paint exists only when a solid color or gradient colors are set. Otherwise
        // it stays null and onDraw draws no arc.
        if (mProgressColor != 0 || mSweepColors != null) {
            if (mProgressPaint == null) {
                mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            mProgressPaint.setStyle(Paint.Style.STROKE);
            mProgressPaint.setStrokeWidth(mProgressWidth);
            if (mProgressColor != 0) {
                mProgressPaint.setColor(mProgressColor);
            }
            if (isDrawProgressCapRound) {
                mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            }
        }
    }
    
    
    // - - - - - - - - - - - -  get|setter方法 - - - - - - - - - - - >>>>>>>>>>>>>>>
    
    /**
     * Gets inner circle bg color.
     *
     * @return the inner circle bg color
     */
    public int getInnerCircleBgColor() {
        return mInnerCircleBgColor;
    }
    
    /**
     * Gets max progress.
     *
     * @return the max progress
     */
    public int getMaxProgress() {
        return maxProgress;
    }
    
    /**
     * Gets progress.
     *
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }
    
    /**
     * Gets progress bg color.
     *
     * @return the progress bg color
     */
    public int getProgressBgColor() {
        return mProgressBgColor;
    }
    
    
    /**
     * Gets progress color.
     *
     * @return the progress color
     */
    public int getProgressColor() {
        return mProgressColor;
    }
    
    /**
     * Gets progress paint.
     *
     * @return the progress paint
     */
    public Paint getProgressPaint() {
        return mProgressPaint;
    }
    
    
    /**
     * Gets progress width.
     *
     * @return the progress width
     */
    public float getProgressWidth() {
        return mProgressWidth;
    }
    
    
    /**
     * Gets start angle.
     *
     * @return the start angle
     */
    public float getStartAngle() {
        return startAngle;
    }
    
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    
    // - - - - - - - - - - - - 重写方法 - - - - - - - - - - - - >>>>>>>>>>>>>>>>>>>>>>
    
    @Override
    public void onDraw(Canvas canvas) {
        //内外圆半径
        final int width = getWidth();
        final int height = getHeight();
        // onMeasure makes the view square, so the width alone gives the radius.
        float radius = width / 2f;
        float cx = radius;  //圓心
        float cy = height / 2f;
        float ProgressBgWidth = mProgressBgWidth;
        
        if (mInnerCircleBgPaint != null) {
            // The filled circle stops at the inner edge of the background ring.
            canvas.drawCircle(cx, cy, radius - ProgressBgWidth, mInnerCircleBgPaint);
        }
        if (mProgressBgPaint != null) {
            // A stroke is centered on its radius, so subtracting half the width keeps the ring's
            // outer edge on the view bounds.
            canvas.drawCircle(cx, cy, radius - ProgressBgWidth / 2, mProgressBgPaint);
        }
        
        
        final Paint mPaint = mProgressPaint;
        // 初始化mSweepGradient
        if (mSweepColors != null && mSweepGradient == null) {
            if (mSweepColorPositions == null) {
                mSweepColorPositions = new float[]{0.15f, 0.45f, 0.75f};
            }
            mSweepGradient = new SweepGradient(cx, cy, mSweepColors, mSweepColorPositions);
            if (mPaint != null) {
                // Paint添加渐变效果
                mPaint.setShader(mSweepGradient);
            }
        }
        
        if (isInProgressMode && mPaint != null) {
            // When the background ring is wider than the progress stroke, the arc is pushed inward
            // so its stroke lines up with the ring's inner edge. For example, with a background of
            // 12 and progress of 4, diff is 8 and left is 2 + 8 = 10, so the stroke covers 8 to 12
            // from the edge.
            float diff = ProgressBgWidth > mProgressWidth ? ProgressBgWidth - mProgressWidth : 0;
            // Float division, so partial values keep their fraction. For example, 25 of 100 gives
            // 90 degrees clockwise from startAngle.
            float sweepAngle = progress * 360f / maxProgress;
            float left = mProgressWidth / 2 + diff;
            float right = width - mProgressWidth / 2 - diff;
            float top = left;
            float bottom = height - mProgressWidth / 2 - diff;
            //以下是进度条已经走过的圆弧
            canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, mPaint);
        }
    }
    
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取长宽中的小值，这样才是真正的圆，否则导致控件大小不一致时显示成椭圆了
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The measure mode is ignored. The smaller of the two sizes is used for both sides.
        int size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }
    
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Paints are reapplied from the current fields after a resize.
        initPaint();
    }
    
    /**
     * Sets inner circle bg color.
     *
     * @param mInnerCircleBgColor the m inner circle bg color
     */
    public void setInnerCircleBgColor(int mInnerCircleBgColor) {
        this.mInnerCircleBgColor = mInnerCircleBgColor;
        initInnerCircleBgPaint();
    }
    
    /**
     * Sets max progress.
     *
     * @param maxProgress the max progress
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
    
    
    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }
    
    
    /**
     * Sets progress bg color.
     *
     * @param mProgressBgColor the m progress bg color
     */
    public void setProgressBgColor(int mProgressBgColor) {
        // An unchanged color skips rebuilding the paint.
        if (mProgressBgColor == this.mProgressBgColor) {
            return;
        }
        this.mProgressBgColor = mProgressBgColor;
        initProgressBgPaint();
    }
    
    
    /**
     * Sets progress color.
     *
     * @param mProgressColor the m progress color
     */
    public void setProgressColor(int mProgressColor) {
        // An unchanged color skips rebuilding the paint.
        if (mProgressColor == this.mProgressColor) {
            return;
        }
        this.mProgressColor = mProgressColor;
        initProgressPaint();
    }
    
    /**
     * Sets progress width.
     *
     * @param mProgressWidth the m progress width
     */
    public void setProgressWidth(float mProgressWidth) {
        this.mProgressWidth = mProgressWidth;
    }
    
    
    /**
     * Sets start angle.
     *
     * @param startAngle the start angle
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }
    
    
    /**
     * Set sweep colors.
     * 调用该方法后，一定要确保传入的颜色数量与位置个数相同
     *
     * @param sweepColors         the sweep colors
     * @param sweepColorPositions the sweep color positions
     */
    public void setSweepColorsAndPositions(int[] sweepColors, float[] sweepColorPositions) {
        // Fewer than two colors or positions leaves every field unchanged.
        if (sweepColors == null || sweepColors.length < 2
                || sweepColorPositions == null || sweepColorPositions.length < 2) {
            return;
        }
        //渐变颜色的情况下，需要颜色为0
        mProgressColor = 0;
        mSweepColors = sweepColors;
        mSweepColorPositions = sweepColorPositions;
        
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Before layout the measured size is 0, so no gradient is made here. onDraw builds it
        // later, because mSweepGradient stays null.
        if (width > 1 && height > 1) {
            float cx = width / 2f;  //圓心
            float cy = height / 2f;
            mSweepGradient = new SweepGradient(cx, cy, mSweepColors, mSweepColorPositions);
        }
        initProgressPaint();
        if (mProgressPaint != null) {
            // If no gradient was made yet, mSweepGradient is null and this clears any shader until
            // onDraw sets one.
            mProgressPaint.setShader(mSweepGradient);
        }
        invalidate();
    }
}
