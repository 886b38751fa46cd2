/*
 * A view group that places its children in rows, starting a new row whenever the next child plus
 * its horizontal margins would pass the width inside the padding. onMeasure works out the rows to
 * size the group from the widest row and the summed row heights. onLayout splits the rows again
 * into mAllViews and mLineHeight, then positions each row from the start or end edge. onLayout
 * also stores the usable width and, when everything fits on one row, that row's used width.
 * previewAppendView reads both to predict overflow, so its answer reflects the last layout pass.
 */
package com.quatelix.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout that wraps its children onto new lines.
 * Children can be placed left-to-right or right-to-left.
 */
public class FlowLayout2 extends ViewGroup {

    /** Children are placed from left to right. */
    public final static int FLOW_LAYOUT_DIRECTION_LTR = 0;
    /** Children are placed from right to left. */
    public final static int FLOW_LAYOUT_DIRECTION_RTL = 1;

    /** Current layout direction. */
    private int mFlowLayoutDirection = FLOW_LAYOUT_DIRECTION_LTR;

    /** Children grouped by line. */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * Height of each row in mAllViews at the same index, including the tallest child's vertical
     * margins; both lists are rebuilt on every onLayout.
     */
    private List<Integer> mLineHeight = new ArrayList<>();
    /** Used width of the first line; only set when all children fit on one line. */
    private int firstLineWidth = 0;
    /** Width available for children, excluding padding. */
    private int mTotalCanUseWidth = 0;


    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child){
        super.addView(child);
    }

    /**
     * Adds the view and reports whether it would no longer fit on the first line.
     * @param curView view to add
     * @param childHeight exact height used to measure the view if it has not been measured yet
     * @return true if the view would need a new line
     */
    public boolean appendView(View curView, int childHeight){
        // Passes isAppend as true, so the view is added whatever the returned prediction.
        return previewAppendView(curView, childHeight, true);
    }

    /**
     * With isAppend false this only predicts and leaves the children unchanged; a null view
     * returns false and adds nothing.
     */
    public boolean previewAppendView(View curView, int childHeight, boolean isAppend) {
        if(curView == null){
            return false;
        }

        final int firstLineWidth = this.firstLineWidth;
        final int mTotalCanUseWidth = this.mTotalCanUseWidth;

        boolean isNewLine = false;

        // Both fields are zero before the first layout, and firstLineWidth is also zero once
        // children wrap, so then the result is always false.
        if (mTotalCanUseWidth > 0 && firstLineWidth > 0) {
            final LayoutParams curLp = curView.getLayoutParams();

            int curlWidth = curView.getMeasuredWidth();
            // An unmeasured view is measured with unconstrained width and the given exact height,
            // only to learn its width.
            if (curlWidth < 1) {
                curView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                );
                curlWidth = curView.getMeasuredWidth();
            }

            if(curLp instanceof ViewGroup.MarginLayoutParams){
                final MarginLayoutParams curMarLp = (MarginLayoutParams) curLp;
                curlWidth += curMarLp.getMarginStart() + curMarLp.getMarginEnd();
            }

            // An exact fit counts as a new row here, e.g. usable 300, row 250, view 40 plus
            // margins 5 and 5 gives 300 <= 300, true; onLayout uses a strict greater-than and
            // would keep that view on the row.
            isNewLine = mTotalCanUseWidth <= (firstLineWidth + curlWidth);
        }

        // The prediction uses widths from the previous layout; adding the view requests a new
        // layout that refreshes them.
        if(isAppend){
            addView(curView);
        }

        return isNewLine;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params makes addView convert them through generateLayoutParams, so the
     * MarginLayoutParams casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthReal = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int heightReal = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // total height of all lines, excluding padding
        int heightReal_final = 0;
        int widthReal_final = 0;

        // widest line, excluding padding
        int widthSpace = 0;

        final int childCount = this.getChildCount();
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int excludePaddingWidth = widthReal - paddingStart - paddingEnd;

        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View curChildAt = getChildAt(i);
            if (curChildAt.getVisibility() == View.GONE) {
                continue;
            }

            // Children get the parent's own specs, and this group's padding is applied to them
            // through measureChild.
            measureChild(curChildAt, widthMeasureSpec, heightMeasureSpec);
            // child size including margins
            final MarginLayoutParams curLp = (MarginLayoutParams) curChildAt.getLayoutParams();
            int childWidth = curChildAt.getMeasuredWidth() + curLp.leftMargin + curLp.rightMargin;
            int childHeight = curChildAt.getMeasuredHeight() + curLp.topMargin + curLp.bottomMargin;

            // Example: 200 px inside padding and children 80, 80, 80 wide; the first two make 160,
            // the third would make 240, so it opens a second row and widthSpace becomes 160.
            if (lineWidth + childWidth > excludePaddingWidth) {
                // start a new line
                widthSpace = Math.max(widthSpace, lineWidth);
                lineWidth = childWidth;
                // Adds the finished row's height before the new child starts the next row; a first
                // child wider than the space adds 0 here.
                heightReal_final += lineHeight;
                lineHeight = childHeight;
            } else {
                // stay on the current line
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // account for the last line
        widthSpace = Math.max(lineWidth, widthSpace);
        heightReal_final += lineHeight;
        // In AT_MOST or UNSPECIFIED mode the result is the widest row plus padding and is not
        // clamped to the spec size; height follows the same rule.
        widthReal_final = modeWidth == MeasureSpec.EXACTLY ? widthReal : widthSpace + paddingStart + paddingEnd;
        heightReal_final = modeHeight == MeasureSpec.EXACTLY ? heightReal : heightReal_final + paddingTop + paddingBottom;

        setMeasuredDimension(
                widthReal_final,
                heightReal_final
        );

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rows are rebuilt from the current measured sizes, so these lists reflect only the latest
        // layout pass.
        mAllViews.clear();
        mLineHeight.clear();
        int realWidth = getWidth();
        firstLineWidth = 0;

        // split children into lines
        List<View> lineViews = new ArrayList<>();
        int curLineWidth = 0;
        int curLineHeight = 0;
        int childCount = getChildCount();

        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();

        int excludePaddingWidth = realWidth - paddingStart - paddingEnd;
        // A zero or negative inner width keeps the previously stored usable width rather than
        // overwriting it.
        if (excludePaddingWidth > 0) {
            mTotalCanUseWidth = excludePaddingWidth;
        }

        int lineCount = 1;

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View curChildAt = getChildAt(childIndex);
            if (curChildAt.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) curChildAt.getLayoutParams();
            int cWidth = curChildAt.getMeasuredWidth();
            int cHeight = curChildAt.getMeasuredHeight();

            // Uses the same wrap test as onMeasure, so the rows here match the rows that sized the
            // group.
            if (curLineWidth + cWidth + lp.leftMargin + lp.rightMargin > excludePaddingWidth) {
                // start a new line
                mLineHeight.add(curLineHeight);
                mAllViews.add(lineViews);
                curLineWidth = 0;

                // Any wrap clears the single-row width, which makes previewAppendView return
                // false.
                firstLineWidth = 0;
                lineCount += 1;

                curLineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }

            curLineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            curLineHeight = Math.max(curLineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(curChildAt);
        }
        // all children fit on the first line
        if (lineCount == 1) {
            firstLineWidth = curLineWidth;
        }
        // the last line is not added inside the loop
        mLineHeight.add(curLineHeight);
        mAllViews.add(lineViews);


        int lineRightEdge = realWidth - paddingEnd;
        int lineLeftEdge = paddingStart;
        // Vertical cursor for the top of each row, starting below the top padding.
        int judge_lineHeight = getPaddingTop();
        final boolean isRtl = mFlowLayoutDirection == FLOW_LAYOUT_DIRECTION_RTL;

        int lineCountAll = mAllViews.size();
        // place every line, each starting from the edge again
        for (int i = 0; i < lineCountAll; i++) {

            final List<View> allViews_TMP = mAllViews.get(i);
            final int lineHeight_TMP = mLineHeight.get(i);
            int judge_lineWidth_right = lineRightEdge;
            int judge_lineWidth_left = lineLeftEdge;

            for (int j = 0; j < allViews_TMP.size(); j++) {
                final View viewAt = allViews_TMP.get(j);
                if(viewAt.getVisibility() == View.GONE){
                    continue;
                }
                final MarginLayoutParams lp = (MarginLayoutParams) viewAt.getLayoutParams();

                final int cWidth = viewAt.getMeasuredWidth();
                final int cHeight = viewAt.getMeasuredHeight();

                int sl, sr;
                final int st = judge_lineHeight + lp.topMargin;
                final int sb = st + cHeight;
                // In RTL mode a row fills from the right edge leftward in child order, so the
                // row's first child ends up rightmost; rows still run top to bottom.
                if (isRtl) {
                    sr = judge_lineWidth_right - lp.rightMargin;
                    sl = sr - cWidth;
                    //right
                    judge_lineWidth_right -= cWidth + lp.leftMargin + lp.rightMargin;
                } else {
                    sl = judge_lineWidth_left + lp.leftMargin;
                    sr = sl + cWidth;
                    //left
                    judge_lineWidth_left += cWidth + lp.leftMargin + lp.rightMargin;
                }

                // Vertical margins only offset the top; shorter children stay top-aligned within
                // the row and are not centered.
                viewAt.layout(sl, st, sr, sb);
            }
            // Advances by the row's full height, margins included, so the next row starts below
            // its tallest child.
            judge_lineHeight += lineHeight_TMP;
        }
    }

    public int getLineCount() {
        // Returns 0 before the first layout and at least 1 afterwards, because the last row is
        // always added even with no visible children.
        return mAllViews.size();
    }

    public int getFlowLayoutDirection() {
        return mFlowLayoutDirection;
    }

    public void setFlowLayoutDirection(int direction){
        // Any value other than RTL is treated as LTR.
        direction = direction == FLOW_LAYOUT_DIRECTION_RTL ? FLOW_LAYOUT_DIRECTION_RTL : FLOW_LAYOUT_DIRECTION_LTR;
        if (mFlowLayoutDirection == direction){
            return;
        }
        mFlowLayoutDirection = direction;

        // Direction only changes positions, not sizes, yet a full layout request is needed for
        // onLayout to run again.
        requestLayout();
    }

    public interface OnLineCountChangedCallback{
        void onFlowLineCountChanged(FlowLayout2 curFlowLayout2, int linesCount);
    }


}
