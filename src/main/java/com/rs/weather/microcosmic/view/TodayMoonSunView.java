/*
 * Draws a sunrise-to-sunset dial: a dashed upper half circle of 110dp radius centred across the
 * screen width, time labels under its two ends, and a filled, solid-stroked part of the arc with a
 * sun icon marking how much daylight has passed. setMoonSun must be called first: it parses the
 * forecast's sunrise and sunset strings into epoch milliseconds, samples the arc into one point
 * per ten minutes of daylight and invalidates. onDraw then reads those shared fields and compares
 * them with the current clock to decide how many points to trace. All sizes are fixed once in the
 * constructor from dp values and the screen width.
 */
package com.rs.weather.microcosmic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean;
import com.rs.weather.microcosmic.util.DisplayUtil;
import com.rs.weather.microcosmic.util.YZDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayMoonSunView extends View {

    /**
     * Pixel spacings converted from dp once; the arc's baseline is viewHeight minus sunTextOffset,
     * bottomMargin and textBaselineGap, which works out to topPadding plus the 110dp radius.
     */
    public int textBaselineGap;
    public int sunTextOffset;
    public int bottomMargin;
    public int topPadding;
    public int viewWidth;
    public int viewHeight;

    public Paint arcPaint;
    public Paint pathStrokePaint;
    public Paint bitmapPaint;
    public Paint fillPaint;
    public TextPaint textPaint;

    /**
     * Ends of the arc's diameter; drawTimeLabels centres the labels on their x values.
     */
    public Point sunrisePoint;
    public Point sunsetPoint;

    /**
     * Epoch milliseconds set by setMoonSun and compared with the current time in drawSunPath.
     */
    public long sunriseTime;
    public long sunsetTime;

    public MojiForecastBean forecast;
    /**
     * Arc samples ordered from the left end over the top to the right end; rebuilt on every
     * setMoonSun call.
     */
    public List<Point> sunPathPoints = new ArrayList<>();

    public TodayMoonSunView(Context context) {
        this(context, null);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * 初始化尺寸和布局参数
     */
    public final void initDimensions() {
        // 基础间距: the sun icon reaches 17dp above the top of the arc, so it is not clipped at noon
        topPadding = DisplayUtil.dip2px(getContext(), 17);
        textBaselineGap = DisplayUtil.dip2px(getContext(), 12);
        sunTextOffset = DisplayUtil.dip2px(getContext(), 20);
        bottomMargin = DisplayUtil.dip2px(getContext(), 20);

        // 获取屏幕宽度
        this.viewWidth = DisplayUtil.getScreenWidth(getContext());

        // 控件高度 = 各间距 + 半圆半径
        viewHeight = topPadding + textBaselineGap + sunTextOffset + bottomMargin + DisplayUtil.dip2px(getContext(), 110);

        // 日出点 (左侧)
        sunrisePoint = new Point(viewWidth / 2 - DisplayUtil.dip2px(getContext(), 110), viewHeight - sunTextOffset - bottomMargin - textBaselineGap);
        // 日落点 (右侧)
        sunsetPoint = new Point(viewWidth / 2 + DisplayUtil.dip2px(getContext(), 110), viewHeight - sunTextOffset - bottomMargin - textBaselineGap);

        initPaints();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the fixed screen width and computed height, so the parent's measure specs do not
        // change the size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setMoonSun has supplied a forecast and built the sample points.
        if (forecast == null) {
            return;
        }

        drawTimeLabels(canvas);
        drawSunPath(canvas);
    }

    /**
     * 绘制日出日落时间文字标签
     */
    public final void drawTimeLabels(Canvas canvas) {
        // Takes the five characters ending three before the end, so a value ending in 06:12:00
        // gives 06:12, the HH:mm part of the yyyy-MM-dd HH:mm:ss form setMoonSun parses.
        String sunriseTimeStr = forecast.getSunrise().substring(forecast.getSunrise().length() - 8, forecast.getSunrise().length() - 3);
        // Each string is centred on the end's x by subtracting half its measured width; the time
        // sits sunTextOffset above the label's baseline.
        canvas.drawText(sunriseTimeStr, sunrisePoint.x - textPaint.measureText(sunriseTimeStr) / 2, viewHeight - textBaselineGap - sunTextOffset, textPaint);
        canvas.drawText("日出", sunrisePoint.x - textPaint.measureText("日出") / 2, viewHeight - textBaselineGap, textPaint);

        String sunsetTimeStr = forecast.getSunset().substring(forecast.getSunset().length() - 8, forecast.getSunset().length() - 3);
        canvas.drawText(sunsetTimeStr, sunsetPoint.x - textPaint.measureText(sunsetTimeStr) / 2, viewHeight - textBaselineGap - sunTextOffset, textPaint);
        canvas.drawText("日落", sunsetPoint.x - textPaint.measureText("日落") / 2, viewHeight - textBaselineGap, textPaint);
    }

    /**
     * 绘制太阳路径：虚线弧、填充区域、已走过的弧线和太阳图标
     */
    public final void drawSunPath(Canvas canvas) {
        // Must match the 110dp used in initDimensions and setMoonSun, or the arc, the end points
        // and the samples will not line up.
        int radius = DisplayUtil.dip2px(getContext(), 110);

        // 虚线半圆弧 (180度 -> 0度)
        canvas.drawArc(
                new RectF(viewWidth / 2 - radius, viewHeight - sunTextOffset - bottomMargin - textBaselineGap - radius,
                        viewWidth / 2 + radius, viewHeight - sunTextOffset - bottomMargin - textBaselineGap + radius),
                180, 180, false, arcPaint
        );

        // Path 路径
        Path path = new Path();
        Path pathStroke = new Path();

        // 计算当前参与绘制的点数
        int drawPointSize;
        long currentTime = new Date().getTime();
        if (currentTime <= sunriseTime) {
            // 日出前
            drawPointSize = 0;
        } else {
            if (currentTime >= sunsetTime) {
                // 日落后
                drawPointSize = sunPathPoints.size();
            } else {
                // 白天
                // Fraction of daylight already passed, from 0 to 1. With 72 points and noon in a
                // 06:00 to 18:00 day, it is 0.5, so 36 points, and after the decrement index 35 is
                // the sun's point.
                float divide = (currentTime - sunriseTime) * 1.0f / Math.abs(sunsetTime - sunriseTime);
                // divide 是百分比 按百分比算点数
                drawPointSize = (int) (sunPathPoints.size() * divide);
            }
            // Turns a point count into the index of the sun's point; after sunset it becomes the
            // last index, and the max keeps it at 0 when the fraction yields no points, so the
            // icon then rests at the sunrise end.
            drawPointSize--;
            drawPointSize = Math.max(drawPointSize, 0);
        }

        // 构建填充区域和实线的 Path
        for (int i = 0; i < sunPathPoints.size(); i++) {
            // Only points 0 through drawPointSize are joined; when that is 0 the paths hold a
            // single moveTo and nothing visible is traced.
            if (i <= drawPointSize) {
                if (i == 0) {
                    path.moveTo(sunPathPoints.get(i).x, sunPathPoints.get(i).y);
                    pathStroke.moveTo(sunPathPoints.get(i).x, sunPathPoints.get(i).y);
                } else {
                    path.lineTo(sunPathPoints.get(i).x, sunPathPoints.get(i).y);
                    pathStroke.lineTo(sunPathPoints.get(i).x, sunPathPoints.get(i).y);
                }
            }
        }
        // Closes the fill through the arc's centre and back to the first point, so the filled area
        // is the wedge between sunrise and the current position.
        path.lineTo(viewWidth / 2, viewHeight - sunTextOffset - bottomMargin - textBaselineGap);
        path.lineTo(sunPathPoints.get(0).x, sunPathPoints.get(0).y);
        path.close();

        // 填充太阳已走过的区域
        canvas.drawPath(path, fillPaint);
        // 绘制黄色实线
        canvas.drawPath(pathStroke, pathStrokePaint);

        // 太阳当前位置的左右点
        int sunLeft = sunPathPoints.get(drawPointSize).x - DisplayUtil.dip2px(getContext(), 17);
        // The icon box is 34dp square, centred on the sun's current sample point.
        int sunRight = sunPathPoints.get(drawPointSize).x + DisplayUtil.dip2px(getContext(), 17);
        int sunTop = sunPathPoints.get(drawPointSize).y - DisplayUtil.dip2px(getContext(), 17);
        int sunBottom = sunPathPoints.get(drawPointSize).y + DisplayUtil.dip2px(getContext(), 17);

        // 太阳图标
        Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), 2131558471);
        // The source rect covers the whole bitmap, so it is scaled to fit the icon box.
        canvas.drawBitmap(sunBitmap, new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight()), new RectF(sunLeft, sunTop, sunRight, sunBottom), bitmapPaint);
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // 日出日落弧线的画笔
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#CCCCCC"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        // Dash lengths are raw pixels, not dp: 10 drawn, 20 skipped.
        DashPathEffect effect = new DashPathEffect(new float[]{10, 20}, 0);
        arcPaint.setPathEffect(effect);

        // 日出日落黄色弧线的画笔
        pathStrokePaint = new Paint();
        pathStrokePaint.setColor(Color.parseColor("#FFA93C"));
        pathStrokePaint.setAntiAlias(true);
        pathStrokePaint.setStyle(Paint.Style.STROKE);
        pathStrokePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        // 太阳图片的画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // 填充区域
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        // 文本画笔
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textPaint.setAntiAlias(true);
    }

    /**
     * 设置日出日落数据，并计算太阳路径坐标
     */
    public void setMoonSun(MojiForecastBean forecastBean) {
        forecast = forecastBean;
        // Clearing first keeps points from an earlier forecast out of the new path.
        sunPathPoints.clear();
        sunriseTime = YZDateUtils.strToDate(forecast.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetTime = YZDateUtils.strToDate(forecast.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();
        // Integer division counts whole ten-minute steps; for 05:30 to 19:00, 810 minutes give 81
        // samples, each 180/81 ≈ 2.22 degrees apart.
        int sampleCount = (int) (Math.abs(sunsetTime - sunriseTime) / (10 * 60 * 1000)); //将当天半圆划分为 采样点
        // 每个采样点角度
        float partOffset = 180 * 1f / sampleCount;
        // 采样点移动的y坐标
        int moveY = viewHeight - sunTextOffset - bottomMargin - textBaselineGap;
        // Angles start at 270 degrees, where sin is -1 and cos is 0 (the left end), and pass 360
        // degrees, where sin is 0 and cos is 1 (the top).
        for (int i = 0; i < sampleCount; i++) {
            // 当前采样点的角度
            double angle = (270f + partOffset * i) * Math.PI / 180;
            // The last index only reaches 270 + 180·(n−1)/n degrees, short of 450, so both ends
            // are pinned to the diameter's endpoints to make the path start and finish exactly
            // there.
            if (i == 0) {
                /// 最左边
                Point point = new Point(viewWidth / 2 - DisplayUtil.dip2px(getContext(), 110), moveY);
                sunPathPoints.add(point);
            } else if (i == sampleCount - 1) {
                // 最右边
                Point point = new Point(viewWidth / 2 + DisplayUtil.dip2px(getContext(), 110), moveY);
                sunPathPoints.add(point);
            } else {
                // 根据角度计算新点
                int x = (int) (viewWidth / 2 + Math.sin(angle) * DisplayUtil.dip2px(getContext(), 110));
                // Cosine is subtracted because screen y grows downward; at 360 degrees this gives
                // moveY minus the radius, the arc's top.
                int y = (int) (moveY - Math.cos(angle) * DisplayUtil.dip2px(getContext(), 110));
                Point point = new Point(x, y);
                sunPathPoints.add(point);
            }
        }
        // Triggers onDraw so the new points and times are used.
        invalidate();
    }
}
