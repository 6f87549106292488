/*
 * Draws a seven-day forecast strip. Each day gets a column of weekday, date, weather text and
 * icon, and below them are smoothed high and low temperature curves joined by dashed lines, with
 * ringed dots and value labels. setWeatherInfos stores the entries, finds the overall temperature
 * range and decodes each icon. onMeasure sizes the width so about 4.5 columns fill one screen
 * width, and calculateLayout derives the chart geometry; onDraw then places every column and point
 * from these shared fields. Nothing is drawn for fewer than three entries.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.business.weather.R;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 七天天气情况折线图
 */
public class WeatherSevenDayView extends View {
    //折线颜色
    private static final int LINE_COLOR = R.color.weather_forecast_line;

    //绘制字体的画笔
    private Paint textPaint;
    //绘制折现的画笔
    private Paint linePaint;

    //线条路径
    private Path path;
    //文本范围
    private Rect textBounds = new Rect();

    //视图的高度和宽度
    private int viewHeight, viewWidth;
    //星期和日期的偏移量
    private int dateOffset;
    //最高温、最低温和天气状态的文本大小
    private int textSize;
    //文本间隔
    private int spacing;
    //文本行之间的间隔
    private int labelGap;
    //高温低温整数的偏移量
    private int labelOffset;
    //底线的y坐标
    private int baseY;
    //折线图的高度
    private int chartHeight;
    //每度温度对应的高度差
    private int tempScale;
    //圆点的半径
    private int pointRadius;
    //图像的尺寸
    private int iconSize;
    //屏幕宽度
    private int screenWidth;
    // X坐标间隔
    private float itemWidth;
    /**
     * Set to a quarter of itemWidth; each column's centre x sits this far into its slot.
     */
    private float itemPadding; // item左右的padding

    //最高温
    private int maxTemp;
    //最低温
    private int minTemp;

    private List<WeatherInfo2> weatherInfos = new ArrayList<>();

    private int primaryTextColor;
    private int secondaryTextColor;
    private int selectedTextColor;
    private int paddingLeft, paddingRight;
    
    private Context mContext;

    public WeatherSevenDayView(Context context) {
        this(context, null);
    }

