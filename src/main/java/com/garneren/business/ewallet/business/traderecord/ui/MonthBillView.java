/*
 * Draws a bar chart of monthly bill amounts: setBillData builds a fixed run of months and fills in
 * the matching amounts, then invalidate leads to onDraw. onDraw splits the width into bar-sized
 * units, draws the dashed grid and the axis, and calls layoutBills to scale every bar against the
 * largest amount and to mark where the year changes. drawBill then places each bar with its amount
 * label above it and its month and year labels below it. The last item in the list is highlighted
 * in the theme colour. Sizes set by onSizeChanged must exist before anything is drawn.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.util.MonthUtils;
import com.garneren.business.ewallet.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonthBillView extends View {

    private List<MonthBillItem> bills = new ArrayList<>();
    /**
     * Horizontal margin in pixels, kept on both sides of the chart area.
     */
    private float sidePadding = 30;
    /**
     * Overwritten with 20dp in the constructor. The bottom 2 * verticalPadding band holds the
     * month and year label rows, and one more verticalPadding above the bars leaves room for
     * amount labels.
     */
    private float verticalPadding = 4 * 10;
    /**
     * Minimum bar height in pixels, so a zero amount still shows a short stub.
     */
    private float minTopGap =  5 * 2;
    /**
     * Multiplier applied to every ratio in layoutBills; 1 lets the largest bar reach the full bar
     * area.
     */
    private float barScale = 1f;
    private int gridLineCount = 4;
    private float strokeWidth = 2;
    private float textSize = 3 * 8;
    private int bgColor = Color.parseColor("#FFFFFF");
    private int gridLineColor = Color.parseColor("#E8E8E8");
    private int darkThemeColor = Color.parseColor("#90E3EB");
    private int themeColor = Color.parseColor("#22C8D8");
    private int grayTextColor = Color.parseColor("#999999");
    private int darkTextColor = Color.parseColor("#333333");
    private boolean leftToRight = true;
    /**
     * Number of month slots always reserved; setBillData builds exactly this many months, and
     * fewer bills still leave room for six slots.
     */
    private int monthCount = 6;

    private int width, height;
    /**
     * barUnit is the width of one bar and of each gap, recomputed in every onDraw; gridStep is set
     * in onSizeChanged.
     */
    private float barUnit, gridStep;
    private Paint barPaint, textPaint, gridPaint, axisPaint;
    private RectF rect = new RectF();

    public MonthBillView(Context context) {
        this(context, null);
    }

    public MonthBillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Converts the field defaults into device units; both helpers round to the nearest pixel.
        textSize = spToPx(context, 10);
        verticalPadding = dpToPx(context, 20f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setTextSize(textSize);
        barPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setColor(gridLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        // 8px dashes alternating with 8px gaps give the grid its dotted look; the axis paint has
        // no effect, so the axis stays solid.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setColor(gridLineColor);

        // Theme colours from resources replace the hard-coded defaults above.
        darkThemeColor = context.getResources().getColor(R.color.ewallet_dark_theme_color);
        themeColor = context.getResources().getColor(R.color.ewallet_theme_color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        width = w;
        // Example: height 400 with verticalPadding 40 gives (400 - 80) / 4 = 80, so grid lines
        // fall at y = 2, 82, 162 and 242, above the axis at 321.
        gridStep = (height - verticalPadding * 2) / gridLineCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing stops early when the view is gone, not yet sized, or has no bills, so no
        // background is painted in those cases.
        if (getVisibility() == GONE) {
            return;
        }
        if (width == 0 || height == 0) {
            return;
        }
        int count = bills.size();
        if (count == 0) {
            return;
        }

        // bg
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        barPaint.setColor(bgColor);
        canvas.drawRect(rect, barPaint);

        // The usable width is cut into 2n + 1 units, where n is the larger of the bill count and
        // monthCount, with bars on the odd units. Example: width 390 and 6 bills give 330 / 13 ≈
        // 25.4px per unit.
        if (count > monthCount) {
            barUnit = (width - sidePadding * 2) / (count * 2 + 1);
        } else {
            barUnit = (width - sidePadding * 2) / (monthCount * 2 + 1);
        }

        // grid
        for (int i = 0; i < gridLineCount; i++) {
            float x1 = sidePadding + barUnit;
            float y1 = i * gridStep + strokeWidth;
            float x2 = width - barUnit - sidePadding;
            float y2 = y1;
            canvas.drawLine(x1, y1, x2, y2, gridPaint);
        }

        // Must run before the bars are drawn, because drawBill reads the ratio and label flags
        // that it sets.
        layoutBills();

        // bottom axis line
        float x1 = sidePadding + barUnit;
        float y1 = height - 2 * verticalPadding + strokeWidth/2;
        float x2 = width - barUnit - sidePadding;
        float y2 = y1;
        canvas.drawLine(x1, y1, x2, y2, axisPaint);

        for (int i = 0; i < count; i++) {
            drawBill(canvas, bills.get(i), i, count);
        }
    }

    private void drawBill(Canvas canvas, MonthBillItem item, int index, int count) {
        int rev = count - index;
        boolean isTail = (rev == 1);
        // Bars grow upward from the axis at height - 2 * verticalPadding, and a ratio of 1 reaches
        // y = verticalPadding. Example: height 400, padding 40 and ratio 0.5 give a top of 320 -
        // 0.5 * 280 = 180.
        float barTop = (float) (height - 2 * verticalPadding - item.getRatio() * (height - 3 * verticalPadding));
        float barBottom = height - 2 * verticalPadding;
        if (barBottom - barTop <= minTopGap) {
            barTop = barBottom - minTopGap;
        }

        float barLeft;
        float barRight;
        if (leftToRight) {
            barLeft = (index * 2 + 1) * barUnit + sidePadding;
            barRight = barLeft + barUnit;
        } else {
            // Right-to-left layout counts from the right edge: the last item (rev = 1) ends one
            // unit plus sidePadding from the right.
            barLeft = width - rev * 2 * barUnit - sidePadding;
            barRight = barLeft + barUnit;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // Adding offY to a y value puts the text's vertical centre on that y instead of its
        // baseline.
        float offY = fontHeight / 2 - fm.bottom;

        // top label
        float textTopY = barTop - verticalPadding/2 + offY;
        String topText = item.getAmountText();
        float textWidth = textPaint.measureText(topText);
        float centerAbscissa = (barRight - barLeft) / 2 + barLeft;
        float textLeftX = centerAbscissa - textWidth / 2;
        // Only the last item uses the stronger theme colour; every earlier bar and its amount use
        // the dark theme colour.
        if (isTail) {
            textPaint.setColor(themeColor);
            barPaint.setColor(themeColor);
        } else {
            textPaint.setColor(darkThemeColor);
            barPaint.setColor(darkThemeColor);
        }
        canvas.drawText(topText, textLeftX, textTopY, textPaint);

        // bar
        rect.left = barLeft;
        rect.right = barRight;
        rect.top = barTop;
        rect.bottom = barBottom;
        canvas.drawRoundRect(rect,5,5, barPaint);

        // bottom label
        String bottomText = item.getMonthText();
        if (!isEmpty(bottomText)) {
            // Month and year labels are measured and drawn with barPaint, which shares the text
            // size but not the bold typeface, after its colour is switched away from the bar
            // colour.
            textWidth = barPaint.measureText(bottomText);
            float textX = centerAbscissa - textWidth / 2;
            float textY = verticalPadding/2 + barBottom + offY;
            if (isTail) {
                barPaint.setColor(darkTextColor);
            } else {
                barPaint.setColor(grayTextColor);
            }
            canvas.drawText(bottomText, textX, textY, barPaint);
        }

        boolean showYearLabel = item.showYearLabel;
        if (showYearLabel) {
            // year label
            String text = item.getYearText();
            if (!isEmpty(text)) {
                textWidth = barPaint.measureText(text);
                float textX = centerAbscissa - textWidth / 2;
                // The year row sits one verticalPadding below the month row, centred at 1.5 *
                // verticalPadding under the axis.
                float textY = verticalPadding + barBottom + verticalPadding/2 + offY;
                if (isTail) {
                    barPaint.setColor(darkTextColor);
                } else {
                    barPaint.setColor(grayTextColor);
                }
                canvas.drawText(text, textX, textY, barPaint);
            }
        }

        if (item.showDivider) {
            // The divider runs from the axis to the bottom edge, half a unit left of the bar, in
            // the gap before it.
            float x = barLeft - barUnit / 2;
            canvas.drawLine(x, barBottom, x, height, axisPaint);
        }

    }

    private void layoutBills() {
        // max starts at 0, so when no amount is positive every ratio becomes 0 and only
        // minimum-height stubs show.
        double max = 0;
        for (MonthBillItem item : bills) {
            // Flags are cleared on every draw so marks from an earlier data set do not persist.
            item.reset();
            if (item.amount > max) {
                max = item.amount;
            }
        }
        for (MonthBillItem item : bills) {
            if (max == 0) {
                item.setRatio(0);
            } else {
                double ratio = item.amount / max;
                item.setRatio(ratio * barScale);
            }
        }

        // mark the first change of year with year labels and a divider
        boolean hasChange = false;
        MonthBillItem previousItem = null;
        // Only the first adjacent pair with different years is marked: both items get a year
        // label, the later one gets a divider, and the loop stops.
        for (MonthBillItem item : bills) {
            if (previousItem == null) {
                previousItem = item;
                continue;
            }
            if (previousItem.year != item.year) {
                hasChange = true;
                previousItem.showYearLabel = true;
                item.showYearLabel = true;
                item.showDivider = true;
                break;
            } else {
                previousItem = item;
            }
        }
        // When every bill falls in one year, only the first bar shows the year and no divider is
        // drawn.
        if (!hasChange && bills.size() > 0) {
            MonthBillItem item = bills.get(0);
            item.showYearLabel = true;
            item.showDivider = false;
        }
    }

    /**
     * Rebuilds exactly monthCount months ending at year/month, taken from
     * MonthUtils.getMonthSeries and added in reverse of its order, each starting at 0. Amounts
     * from list are copied in by year and month, so months absent from list stay 0, and a later
     * duplicate in list overwrites an earlier one. list must not be null.
     */
    public void setBillData(int year, int month, List<MonthBillItem> list) {
        bills.clear();
        List<String> mm = MonthUtils.getMonthSeries(year, month, -(monthCount - 1), "yyyy-MM");
        for (int i = mm.size() - 1; i >= 0; i--) {
            MonthBillItem item = new MonthBillItem(mm.get(i), 0);
            bills.add(item);
        }
        for (MonthBillItem billItem : bills) {
            for (MonthBillItem item : list) {
                if (billItem.equals(item)) {
                    billItem.copyAmountFrom(item);
                }
            }
        }

        invalidate();
    }


    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private int spToPx(Context context, float sp) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10sp at scaled density
        // 2.75 gives 28px.
        return (int) (sp * fontScale + 0.5f);
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * One bar of the chart. The year and month come from parsing label, and the ratio and flags
     * are rewritten by layoutBills on each draw.
     */
    public static class MonthBillItem {
        public String label;
        public double amount;
        public int year;
        public int month;

        public boolean showYearLabel = false;
        public boolean showDivider = false;
        private double ratio;

        public MonthBillItem(String label, double amount) {
            int[] ym = MonthUtils.parseYearMonth(label);
            this.year = ym[0];
            this.month = ym[1];
            this.label = label;
            this.amount = amount;
        }

        public void reset() {
            showYearLabel = false;
            showDivider = false;
        }

        public String getYearText() {
            return year + "年";
        }

        public String getMonthText() {
            // Pads single-digit months with a zero, so month 3 gives "03月".
            return (month > 9 ? "" : "0") + month + "月";
        }

        public String getAmountText() {
            return "¥" + StringUtils.formatAmount(amount, 2);
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public void copyAmountFrom(MonthBillItem item) {
            this.amount = item.amount;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof MonthBillItem)) {
                return super.equals(obj);
            }
            MonthBillItem other = (MonthBillItem) obj;
            return other.year == year && other.month == month;
        }


    }

}
