/*
 * Draws a horizontally scrolling 24-hour weather chart with a spline temperature curve and
 * gradient fill, white separators where the weather changes, merged weather icons and wind labels,
 * a time axis and a marker that tracks the scroll position. setHourItems stores the data, finds
 * the minimum and maximum temperature, maps each hour to a point with tempToPoint, records weather
 * change indices and invalidates. The host then calls setScrollParams with the current scroll
 * offset and range; scrollOffset and selectedIndex drive the marker, the highlighted fill for the
 * selected weather run and the clamping of merged labels to the visible screen edges. The
 * curve-drawing methods share the xPoints and yPoints scratch lists, rebuilding them on each call.
 * The weatherRunLength and windRunLength counters carry across per-index calls within one pass.
 */
package com.rs.weather.microcosmic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.utils.HyperSpline;
import androidx.core.content.ContextCompat;

import com.rs.weather.microcosmic.bean.WGWeatherHoursModel;
import com.rs.weather.microcosmic.util.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 24小时天气折线图
 */
public class Today24HourView extends View {
    /**
     * 左边距
     */
    public int leftMargin;
    /**
     * 右侧额外留白（计入总宽度）
     */
    public int rightPadding;
    /**
     * 相邻的每个小时点之间的水平间距
     */
    public int hourSpacing;
    /**
     * 天气图标宽度
     */
    public int labelWidth;
    /**
     * 底部时间标签区域高度
     */
    public int bottomMargin;
    /**
     * 风力标签区域高度
     */
    public int bottomPadding;
    /**
     * 视图总宽度
     */
    public int viewWidth;
    /**
     * 视图总高度
     */
    public int viewHeight;
    /**
     * 左侧标签背景画笔
     */
    public Paint backgroundPaint;
    /**
     * 温度曲线画笔
     */
    public Paint tempLinePaint;
    /**
     * 白色分隔线画笔
     */
    public Paint whiteStrokePaint;
    /**
     * 时间文本画笔
     */
    public TextPaint timeTextPaint;
    /**
     * 风力文字画笔
     */
    public TextPaint windTextPaint;
    /**
     * 标识文本画笔（选中点的时间、天气、温度）
     */
    public TextPaint markerTextPaint;
    /**
     * 图片画笔
     */
    public Paint bitmapPaint;
    /**
     * 曲线描边画笔
     */
    public Paint curveStrokePaint;
    /**
     * 曲线下方渐变填充画笔
     */
    public Paint curveFillPaint;
    /**
     * 选中点中心蓝点画笔
     */
    public Paint thumbDotPaint;
    /**
     * 选中点白色圆画笔
     */
    public Paint thumbPaint;
    /**
     * 选中点阴影画笔
     */
    public Paint glowPaint;
    /**
     * “风力”文本尺寸，用于标签定位
     */
    public Rect labelBounds;
    /**
     * 最高温度对应的纵坐标
     */
    public int tempTopY;
    /**
     * 最低温度对应的纵坐标
     */
    public int tempBottomY;
    /**
     * 最高温度
     */
    public int maxTemp;
    /**
     * 最低温度
     */
    public int minTemp;
    /**
     * 总滑动距离
     */
    public int scrollRange = 0;
    /**
     * 当前滑动距离
     */
    public int scrollOffset = 0;
    /**
     * 当前选中小时下标
     */
    public int selectedIndex = 0;
    /**
     * 连续相同风力的小时数
     */
    public int windRunLength = 1;
    /**
     * 连续相同天气的小时数
     */
    public int weatherRunLength = 1;
    /**
     * 横坐标
     */
    public List<Integer> xPoints = new ArrayList<>();
    /**
     * 纵坐标
     */
    public List<Integer> yPoints = new ArrayList<>();
    /**
     * 小时数据
     */
    public List<WGWeatherHoursModel> hourItems;
    /**
     * 天气不同切换点下标
     */
    public List<Integer> weatherChangeIndices = new ArrayList<>();

