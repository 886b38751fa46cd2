/*
 * Draws a radar chart: concentric rings split by spokes, a closed polygon joining each item's
 * value on its axis, and a value-plus-name label beyond each axis tip. Callers configure it
 * through setters, supply items with addData and call refreshView. onDraw then shifts the canvas
 * origin near the view center and calls drawGridding, drawData and drawText in that order, so data
 * and labels sit on top of the grid. These methods share their geometry through fields: radius
 * comes from onSizeChanged, angle from countX and ring spacing from countY. Axis 0 points straight
 * up and later axes follow clockwise.
 */
package com.quatelix.basiclib.widget.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * <pre>
 *     desc   ：雷达视图
 * </pre>
 */
public class RadarChartView extends View {

    /**
     * Draws the spokes from the center to each outer vertex.
     */
    private Paint axisPaint;//组件画笔
    /**
     * Created with style code 0 (outline), so rings stay outlined until setStroke(false) switches
     * it to solid fill.
     */
    private Paint fillPaint;//网格填充色
    private Paint outerStrokePaint;//最外层网格画笔
    private Paint innerStrokePaint;//除了最外层网格的画笔
    private Paint valuePaint;//值数据区域画笔
    private Paint valueStrokePaint;//值数据框线画笔
    private Paint textPaint;//维度中文名画笔
    private Paint dotPaint;//顶点画笔
    /**
     * Rebuilt inside drawText for every axis so each value label takes its own item's color.
     */
    private Paint textNumPaint;//组件数值画笔
    /**
     * Value that reaches the outer ring; drawData divides radius by it to get pixels per unit.
     */
    private float axisMax;//原表盘最大值
    /**
     * Number of axes; starts at 3, is overwritten by addData with the list size and drives angle
     * in onDraw.
     */
    private int countX;//雷达图维度个数
    /**
     * Number of rings; with its default of 0 drawGridding draws neither rings nor spokes.
     */
    private int countY;//雷达图层数
    private int bgColor;//背景色
    private int textColor;//组件中文字体颜色
    private int dataAreaColor;//数据内容颜色
    private int dotColor;//顶点标记颜色
    private int griddingColor;//雷达图网络线条颜色
    private int valueStrokeColor;//图形数据标记线条颜色
    private int textSize;//组件中文字体字号
    /**
     * Equals 2π / countX radians and is recomputed at the start of every onDraw.
     */
    private float angle;//每个等分边圆心角
    private float textSpacing;//文字间距
    /**
     * Set in onSizeChanged; stays 0 until the view has been sized.
     */
    private float radius;//整个雷达图半径
    private boolean isCircle;//判断雷达网络是否为圆形或多边形
    private boolean fillAndStrock;//是否绘制线条
    private float dotRadius;//圆点半径
    private boolean dotVisiable;//是否显示圆点
    /**
     * centerX and centerY only feed the getters; onDraw derives its own origin from getWidth and
     * getHeight.
     */
    private int centerX;//中心x坐标
    private int centerY;//中心y坐标
    private Context mContext;
    private int canvasWidth;
    private int canvasHeight;
    private List<RadarData> radarDataList;
    /**
     * path and src are replaced in every onDraw and reset inside drawGridding between uses.
     */
    private Path path;
    private Path src;

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化所有数据
        mContext = context;
        countX = 3;
        // Matches the starting countX of 3 so angle holds a value before any data arrives.
        angle = (float) (Math.PI * 2 / countX);//每个图堆成的角需要的弧度
        radarDataList = new ArrayList<>();
        iniParams(attrs, defStyleAttr);
        // The paints capture dataAreaColor, textColor, textSize and dotColor as they stand at this
        // point; only setters that also touch a paint, such as setDotColor and setTextSize, change
        // them later.
        initPaint();
    }

    /**
     * <pre>
     * 方法描述：初始化画笔
     * @param color 画笔颜色
     * @param style 画笔样式
     * @param width 线框宽度
     * @param textSize 字体大小
     * @return Paint 画笔实例
     * </pre>
     */
    private Paint createPaint(int color, int style, float width, float textSize) {
        Paint fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        // Style codes: 0 outline, 1 solid, 2 both; any other value leaves the Paint's default
        // style.
        switch (style) {
            case 1:
                fillPaint.setStyle(Paint.Style.FILL);
                break;
            case 0:
                fillPaint.setStyle(Paint.Style.STROKE);
                break;
            case 2:
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
        fillPaint.setStrokeWidth(width);
        fillPaint.setTextSize(textSize);
        return fillPaint;
    }

    private Paint createXuPaint(int color, float width) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Dash and gap are both 6dp, so inner rings alternate 6dp drawn with 6dp blank.
        int dashWidth = DensityUtils.dpToPx(mContext, 6);
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
        return paint;
    }

    private void drawData(Canvas canvas) {
        //绘制数据区
        Path mPath = new Path();
        // Pixels per value unit; e.g. radius 320 and axisMax 100 give 3.2, so a value of 50 lands
        // 160px from the center.
        float r = radius / axisMax;//计算每个刻度是多少像素
        for (int i = 0; i < countX; i++) {//带入数据计算每个顶点数据坐标
            // Subtracting π/2 puts axis 0 straight up, and because canvas y grows downward a
            // larger i turns clockwise; for i 0 and value 50 above, cos gives 0 and sin gives -1,
            // so the vertex is (0, -160).
            float x = (float) Math.cos(angle * i - Math.PI / 2) * r * radarDataList.get(i).getNum();
            float y = (float) Math.sin(angle * i - Math.PI / 2) * r * radarDataList.get(i).getNum();

            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            // Dots are drawn before the polygon, so the data area is painted over them.
            if (dotVisiable) {
                canvas.drawCircle(x, y, dotRadius, dotPaint);
            }
        }
        mPath.close();
        canvas.drawPath(mPath, valuePaint);
        // The outline goes after the fill so its 5px edge stays visible on top.
        if (fillAndStrock) {
            canvas.drawPath(mPath, valueStrokePaint);
        }
    }

    private void drawGridding(Canvas canvas) {
        // Ring spacing; e.g. radius 320 with countY 4 puts rings at 80, 160, 240 and 320 px.
        float r = radius / countY;//蜘蛛丝之间的间距
        // Starts at 1 because a ring of radius 0 would be a single point.
        for (int i = 1; i < countY + 1; i++) {//中心点不用绘制
            float curR = r * i;//当前绘制的圈的半径
            path.reset();
            for (int j = 0; j < countX; j++) {
                float x = (float) (curR * Math.cos(angle * j - Math.PI / 2));
                float y = (float) (curR * Math.sin(angle * j - Math.PI / 2));
                // Spokes are drawn only while tracing the outermost ring: a reset src starts at
                // (0,0), so lineTo draws from the center to this vertex, and the reset clears it
                // for the next spoke.
                if (i == countY) {
                    src.lineTo(x, y);
                    canvas.drawPath(src, axisPaint);
                    src.reset();
                }
                if (isCircle) {
                    // This distance equals curR, so in circle mode every vertex adds the same full
                    // circle to the ring's path.
                    float radius = (float) (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
                    path.addCircle(0, 0, radius, Path.Direction.CW);
                } else {
                    if (j == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
            }
            // Each ring is drawn with fillPaint first, then edged with the solid 3dp
            // outerStrokePaint on the last ring and the dashed innerStrokePaint on the others.
            path.close();
            canvas.drawPath(path, fillPaint);
            if (i == countY) {
                canvas.drawPath(path, outerStrokePaint);
            } else {
                canvas.drawPath(path, innerStrokePaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        // Line height of the name text, used to stack the value above or beside the name.
        float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        //这里对不同的数据按照不同的位置进行适当的偏移
        int topMinTop = DensityUtils.dpToPx(mContext, 5);
        int horizontalMarigin = DensityUtils.dpToPx(mContext, 2);
        int bottomMargin = DensityUtils.dpToPx(mContext, 1);
        int numMargin = DensityUtils.dpToPx(mContext, 1);
        // Labels sit textSpacing px beyond the outer ring; the branch is picked by the axis angle
        // measured clockwise from the top.
        for (int i = 0; i < countX; i++) {
            float x = (float) ((radius + textSpacing) * Math.cos(angle * i - Math.PI / 2));
            float y = (float) ((radius + textSpacing) * Math.sin(angle * i - Math.PI / 2));
            RadarData data = radarDataList.get(i);
            // Value text uses the item's own color at 20sp.
            textNumPaint = createPaint(data.getNumColor(),
                    2, 0.5f, DensityUtils.spToPx(mContext, 20));
            float textNumHeight = textNumPaint.getFontMetrics().descent - textNumPaint.getFontMetrics().ascent;
            // Only axis 0 has an angle of exactly 0, so this picks the top label and centers both
            // strings on the axis.
            if (Double.compare(angle * i, 0) == 0) {
                float textNumWidth = textNumPaint.measureText(data.getNum() + "");
                float textWidth = textPaint.measureText(data.getContent());
                canvas.drawText(data.getNum() + "", x - textNumWidth / 2, y + topMinTop - textNumHeight / 2 - textHeight / 2 - numMargin, textNumPaint);
                canvas.drawText(data.getContent(), x - textWidth / 2, y + topMinTop - textHeight / 2, textPaint);
            } else if (angle * i > 0 && angle * i <= Math.PI / 2) {
                // Upper-right, angle in (0, π/2]: the name starts a margin right of the point and
                // the value is centered over the name.
                float textNumWidth = textNumPaint.measureText(data.getNum() + "");
                float textWidth = textPaint.measureText(data.getContent());
                canvas.drawText(data.getNum() + "", x - textNumWidth / 2 + textWidth / 2 + horizontalMarigin, y - textNumHeight / 2 - numMargin, textNumPaint);
                canvas.drawText(data.getContent(), x + horizontalMarigin, y, textPaint);
            } else if (angle * i > Math.PI / 2 && angle * i <= Math.PI) {
                // Lower-right, angle in (π/2, π]: with three axes, axis 1 at about 2.09 rad lands
                // here; the value shifts right by its width plus two margins, with the name
                // centered one line below it.
                float textNumWidth = textNumPaint.measureText(data.getNum() + "");
                float textWidth = textPaint.measureText(data.getContent());
                canvas.drawText(data.getNum() + "", x + textNumWidth + horizontalMarigin * 2, y + bottomMargin - textHeight / 2 - numMargin, textNumPaint);
                canvas.drawText(data.getContent(), x + textNumWidth + horizontalMarigin * 2 - textWidth / 2 + textNumWidth / 2, y + bottomMargin + textHeight / 2, textPaint);
            } else if (angle * i >= Math.PI && angle * i < Math.PI * 3 / 2) {
                // Lower-left, angle in [π, 3π/2): axis 2 of three, at about 4.19 rad, lands here;
                // the value sits left of the point by twice its width plus a margin, with the name
                // centered under it.
                float textNumWidth = textNumPaint.measureText(data.getNum() + "");
                float textWidth = textPaint.measureText(data.getContent());
                canvas.drawText(data.getNum() + "", x - textNumWidth * 2 - horizontalMarigin, y + bottomMargin - textHeight / 2 - numMargin, textNumPaint);
                canvas.drawText(data.getContent(), x - textNumWidth * 2 - horizontalMarigin - textWidth / 2 + textNumWidth / 2, y + bottomMargin + textHeight / 2, textPaint);
            } else if (angle * i >= Math.PI * 3 / 2 && angle * i <= Math.PI * 2) {
                // Upper-left, angle in [3π/2, 2π): the name ends a margin left of the point and
                // the value is centered over it.
                float textNumWidth = textNumPaint.measureText(data.getNum() + "");
                float textWidth = textPaint.measureText(data.getContent());
                canvas.drawText(data.getNum() + "", x - textWidth - horizontalMarigin + textWidth / 2 - textNumWidth / 2, y - textNumHeight / 2 - numMargin, textNumPaint);
                canvas.drawText(data.getContent(), x - textWidth - horizontalMarigin, y, textPaint);
            }
        }
    }

    private void iniParams(AttributeSet attributeSet, int defStyleAttr) {
    }

    private void initPaint() {
        //画不同的数据样式填充颜色的画笔
        axisPaint = createPaint(0xffDDE6F6, 0, 2, 0);
        fillPaint = createPaint(0xffFBFBFB, 0, 2, 0);
        outerStrokePaint = createPaint(0xffA8B8DA, 0, DensityUtils.dpToPx(mContext, 3), 0);
        innerStrokePaint = createXuPaint(0xffDDE6F6, 2);
        valuePaint = createPaint(dataAreaColor, 1, 2, 0);
        valueStrokePaint = createPaint(dataAreaColor, 0, 5, 0);
        textPaint = createPaint(textColor, 2, 0.5f, textSize);
        dotPaint = createPaint(dotColor, 2, 1, 0);
    }

    /**
     * <pre>
     * 方法描述：网络图添加数据，同时设置维度数
     * @param list 要绘制的数据列表
     * </pre>
     */
    public void addData(List<RadarData> list) {
        // Replaces rather than appends the items and sets the axis count to their number; it does
        // not redraw, so refreshView must follow.
        radarDataList.clear();
        radarDataList.addAll(list);
        countX = radarDataList.size();
    }

    public int getViewCenterX() {
        return centerX;
    }

    public int getViewCenterY() {
        return centerY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing entirely, grid included, until there is one item per axis; with the
        // starting countX of 3 and no data nothing appears.
        if (radarDataList.size() < countX) {
            return;
        }
        angle = (float) (Math.PI * 2 / countX);//每个图形的间隔角
        canvasWidth = getWidth();
        // Adding 45dp before halving moves the origin 22.5dp below the vertical middle of the
        // view.
        canvasHeight = getHeight() + DensityUtils.dpToPx(mContext, 45);
        canvas.translate(canvasWidth / 2, canvasHeight / 2);
        // Fresh paths each frame keep shapes from an earlier draw out of this one.
        this.path = new Path();
        this.src = new Path();
        drawGridding(canvas);
        drawData(canvas);
        drawText(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer halving happens before scaling: w 1080 and h 800 give 800 / 2 = 400, times 0.8 =
        // 320px.
        radius = Math.min(w, h) / 2 * 0.8f;
        centerX = w / 2;
        // The reported center lies 20dp below the view's middle.
        centerY = h / 2 + DensityUtils.dpToPx(mContext, 20);
        postInvalidate();
        super.onSizeChanged(w, h + DensityUtils.dpToPx(mContext, 40), oldw, oldh);
    }

    /**
     * <pre>
     * 方法描述：刷新网络图
     * </pre>
     */
    public void refreshView() {
        // Schedules onDraw and may be called from any thread.
        postInvalidate();
    }

    /**
     * <pre>
     * 方法描述：设置最大值
     * @param max 最大值
     * </pre>
     */
    public void setAxisMax(float max) {
        // A value equal to max reaches the outer ring, half of it reaches the middle.
        axisMax = max;
    }

    /**
     * <pre>
     * 方法描述：设置表数量
     * @param num 表数量
     * </pre>
     */
    public void setAxisNumb(int num) {
        // onDraw then needs at least this many items and plots only the first num of them; a later
        // addData overrides it.
        countX = num;
    }

    /**
     * <pre>
     * 方法描述：设置层级数量
     * @param num 层级数量
     * </pre>
     */
    public void setAxisTick(int num) {
        countY = num;
    }

    /**
     * <pre>
     * 方法描述：设置是否为圆形
     * @param cirDraw 是否为圆形
     * </pre>
     */
    public void setCircle(boolean cirDraw) {
        isCircle = cirDraw;
    }

    /**
     * <pre>
     * 方法描述：是否显示数据顶点
     * @param isDotVisiable 是否绘制顶点
     * </pre>
     */
    public void setDot(boolean isDotVisiable) {
        dotVisiable = isDotVisiable;
    }

    /**
     * <pre>
     * 方法描述：设置顶点颜色
     * @param color 顶点颜色
     * </pre>
     */
    public void setDotColor(int color) {
        dotColor = color;
        // Updates the paint too, since initPaint already captured the old color.
        dotPaint.setColor(color);
    }

    /**
     * <pre>
     * 方法描述：设置顶点大小
     * @param radius 顶点半径
     * </pre>
     */
    public void setDotRadius(float radius) {
        // Negative radii are clamped to 0.
        if (radius < 0) {
            dotRadius = 0;
        } else {
            dotRadius = radius;
        }
    }

    /**
     * <pre>
     * 方法描述：设置是否绘制线条和颜色填充
     * @param fill 是否绘制
     * </pre>
     */
    public void setFillAndStrock(boolean fill) {
        fillAndStrock = fill;
    }

    /**
     * <pre>
     * 方法描述：设置网格颜色
     * </pre>
     */
    public void setGriddingColor(int color) {
        griddingColor = color;
    }

    /**
     * <pre>
     * 方法描述：设置中文字到表盘的距离
     * @param spacing 间距距离
     * </pre>
     */
    public void setSpacing(int spacing) {
        textSpacing = spacing;
    }

    /**
     * <pre>
     * 方法描述：设置网络图颜色填充模式
     * @param tag 填充模式
     * </pre>
     */
    public void setStroke(boolean tag) {
        // true outlines the grid rings, false fills them solid.
        fillPaint.setStyle(tag ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setTextSize(int size) {
        textSize = size;
        // Applied to the paint at once, in pixels as Paint.setTextSize expects.
        textPaint.setTextSize(size);
    }

    /**
     * <pre>
     * 方法描述：设置填充色颜色模式
     * @param st 填充模式
     * </pre>
     */
    public void setValeStroke(boolean st) {
        // true draws the data polygon as an outline only, false fills it.
        valuePaint.setStyle(st ? Paint.Style.STROKE : Paint.Style.FILL);
    }
}