    public WeatherSevenDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherSevenDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        mContext = context;
        secondaryTextColor = mContext.getResources().getColor(R.color.weather_secondary_text);
        primaryTextColor = mContext.getResources().getColor(R.color.weather_primary_text);
        selectedTextColor = primaryTextColor;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setPathEffect(new CornerPathEffect(DensityUtils.dp2px(5)));
        linePaint.setColor(mContext.getResources().getColor(LINE_COLOR));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(1));
        linePaint.setTextSize(DensityUtils.dp2px(14));

        path = new Path();

        dateOffset = DensityUtils.dp2px(15);
        textSize = DensityUtils.dp2px(13);
        spacing = DensityUtils.dp2px(13);
        labelGap = DensityUtils.dp2px(8);
        labelOffset = DensityUtils.dp2px(10);
        pointRadius = DensityUtils.dp2px(3);
        iconSize = DensityUtils.dp2px(14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (weatherInfos != null) {
            screenWidth = DensityUtils.getScreenWidth(mContext);
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            int itemCount = weatherInfos.size();
            // The width ignores the width spec: it covers the item count minus half a column, at
            // 4.5 columns per screen width. For example, a 1080 px screen with no padding and 7
            // entries gives 1080 × 6.5 / 4.5 = 1560 px, and the last centre, at 1500, keeps 60 px
            // to the edge. The height is the spec's size whatever its mode.
            viewWidth = (int) ((screenWidth - paddingLeft) * (itemCount - 0.5) / 4.5) + paddingLeft + paddingRight;
        }

        setMeasuredDimension(viewWidth, MeasureSpec.getSize(heightMeasureSpec));
        viewHeight = getMeasuredHeight();

        // Recomputed here because the geometry depends on viewHeight and screenWidth, which may
        // not have been current when setWeatherInfos called it.
        calculateLayout();

        Logger.d("weather_log", "mViewWidth = " + viewWidth + ",  " + viewHeight + ", itemWidth = " + itemWidth + "  , " + weatherInfos.size());
    }

    private void calculateLayout() {
        // The top chart line, where the highest temperature sits, is just below the middle.
        // chartHeight is what is left of the lower half after room for labels. tempScale is whole
        // pixels per degree: height 600, labelOffset 30 and spacing 39 give baseY 330 and
        // chartHeight 201, and a 10-degree range gives 20 px per degree. A zero range leaves
        // tempScale at its previous value, which starts at 0.
        baseY = viewHeight / 2 + labelOffset;
        chartHeight = viewHeight / 2 - labelOffset * 2 - spacing;
        int tempScope = maxTemp - minTemp;
        if (tempScope != 0) {
            tempScale = chartHeight / tempScope;
        }

        // The dot radius becomes 2 dp here, replacing the 3 dp set in the constructor.
        pointRadius = DensityUtils.dp2px(2);
        iconSize = DensityUtils.dp2px(14);

        // The screen width minus the left padding is split into 4.5 slots; for example, 1080 / 4.5
        // = 240 px, with an itemPadding of 60.
        itemWidth = (screenWidth - paddingLeft) / 4.5f;
        itemPadding = itemWidth/4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = weatherInfos.size();
        if (size <= 2) {
            return;
        }
        List<Point> highPoints = new ArrayList<>(size);
        List<Point> lowPoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            WeatherInfo2 info = weatherInfos.get(i);
            int x = (int) (itemWidth * i + itemPadding + paddingLeft); // item起点 + padding + parent的左边距
            // Only the first entry can be bold and in the selected colour, and only when its week
            // text equals the fixed label literal.
            boolean isSelected = i == 0 && "今天".equals(info.week);
            textPaint.setTypeface(isSelected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            int color = isSelected ? selectedTextColor : secondaryTextColor;
            // This local baseY steps down the text column through week, date, weather text and
            // icon. The field this.baseY is the chart's top line.
            int baseY = dateOffset + getPaddingTop();
            textPaint.setColor(color);
            textPaint.setTextSize(dateOffset);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(info.week, x, baseY, textPaint);

            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            baseY = baseY + dateOffset + labelGap;
            canvas.drawText(info.date, x, baseY, textPaint);

            String stateText = TextUtils.isEmpty(info.weatherState) ? mContext.getResources().getString(R.string.weather_unknow) : info.weatherState;
            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            baseY = baseY + textSize + labelGap;
            canvas.drawText(stateText, x, baseY, textPaint);

            // The icon's centre sits textSize + iconSize below the weather text's baseline, and
            // its bounds reach iconSize each way.
            baseY = baseY  + textSize + iconSize;
            if (info.icon != null) {
                info.icon.setBounds(x - iconSize, baseY - iconSize, x + iconSize, baseY + iconSize);
                info.icon.draw(canvas);
            }

            // Warmer days sit higher: y = this.baseY + (maxTemp − temp) × tempScale. For example,
            // maxTemp 30, temp 25 and a scale of 20 give baseY + 100.
            int highTempY = this.baseY + (maxTemp - info.highTempValue) * tempScale;
            int lowTempY = this.baseY + (maxTemp - info.lowTempValue) * tempScale;

            highPoints.add(new Point(x, highTempY));
            lowPoints.add(new Point(x, lowTempY));
        }
        drawCurves(canvas, highPoints, lowPoints);
    }

    /**
     * 绘制高低温度折线
     *
     * @param canvas      画布
     * @param temperature 温度集合
     */
    private void drawCurve(Canvas canvas, List<Point> temperature) {
        if (temperature.size() <= 2) {
            return;
        }
        float x1, y1, x2, y2;
        int size = temperature.size();
        for (int i = 0; i < size; i++) {
            Point p1 = temperature.get(i);
            x1 = p1.x;
            y1 = p1.y;
            if (i + 1 < size) {
                Point p2 = temperature.get(i + 1);
                x2 = p2.x;
                y2 = p2.y;
            } else {
                // The last point is paired with itself, so its final cubic has zero length.
                x2 = x1;
                y2 = y1;
            }
            // Both control points share the segment's middle x and sit a third of the height
            // change in from each end, so each segment passes through the midpoint of its two
            // points. For example, y1 300 and y2 240 give controls at 280 and 260.
            float midX = (x1 + x2) / 2;//获取中间值
            float vi = (y1 - y2) / 3;//两点差值的三分之一
            float ctrlY1 = y1 - vi;
            float ctrlY2 = y2 + vi;
            if (i == 0) {
                path.moveTo(x1, y1);
                path.lineTo(x1, y1);
            }
            //三次贝塞尔曲线，有两个控制点
            path.cubicTo(midX, ctrlY1, midX, ctrlY2, x2, y2);
        }
        canvas.drawPath(path, linePaint);
        // Emptying the shared path field lets the low-temperature curve start fresh.
        path.reset();
    }

    /**
     * 绘制高低温曲线, 虚线以及高低温度圆点
     *
     * @param canvas   画布
     * @param highTemp 高温曲线点集合
     * @param lowTemp  低温曲线点集合
     */
    private void drawCurves(Canvas canvas, List<Point> highTemp, List<Point> lowTemp) {
        // 高温线
        drawCurve(canvas, highTemp);
        // 低温线
        drawCurve(canvas, lowTemp);
        // 虚线以及高低温度圆点
        drawPointsAndLabels(canvas, highTemp, lowTemp);
    }


    /**
     * 绘制圆点
     *
     * @param canvas   画布
     * @param highTemp 高温曲线点集合
     * @param lowTemp  低温曲线点集合
     */
    private void drawPointsAndLabels(Canvas canvas, List<Point> highTemp, List<Point> lowTemp) {
        // Both lists are filled by the same loop in onDraw, so they have equal sizes and index i
        // matches entry i of weatherInfos.
        int size = highTemp.size();
        Point pHigh;
        Point pLow;
        // 圆心
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        // 圆环宽度
        circlePaint.setStrokeWidth(DensityUtils.dp2px(1));

        // 垂直的虚线
        Paint dashLinePaint  = new Paint();
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setFilterBitmap(true);
        dashLinePaint.setColor(mContext.getResources().getColor(LINE_COLOR));
        dashLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setStrokeWidth(DensityUtils.dp2px(0.5f));

        Path path = new Path();
        for (int i = 0; i < size; i++) {
            pHigh = highTemp.get(i);
            pLow = lowTemp.get(i);
            // 画线
            path.moveTo(pHigh.x, pHigh.y);
            // Each day's dashed line is vertical, since its high and low points share one x.
            path.lineTo(pHigh.x, pLow.y);
            canvas.drawPath(path, dashLinePaint);
            path.reset();
            // 画外环
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(mContext.getResources().getColor(LINE_COLOR));
            canvas.drawCircle(pHigh.x, pHigh.y, pointRadius, circlePaint);
            canvas.drawCircle(pLow.x, pLow.y, pointRadius, circlePaint);
            // 画内环
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(0xffffffff);
            // A white fill of half the radius plus 1 px covers the ring's centre; for example, a 6
            // px radius gives a 4 px fill.
            canvas.drawCircle(pHigh.x, pHigh.y, pointRadius/2 + 1, circlePaint);
            canvas.drawCircle(pLow.x, pLow.y, pointRadius/2 + 1, circlePaint);
            // 画高低温值
            textPaint.setColor(primaryTextColor);
            // textPaint keeps the centred alignment and textSize last set in onDraw. The high
            // label's baseline sits labelOffset above its dot, and the low label's sits
            // labelOffset + spacing below its dot, leaving room for the glyphs under it.
            canvas.drawText(weatherInfos.get(i).highTemp, pHigh.x, pHigh.y - labelOffset, textPaint);
            canvas.drawText(weatherInfos.get(i).lowTemp, pLow.x, pLow.y + labelOffset + spacing, textPaint);

        }
    }

    /**
     * The list is kept by reference. minTemp becomes the lowest low and maxTemp the highest high
     * across all entries, and each entry's icon is decoded here from its resource. Nothing here
     * calls requestLayout or invalidate.
     */
    public void setWeatherInfos(List<WeatherInfo2> weatherInfos) {
        this.weatherInfos = weatherInfos;
        minTemp = Integer.MAX_VALUE;
        maxTemp = Integer.MIN_VALUE;
        int size = weatherInfos.size();
        for (int i = 0; i < size; i++) {
            WeatherInfo2 info = this.weatherInfos.get(i);
            if (info.lowTempValue < minTemp) {
                minTemp = info.lowTempValue;
            }
            if (info.highTempValue > maxTemp) {
                maxTemp = info.highTempValue;
            }
            //初始化天气的图片
            info.icon = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), info.iconRes));
        }
        calculateLayout();
    }

    public static class WeatherInfo2 {
        //周几
        public String week;
        //周几时间
        public String date;
        //最高温的字符串
        public String highTemp;
        //最高温的值
        public int highTempValue;
        //最低温的字符串
        public String lowTemp;
        //最低温的值
        public int lowTempValue;
        //天气状态
        public String weatherState;
        //图片资源
        private int iconRes;
        //图片的bitmap
        public BitmapDrawable icon;

        /**
         * Temperature strings are parsed after every '°' is removed; for example, '-3°' gives -3.
         * Empty or unparsable input, such as text with another unit sign, falls back to the label
         * '0°' and the value 0.
         */
        public WeatherInfo2(String week, String date, String high, String low, String weatherState, int iconRes) {
            this.week = week;
            this.date = date;
            if (TextUtils.isEmpty(high)) {
                this.highTemp = "0°";
                highTempValue = 0;
            } else {
                try {
                    this.highTemp = high;
                    highTempValue = Integer.valueOf(high.replace("°", ""));
                } catch (NumberFormatException e) {
                    this.highTemp = "0°";
                    highTempValue = 0;
                }
            }
            if (TextUtils.isEmpty(low)) {
                this.lowTemp = "0°";
                lowTempValue = 0;
            } else {
                try {
                    this.lowTemp = low;
                    lowTempValue = Integer.valueOf(low.replace("°", ""));
                } catch (NumberFormatException e) {
                    this.lowTemp = "0°";
                    lowTempValue = 0;
                }
            }
            this.weatherState = weatherState;
            this.iconRes = iconRes;
        }

    }
}