    /**
     * Every constructor chains into the three-argument one, so sizes, the hour list and the paints
     * are set up however the view is created.
     */
    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initDimensions also creates the hourItems list, so setHourItems relies on this call
        // having run before it clears the list.
        super(context, attrs, defStyleAttr);
        // 初始化尺寸
        initDimensions();

    }

    /**
     * 获取左侧屏幕边界的X坐标
     * 通过滚动偏移量和左边距计算得到
     * @return 左侧屏幕边界X坐标，单位为像素
     */
    public float getScreenLeftX() {
        // Adds the scroll offset to the label column width and subtracts a 9 dp inset. For
        // example, scrollOffset 300, leftMargin 80 and an inset of 18 give 362.
        return scrollOffset + leftMargin - DisplayUtil.dip2px(getContext(), 9);
    }

    /**
     * 获取右侧屏幕边界的X坐标
     * 通过屏幕宽度、左边距和滚动偏移量计算得到
     * @return 右侧屏幕边界X坐标，单位为像素
     */
    public float getScreenRightX() {
        // The leftMargin and 9 dp terms cancel against getScreenLeftX, so the result is
        // scrollOffset plus the DisplayUtil.getScreenWidth value. For example, 300 plus 1080 gives
        // 1380.
        return DisplayUtil.getScreenWidth(getContext()) - leftMargin + getScreenLeftX() + DisplayUtil.dip2px(getContext(), 9);
    }

    /**
     * 控件绘制方法：用于在指定画布上绘制视图内容
     * 该方法会被视图系统自动调用（当视图需要重绘时）
     * @param canvas 绘制所需的画布对象，包含所有绘图操作方法
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 调用父类的onDraw方法，确保基础绘制逻辑正常执行
        super.onDraw(canvas);
        // 数据校验：如果 24 小时点数据为空则直接返回，不执行绘制（避免空指针异常）
        if (hourItems == null || hourItems.isEmpty()) {
            // Every drawing helper below indexes hourItems without its own check, so this guard is
            // what keeps an empty chart from throwing.
            return;
        }
        // 绘制底部时间标签（时间轴）
        drawTimeLabels(canvas);
        // 绘制温度曲线下方的渐变填充区域及天气分隔线
        drawTemperatureArea(canvas);
        // 绘制选中点所在天气段的渐变填充区域
        drawTemperatureCurve(canvas);
        // Draw order sets the layering: the fills come before the blue line, the left label column
        // is painted over the scrolled content, and the marker comes last so it sits on top of
        // everything.
        drawTemperatureLine(canvas);
        // 绘制天气图标区域
        drawWeatherIcons(canvas);
        // 绘制风力相关图形
        drawWindLevels(canvas);
        // 绘制左侧标识
        drawLeftLabels(canvas);
        // 绘制当前时间移动指示
        drawCurrentMarker(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 调用父类的onLayout方法，完成默认的布局逻辑
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * 使用固定的宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用父类默认的测量方法（必须调用，否则测量规则会出错）
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces whatever super measured, so the view is always viewWidth by viewHeight
        // regardless of the parent's measure specs.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置24小时天气数据并计算各点坐标
     */
    public void setHourItems(List<WGWeatherHoursModel> items) {
        // Precondition: items must be non-empty, because copy.get(0) seeds the min and max and
        // throws on an empty list.
        hourItems.clear();
        weatherChangeIndices.clear();
        // The copy is a new list holding the same model objects, so setTempPoint below also
        // changes the objects the caller passed in.
        List<WGWeatherHoursModel> copy = new ArrayList<>(items);
        // minTemp and maxTemp must be final before the second loop, because tempToPoint reads them
        // to scale every point.
        maxTemp = copy.get(0).getTemperature();
        minTemp = copy.get(0).getTemperature();
        for (WGWeatherHoursModel item : copy) {
            if (item.getTemperature() > maxTemp) {
                maxTemp = item.getTemperature();
            }
            if (item.getTemperature() < minTemp) {
                minTemp = item.getTemperature();
            }
        }
        // Column i starts at x = leftMargin + i * hourSpacing. Curve points sit on these column
        // left edges, while the icons are centred half a column to the right.
        for (int i = 0; i < copy.size(); i++) {
            Point point = tempToPoint(
                    leftMargin + i * hourSpacing,
                    leftMargin + i * hourSpacing + hourSpacing,
                    copy.get(i).getTemperature()
            );
            copy.get(i).setTempPoint(point);
            // Stores the index of the last hour before a change. Weathers A, A, B add 1, which
            // drawTemperatureArea uses to place a separator at the right end of segment 1.
            if (i > 0 && !copy.get(i).getWeather().equals(copy.get(i - 1).getWeather())) {
                weatherChangeIndices.add(i - 1);
            }
        }
        // hourItems is refilled only after every point is computed, so a redraw never sees items
        // without a tempPoint.
        hourItems.addAll(copy);
        invalidate();
    }

    /**
     * 绘制选中点所在天气段的渐变填充区域
     */
    public final void drawTemperatureCurve(Canvas canvas) {
        // 使用三次样条插值创建平滑曲线路径
        int endIndex = 0;
        int startIndex = 0;
        Path tempCurvePath = new Path();
        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            // 最后一个点额外补一个横坐标
            if (i == hourItems.size() - 1) {
                // The last hour gets a second x one column further right and its y repeated,
                // giving size + 1 control values and so one spline segment per hour. With 25 hours
                // there are 26 values and 25 segments, the last one running flat to the right.
                xPoints.add(hourItems.get(i).getTempPoint().x);
                xPoints.add(hourItems.get(i).getTempPoint().x + hourSpacing);
                yPoints.add(hourItems.get(i).getTempPoint().y);
            } else {
                xPoints.add(hourItems.get(i).getTempPoint().x);
            }
            yPoints.add(hourItems.get(i).getTempPoint().y);
        }

        // x and y are splined separately over the same parameter, so segment i traced for t from 0
        // to 1 runs from hour i to hour i + 1.
        List<HyperSpline.Cubic> xCubicList = computeSplines(xPoints);
        List<HyperSpline.Cubic> yCubicList = computeSplines(yPoints);

        for (int i = 0; i < xCubicList.size(); i++) {
            // The loop only acts when selectedIndex is a valid segment index, then exits via
            // break.
            if (i == selectedIndex) {
                // 向前查找天气一致的起始下标
                int index = selectedIndex;
                // Walks back to the first hour of the selected hour's weather run. With weathers
                // A, B, B, B and selectedIndex 3, startIndex ends at 1.
                while (index >= 0 && hourItems.get(index).getWeather().equals(hourItems.get(i).getWeather())) {
                    startIndex = index;
                    index--;
                }

                tempCurvePath.moveTo((float) xCubicList.get(startIndex).eval(0), (float) yCubicList.get(startIndex).eval(0));
                // 选中之前天气一致的起始下标
                index = startIndex;
                // Appends 30 samples per segment from the start of the run up to the selected
                // segment, giving a polyline close to the spline.
                while (index < selectedIndex && hourItems.get(index).getWeather().equals(hourItems.get(i).getWeather())) {
                    for (int j = 1; j <= 30; j++) {
                        float t = (float) j / 30;
                        tempCurvePath.lineTo((float) xCubicList.get(index).eval(t), (float) yCubicList.get(index).eval(t));
                    }
                    index++;
                }

                // 当前选中点所在的一段
                for (int k = 1; k <= 30; k++) {
                    float d = (float) k / 30;
                    tempCurvePath.lineTo((float) xCubicList.get(i).eval(d), (float) yCubicList.get(i).eval(d));
                }
                break;
            }
        }

        // 画当前点之后的集合（天气一致）
        int index = selectedIndex;
        // Starts again at selectedIndex and continues forward while the weather matches, leaving
        // endIndex at the last segment of the run.
        while (index < xCubicList.size() && hourItems.get(index).getWeather().equals(hourItems.get(selectedIndex).getWeather())) {
            for (int i = 1; i <= 30; i++) {
                float t = (float) i / 30;
                tempCurvePath.lineTo((float) xCubicList.get(index).eval(t), (float) yCubicList.get(index).eval(t));
            }
            endIndex = index;
            index++;
        }

        // Drops from the run's right end to the baseline at the top of the wind band, runs back
        // along it and rises to the start point, closing the area under this run only.
        tempCurvePath.lineTo((float) xCubicList.get(endIndex).eval(1), viewHeight - bottomMargin - bottomPadding);
        tempCurvePath.lineTo((float) xCubicList.get(startIndex).eval(0), viewHeight - bottomMargin - bottomPadding);
        tempCurvePath.lineTo((float) xCubicList.get(startIndex).eval(0), (float) yCubicList.get(startIndex).eval(0));
        tempCurvePath.close();

        // 找最高温度
        int maxTempIdx = 0;
        // The first maximum wins ties, because the comparison is strict.
        for (int k = 1; k < hourItems.size(); k++) {
            if (hourItems.get(k).getTemperature() > hourItems.get(maxTempIdx).getTemperature()) {
                maxTempIdx = k;
            }
        }
        // The gradient runs vertically from the highest point down to the baseline; MIRROR
        // reflects the colours beyond that span. curveFillPaint is shared with
        // drawTemperatureArea, so each method sets its own shader just before drawing.
        curveFillPaint.setShader(new LinearGradient(
                hourItems.get(maxTempIdx).getTempPoint().x,
                hourItems.get(maxTempIdx).getTempPoint().y,
                hourItems.get(maxTempIdx).getTempPoint().x,
                viewHeight - bottomMargin - bottomPadding,
                Color.parseColor("#75AFFF"), Color.parseColor("#EEF5FF"),
                Shader.TileMode.MIRROR
                ));
        // Drawn after drawTemperatureArea, so this fill covers the general fill and any separators
        // inside the selected run.
        canvas.drawPath(tempCurvePath, curveFillPaint);
    }

    /**
     * 左侧标签（风力、最低温度、最高温度）
     */
    public final void drawLeftLabels(Canvas canvas) {
        // Offsetting by scrollOffset keeps the opaque column fixed at the visible left edge,
        // hiding chart content that has scrolled beneath it.
        canvas.drawRect(new RectF(0 + scrollOffset, 0, leftMargin + scrollOffset, viewHeight), backgroundPaint);
        // All three labels are centred horizontally using the width of the wind label text. This
        // one is centred vertically in the wind band between the curve baseline and the time
        // strip, and nudged down 3 dp.
        canvas.drawText("风力", leftMargin / 2 - labelBounds.width() / 2 + scrollOffset, viewHeight - bottomMargin - bottomPadding / 2 + labelBounds.height() / 2 + DisplayUtil.dip2px(getContext(), 3), timeTextPaint);
        // tempBottomY and tempTopY are where tempToPoint places the minimum and maximum
        // temperatures, so these labels line up with the curve's extremes.
        canvas.drawText(minTemp + "°", leftMargin / 2 - labelBounds.width() / 2 + scrollOffset, tempBottomY + labelBounds.height() / 2 - DisplayUtil.dip2px(getContext(), 1.5f), timeTextPaint);
        canvas.drawText(maxTemp + "°", leftMargin / 2 - labelBounds.width() / 2 + scrollOffset, tempTopY + labelBounds.height() / 2 - DisplayUtil.dip2px(getContext(), 1.5f), timeTextPaint);
    }

    /**
     * 蓝色曲线的绘制
     */
    public final void drawTemperatureLine(Canvas canvas) {
        // Rebuilds the same control points as the fill methods and strokes the full curve, with no
        // baseline closure.
        Path linePath = new Path();
        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            // 最后一个点额外补一个横坐标
            if (i == hourItems.size() - 1) {
                xPoints.add(hourItems.get(i).getTempPoint().x);
                xPoints.add(hourItems.get(i).getTempPoint().x + hourSpacing);
                yPoints.add(hourItems.get(i).getTempPoint().y);
            } else {
                xPoints.add(hourItems.get(i).getTempPoint().x);
            }
            yPoints.add(hourItems.get(i).getTempPoint().y);
        }
        List<HyperSpline.Cubic> xCubicList = computeSplines(xPoints);
        List<HyperSpline.Cubic> yCubicList = computeSplines(yPoints);
        // The path starts at segment 0 at t = 0; each segment then adds samples from t = 1/30 to
        // 1, so shared endpoints are not repeated.
        linePath.moveTo((float) xCubicList.get(0).eval(0), (float) yCubicList.get(0).eval(0));
        for (int i = 0; i < xCubicList.size(); i++) {
            for (int k = 1; k <= 30; k++) {
                float t = (float) k / 30;
                linePath.lineTo((float) xCubicList.get(i).eval(t), (float) yCubicList.get(i).eval(t));
            }
        }
        canvas.drawPath(linePath, tempLinePaint);
    }

    /**
     * 温度数据转换成坐标值
     */
    public final Point tempToPoint(int startX, int endX, int value) {
        // y moves linearly from tempBottomY at minTemp to tempTopY at maxTemp. For example, top
        // 79, bottom 178, min 20, max 30 and value 25 give y = 178 - 0.5 * 99 = 128.5, truncated
        // to 128.
        double top = tempTopY;
        double bottom = tempBottomY;
        // When every hour has the same temperature, the points lie on the bottom line, as minimums do.
        double y = bottom - (maxTemp == minTemp ? 0 : (value - minTemp) * 1.0 / (maxTemp - minTemp)) * (bottom - top);
        return new Point(startX, (int) y);
    }

    /**
     * 设置当前滑动距离
     * @param scrollX   当前滑动距离
     * @param maxScroll 总滑动距离
     */
    public void setScrollParams(int scrollX, int maxScroll, int width) {
        // scrollRange and scrollOffset must be set before findSelectedIndex, which reads them
        // through getScrollBarX.
        scrollRange = maxScroll;
        scrollOffset = scrollX;
        selectedIndex = findSelectedIndex();
        invalidate();
    }


    /**
     * 计算三次样条曲线，使温度变化曲线平滑
     */
    public final List<HyperSpline.Cubic> computeSplines(List<Integer> arr) {
        // Builds a natural cubic spline through the values, with segments parameterised over t
        // from 0 to 1. Precondition: at least two values, since with one value u[n - 1] would
        // index -1. The callers always pass hourItems.size() + 1 values.
        int n = arr.size() - 1;
        float[] u = new float[n + 1];
        float[] r = new float[n + 1];
        float[] z = new float[n + 1];

        // u holds the reciprocal pivots of a Thomas-algorithm solve for the tridiagonal system: 2
        // on the first and last diagonal, 4 in between, 1 off the diagonal.
        u[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            u[i] = 1 / (4 - u[i - 1]);
        }
        u[n] = 1 / (2 - u[n - 1]);
        // r is the forward-eliminated right-hand side. Each row uses three times the difference of
        // the neighbouring values, and the end rows use one-sided differences.
        r[0] = (3 * (arr.get(1) - arr.get(0))) * u[0];
        for (int i = 1; i < n; i++) {
            r[i] = ((3 * (arr.get(i + 1) - arr.get(i - 1))) - r[i - 1]) * u[i];
        }
        r[n] = ((3 * (arr.get(n) - arr.get(n - 1))) - r[n - 1]) * u[n];
        // Back substitution gives z, the derivative at each value. For [0, 3], u = 0.5, 2/3; r =
        // 4.5, 3; z = 3, 3.
        z[n] = r[n];
        for (int i = n - 1; i >= 0; i--) {
            z[i] = r[i] - u[i] * z[i + 1];
        }
        List<HyperSpline.Cubic> results = new LinkedList<HyperSpline.Cubic>();
        for (int i = 0; i < n; i++) {
            results.add(new HyperSpline.Cubic(arr.get(i), z[i], 3 * (arr.get(i + 1) - arr.get(i)) - 2 * z[i] - z[i + 1], 2 * (arr.get(i) - arr.get(i + 1)) + z[i] + z[i + 1]));
        }
        return results;
    }

    /**
     * 绘制各段天气图标
     */
    public final void drawWeatherIcons(Canvas canvas) {
        // Indices must go in ascending order, because drawWeatherIcon accumulates the run length
        // across consecutive calls.
        for (int i = 0; i < hourItems.size(); i++) {
            drawWeatherIcon(canvas, i);
        }
    }

    /**
     * 绘制时间标签
     */
    public final void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            // Only even hours get a label. Each label's left edge sits at its column's curve point
            // x.
            if (i % 2 == 0) {
                String time;
                // Pads single-digit hours, so "7" becomes "07:00". A stamp that isn't an integer
                // makes parseInt throw NumberFormatException.
                if (Integer.parseInt(hourItems.get(i).getTempStamp()) <= 9) {
                    time = "0" + hourItems.get(i).getTempStamp() + ":00";
                } else {
                    time = hourItems.get(i).getTempStamp() + ":00";
                }
                // The baseline sits half a text height below the middle of the bottom strip,
                // centring the label vertically in it.
                canvas.drawText(time, leftMargin + i * hourSpacing, viewHeight - (bottomMargin / 2 - labelBounds.height() / 2), timeTextPaint);
            }
        }
    }

    /**
     * 绘制温度区域：曲线下方的渐变填充，以及天气变化处的白色分隔线
     */
    public final void drawTemperatureArea(Canvas canvas) {
        // fillPath is closed to the baseline for the gradient. strokePath follows the same curve
        // but takes vertical detours at weather changes, which appear as white separator lines.
        Path fillPath = new Path();
        Path strokePath = new Path();
        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < hourItems.size(); i++) {
            if (hourItems.get(i) == null) {
                break;
            }
            // 最后一个点额外补一个横坐标
            if (i == hourItems.size() - 1) {
                xPoints.add(hourItems.get(i).getTempPoint().x);
                xPoints.add(hourItems.get(i).getTempPoint().x + hourSpacing);
                yPoints.add(hourItems.get(i).getTempPoint().y);
            } else {
                xPoints.add(hourItems.get(i).getTempPoint().x);
            }
            yPoints.add(hourItems.get(i).getTempPoint().y);
        }
        List<HyperSpline.Cubic> xCubicList = computeSplines(xPoints);
        List<HyperSpline.Cubic> yCubicList = computeSplines(yPoints);
        fillPath.moveTo((float) xCubicList.get(0).eval(0), (float) yCubicList.get(0).eval(0));
        strokePath.moveTo((float) xCubicList.get(0).eval(0), (float) yCubicList.get(0).eval(0));
        for (int i = 0; i < xCubicList.size(); i++) {
            for (int k = 1; k <= 30; k++) {
                float t = (float) k / 30;
                fillPath.lineTo((float) xCubicList.get(i).eval(t), (float) yCubicList.get(i).eval(t));
                strokePath.lineTo((float) xCubicList.get(i).eval(t), (float) yCubicList.get(i).eval(t));
            }
            // When a recorded change index equals this segment, the stroke goes down to the
            // baseline and back up at the segment's end x. That x is the boundary between the
            // columns of the two weather runs.
            for (Integer changeIndex : weatherChangeIndices) {
                if (changeIndex == i && i != 24) {
                    strokePath.lineTo((float) xCubicList.get(i).eval(1), viewHeight - bottomMargin - bottomPadding);
                    strokePath.lineTo((float) xCubicList.get(i).eval(1), (float) yCubicList.get(i).eval(1));
                }
            }
        }
        // Closes the fill along the baseline from the extended last x back to the first point.
        fillPath.lineTo((float) xCubicList.get(xCubicList.size() - 1).eval(1), viewHeight - bottomMargin - bottomPadding);
        fillPath.lineTo((float) xCubicList.get(0).eval(0), viewHeight - bottomMargin - bottomPadding);
        fillPath.lineTo((float) xCubicList.get(0).eval(0), (float) yCubicList.get(0).eval(0));
        fillPath.close();
        int maxTempIdx = 0;
        for (int k = 1; k < hourItems.size(); k++) {
            if (hourItems.get(k).getTemperature() > hourItems.get(maxTempIdx).getTemperature()) {
                maxTempIdx = k;
            }
        }
        // Uses the same gradient geometry as the selected-run fill, but with its own colour pair.
        curveFillPaint.setShader(new LinearGradient(hourItems.get(maxTempIdx).getTempPoint().x, hourItems.get(maxTempIdx).getTempPoint().y, hourItems.get(maxTempIdx).getTempPoint().x, viewHeight - bottomMargin - bottomPadding, Color.parseColor("#A7CCFF"), Color.parseColor("#FDFDFF"), Shader.TileMode.MIRROR));
        canvas.drawPath(fillPath, curveFillPaint);
        // The stroke is drawn after the fill so the separators stay visible on top of it.
        canvas.drawPath(strokePath, whiteStrokePaint);

    }


    /**
     * 绘制风力等级标识
     * 当风力等级相同时合并显示，不同时分别显示
     */
    public final void drawWindLevels(Canvas canvas) {
        // Like the icons, this must run in ascending order, because windRunLength accumulates
        // across calls.
        for (int i = 0; i < hourItems.size(); i++) {
            drawWindLevel(canvas, i);
        }
    }

    /**
     * 找到当前中心线所在的数据项下标
     */
    public final int findSelectedIndex() {
        // Returns the column whose span contains the bar x. Adding hourSpacing / 2 to both sides
        // reduces the test to threshold < leftMargin + (i + 1) * hourSpacing. With leftMargin 80
        // and spacing 60, bar x 200 gives 2.
        int threshold = getScrollBarX();
        int selected = leftMargin + hourSpacing / 2;
        for (int i = 0; i < 25; i++) {
            selected += hourSpacing;
            if (threshold + hourSpacing / 2 < selected) {
                return i;
            }
        }
        // The loop bound and this fallback assume 25 hourly columns, the same count used for
        // viewWidth.
        return 24;
    }

    /**
     * 计算滚动条的X坐标
     */
    private int getScrollBarX() {
        // Multiplies before dividing so the integer division keeps precision. Dividing first would
        // snap the bar to whole scrollRange steps. Without a scroll range yet (or none to scroll),
        // the bar stays at the start.
        int startOffset = scrollRange == 0 ? 0 : scrollOffset * hourSpacing * 25 / scrollRange;
        // The offset maps the scroll fraction onto 25 columns. For example, scrollOffset 500,
        // range 1000 and spacing 60 give 750, plus leftMargin 80 gives 830.
        return startOffset + leftMargin;
    }

    /**
     * 计算滚动条所在位置对应曲线的纵坐标（相邻两点间线性插值）
     */
    private int getTempBarY() {
        // Finds the column containing the bar x, then interpolates y in a straight line between
        // that hour and the next, so the marker follows the chord between points rather than the
        // spline.
        int startOffset = getScrollBarX();
        int endOffset = leftMargin;
        Point startPoint = null;
        int index = 0;
        for (int i = 0; i < 25; i++) {
            endOffset += hourSpacing;
            if (startOffset < endOffset) {
                startPoint = hourItems.get(i).getTempPoint();
                index = i;
                break;
            }
        }
        // Past the last column, or in column 24, y comes from hour 24, so this method needs at
        // least 25 items.
        if (index + 1 >= 25 || startPoint == null) {
            return hourItems.get(24).getTempPoint().y;
        } else {
            Point endPoint = hourItems.get(index + 1).getTempPoint();
            // Fraction of a column the bar has travelled. With points at y 100 and 130, spacing 60
            // and the bar 30 px in, y is 115.
            int startEndX = startOffset - hourItems.get(index).getTempPoint().x;
            return (int) (startPoint.y + 1.0 * startEndX / hourSpacing * (endPoint.y - startPoint.y));
        }
    }

    /**
     * 绘制单个天气图标
     * 处理天气变化的合并显示逻辑
     */
    public final void drawWeatherIcon(Canvas canvas, int index) {
        // The run counter carries across calls within one pass. While the next hour has the same
        // weather it only grows. The icon is drawn once, at the last hour of a run, spanning
        // weatherRunLength columns back from this index. The pass must start with weatherRunLength at 1,
        // which the reset below keeps true.
        if (!(index > hourItems.size() - 2 || !hourItems.get(index).getWeather().equals(hourItems.get(index + 1).getWeather()))) {
            weatherRunLength++;
        } else if ((index <= hourItems.size() - 2 && !hourItems.get(index).getWeather().equals(hourItems.get(index + 1).getWeather())) || (index == hourItems.size() - 1)) {
            // A run of 3 ending at index 5 starts at column 3 and spans 3 columns, so the icon is
            // laid out across the whole run.
            int start = leftMargin + (index - (weatherRunLength - 1)) * hourSpacing;
            int end = start + weatherRunLength * hourSpacing;
            // Icons sit 5 dp below tempBottomY, the lowest y the curve can reach, in a strip 24 dp
            // tall.
            int top = tempBottomY + DisplayUtil.dip2px(getContext(), 5);
            int bottom = top + DisplayUtil.dip2px(getContext(), 24);
            Bitmap weatherIcon = BitmapFactory.decodeResource(getResources(), hourItems.get(index).getIcon());
            Rect src = new Rect(0, 0, weatherIcon.getWidth(), weatherIcon.getHeight());
            RectF dest = new RectF(start, top, end, bottom);
            // Merged runs are clamped to the screen edges, so the icon centres in the visible part
            // of the span, yet at least one column wide. With span 300 to 480 and screen left 400,
            // the centre is 440. With screen left 450, start becomes 420 and the centre 450.
            if (weatherRunLength > 1) {
                // 图标保持在可见区域内
                if (getScreenLeftX() > dest.left && getScreenLeftX() < dest.right) {
                    start = (int) getScreenLeftX();
                    if (end - start < hourSpacing) {
                        start = end - hourSpacing;
                    }
                }
                if (dest.right > getScreenRightX() && start < getScreenRightX()) {
                    end = (int) getScreenRightX();
                    if (end - start < hourSpacing) {
                        end = start + hourSpacing;
                    }
                }
                int centerX = start + (end - start) / 2;
                RectF iconArea = new RectF(centerX - labelWidth / 2, dest.top, centerX - labelWidth / 2 + labelWidth, dest.bottom);
                canvas.drawBitmap(weatherIcon, src, iconArea, bitmapPaint);
            } else {
                //上半部分单个天气图片显示
                int iconLeft = (start + hourSpacing / 2) - labelWidth / 2;
                // A single hour's icon is centred in its own column.
                RectF iconArea = new RectF(iconLeft, dest.top, iconLeft + labelWidth, dest.bottom);
                canvas.drawBitmap(weatherIcon, src, iconArea, bitmapPaint);
            }
            // Resetting after each drawn run keeps the counter at 1 at the start of the next run
            // and of the next onDraw pass.
            weatherRunLength = 1;
        }
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        //渐变填充画笔
        curveFillPaint = new Paint();
        // This paint only fills. Its shader is assigned at draw time by the two fill methods.
        curveFillPaint.setAntiAlias(true);
        curveFillPaint.setStyle(Paint.Style.FILL);
        curveFillPaint.setStrokeCap(Paint.Cap.ROUND);
        curveFillPaint.setStrokeJoin(Paint.Join.ROUND);
        curveFillPaint.setStrokeWidth(1);
        // 左侧标签背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#ffffff"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 蓝色温度曲线
        tempLinePaint = new Paint();
        tempLinePaint.setColor(Color.parseColor("#5099FF"));
        tempLinePaint.setAntiAlias(true);
        tempLinePaint.setStyle(Paint.Style.STROKE);
        // Width is converted from dp, whereas curveStrokePaint below uses a raw width of 2 px.
        tempLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));
        //白色描边画笔
        whiteStrokePaint = new Paint();
        whiteStrokePaint.setColor(Color.parseColor("#ffffff"));
        whiteStrokePaint.setAntiAlias(true);
        whiteStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        whiteStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1.5f));
        //时间文本画笔
        timeTextPaint = new TextPaint();
        timeTextPaint.setColor(Color.parseColor("#333333"));
        timeTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        timeTextPaint.setAntiAlias(true);
        //底部风力画笔
        windTextPaint = new TextPaint();
        windTextPaint.setColor(Color.parseColor("#333333"));
        windTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        windTextPaint.setAntiAlias(true);
        //选中点标识文本画笔
        markerTextPaint = new TextPaint();
        markerTextPaint.setColor(Color.parseColor("#ffffff"));
        markerTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        markerTextPaint.setAntiAlias(true);
        // Centre alignment lets drawCurrentMarker pass the bubble rectangle's centre x directly.
        markerTextPaint.setTextAlign(Paint.Align.CENTER);
        //图片画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        //曲线描边画笔
        curveStrokePaint = new Paint();
        curveStrokePaint.setColor(Color.parseColor("#5099FF"));
        curveStrokePaint.setAntiAlias(true);
        curveStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        curveStrokePaint.setStyle(Paint.Style.STROKE);
        curveStrokePaint.setStrokeWidth(2);
        //测量“风力”文本尺寸，用于标签定位
        labelBounds = new Rect();
        // Must follow the text size setup above, because the measured bounds depend on it. They
        // are reused to align the left labels and the time labels.
        timeTextPaint.getTextBounds("风力", 0, 2, labelBounds);

        //选中点外圈阴影
        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#5099FF"));
        glowPaint.setStyle(Paint.Style.FILL);
        // OUTER blur paints only the glow outside the circle's edge, leaving the inside to the
        // white circle drawn over it.
        glowPaint.setMaskFilter(new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 3), BlurMaskFilter.Blur.OUTER));
        //选中点中心蓝点
        thumbDotPaint = new Paint();
        thumbDotPaint.setColor(Color.parseColor("#5099FF"));
        thumbDotPaint.setStyle(Paint.Style.FILL);
        thumbDotPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbDotPaint.setAntiAlias(true);
        //选中点白色圆
        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setAntiAlias(true);
    }

    /**
     * 绘制当前滑动时间点指示（主要是高亮点以及数据显示）
     */
    public final void drawCurrentMarker(Canvas canvas) {
        // 背景阴影
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 7f), glowPaint);
        // 白色圆
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 7f), thumbPaint);
        // 实心蓝点
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(), 4f), thumbDotPaint);
        // 绘制高亮点数据
        WGWeatherHoursModel item = hourItems.get(selectedIndex);

        // Computed once so the bubble and its text share the same vertical anchor.
        int tempBarY = getTempBarY();
        Drawable drawable = null;
        // For hours in the second half of the list, the bubble goes on the marker's left so it
        // stays inside the view near the right end. One of two drawable resources is chosen for
        // each side.
        if (selectedIndex >= hourItems.size() / 2) {
            // 气泡画在选中点左侧
            drawable = ContextCompat.getDrawable(getContext(), 2131230983);
            int left = getScrollBarX() - DisplayUtil.dip2px(getContext(), 103);
            int right = getScrollBarX() - DisplayUtil.dip2px(getContext(), 4);
            int top = tempBarY - DisplayUtil.dip2px(getContext(), 30);
            int bottom = tempBarY - DisplayUtil.dip2px(getContext(), 8);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        } else {
            // 气泡画在选中点右侧
            drawable = ContextCompat.getDrawable(getContext(), 2131230982);
            int left = getScrollBarX() + DisplayUtil.dip2px(getContext(), 4);
            int right = getScrollBarX() + DisplayUtil.dip2px(getContext(), 99);
            int top = tempBarY - DisplayUtil.dip2px(getContext(), 30);
            int bottom = tempBarY - DisplayUtil.dip2px(getContext(), 8);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        String time = "";
        // Uses the same zero padding as drawTimeLabels.
        if (Integer.parseInt(hourItems.get(selectedIndex).getTempStamp()) <= 9) {
            time = "0" + hourItems.get(selectedIndex).getTempStamp() + ":00";
        } else {
            time = hourItems.get(selectedIndex).getTempStamp() + ":00";
        }

        if (selectedIndex >= hourItems.size() / 2) {
            // The text rectangle roughly matches the bubble bounds, and the text is centred
            // horizontally on it by markerTextPaint's alignment.
            Rect textRect = new Rect(getScrollBarX() - DisplayUtil.dip2px(getContext(), 105), tempBarY - DisplayUtil.dip2px(getContext(), 30), getScrollBarX() - DisplayUtil.dip2px(getContext(), 5), tempBarY - DisplayUtil.dip2px(getContext(), 7));
            Paint.FontMetricsInt fontMetrics = timeTextPaint.getFontMetricsInt();
            // Vertical centring: the middle of the rectangle minus the middle of the font box.
            // With top 100, bottom 146 and metrics top -28, bottom 8, the baseline is 133. The
            // metrics come from timeTextPaint, which has the same text size as markerTextPaint.
            int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(time + " " + item.getWeather() + " " + item.getTemperature() + "°", textRect.centerX(), baseline, markerTextPaint);
        } else {
            Rect textRect = new Rect(getScrollBarX() + DisplayUtil.dip2px(getContext(), 5), tempBarY - DisplayUtil.dip2px(getContext(), 30), getScrollBarX() + DisplayUtil.dip2px(getContext(), 105), tempBarY - DisplayUtil.dip2px(getContext(), 7));
            Paint.FontMetricsInt fontMetrics = timeTextPaint.getFontMetricsInt();
            int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(time + " " + item.getWeather() + " " + item.getTemperature() + "°", textRect.centerX(), baseline, markerTextPaint);
        }
    }

    /**
     * 绘制单个风力等级
     */
    public final void drawWindLevel(Canvas canvas, int i) {
        WGWeatherHoursModel current = hourItems.get(i);
        // Wind levels use == and drive the same run logic as weather icons: a level equal to the
        // next hour's only extends the run.
        if (i <= hourItems.size() - 2 && current.getWindLevel() == hourItems.get(i + 1).getWindLevel()) {
            windRunLength++;
        } else if ((i <= hourItems.size() - 2 && current.getWindLevel() != hourItems.get(i + 1).getWindLevel()) || (i == hourItems.size() - 1)) {
            // The run's pill spans windRunLength columns back from this index. The 15 dp pill sits
            // at the bottom of the wind band, just above the time strip.
            int left = leftMargin + (i - (windRunLength - 1)) * hourSpacing;
            // Subtracting 1 leaves a one-pixel gap between neighbouring pills.
            int right = left + windRunLength * hourSpacing - 1;
            int top = viewHeight - bottomMargin - (DisplayUtil.dip2px(getContext(), 15));
            int bottom = viewHeight - bottomMargin;
            Rect labelRect = new Rect(
                    left,
                    top,
                    right,
                    bottom
            );
            // One of the drawable resources serves as the pill background for the run.
            Drawable drawable = ContextCompat.getDrawable(getContext(), 2131230981);
            drawable.setBounds(labelRect);
            drawable.draw(canvas);
            Paint.FontMetricsInt fontMetrics = windTextPaint.getFontMetricsInt();
            // Centres the text vertically in the pill, using the same formula as the marker text.
            float baseline = (labelRect.bottom + labelRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            // 居中重置
            windTextPaint.setTextAlign(Paint.Align.CENTER);
            String windType = "";
            // Level 0 gets a word label. Other levels show the number followed by a unit
            // character.
            if (current.getWindLevel() == 0) {
                windType = "微风";
            } else {
                windType = current.getWindLevel() + "级";
            }
            // Merged runs keep their text in the visible span, with at least one column of width,
            // the same clamping rule as merged weather icons.
            if (windRunLength > 1) {
                // 文字保持在可见区域内
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    left = (int) getScreenLeftX();
                    if (right - left < hourSpacing) {
                        left = right - hourSpacing;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if (right - left < hourSpacing) {
                        right = left + hourSpacing;
                    }
                }
                int centerX = left + (right - left) / 2;
                canvas.drawText(windType, centerX, baseline, windTextPaint);
            }else {
                canvas.drawText(windType, labelRect.centerX(), baseline, windTextPaint);
            }
            // Resetting here gives the next run, and the next draw pass, a fresh count of 1.
            windRunLength = 1;
        }
    }

    /**
     * 初始化尺寸
     */
    public final void initDimensions() {
        // All sizes are fixed at construction from dp values, and every other method assumes they
        // don't change afterwards.
        leftMargin = DisplayUtil.dip2px(getContext(), 40);
        rightPadding = DisplayUtil.dip2px(getContext(), 20);
        hourSpacing = DisplayUtil.dip2px(getContext(), 30);
        labelWidth = DisplayUtil.dip2px(getContext(), 24);
        bottomMargin = DisplayUtil.dip2px(getContext(), 16);
        bottomPadding = DisplayUtil.dip2px(getContext(), 25);
        // Width covers the label column, 25 hour columns and the right padding.
        viewWidth = leftMargin + rightPadding + hourSpacing * 25;
        viewHeight = DisplayUtil.dip2px(getContext(), 160);
        // The curve is confined between a third and three quarters of the height above the
        // baseline. At 160 dp high and a density of 2, the area is 238 px, so tempTopY is 79 and
        // tempBottomY 178, leaving 60 px below for the icons.
        tempTopY = (viewHeight - bottomMargin - bottomPadding) / 3;
        tempBottomY = (viewHeight - bottomMargin - bottomPadding) * 3 / 4;
        // Created here so setHourItems can clear it without a null check.
        hourItems = new ArrayList<>();
        initPaints();
    }
}
