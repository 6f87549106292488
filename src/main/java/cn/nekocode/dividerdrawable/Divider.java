/*
 * Holds a divider's orientation, length, edge flags, centering flags and margins, and turns them
 * into a rectangle for a given canvas size. computeBounds picks one routine for the axis the line
 * runs along (a span) and another for the axis of its thickness (an offset). It then merges the
 * two pairs into {left, top, right, bottom}. Setters return this for chaining, and margins are
 * read through the getters.
 */
package cn.nekocode.dividerdrawable;

public class Divider {
    /** 分隔线的方向 */
    private int orientation;
    /** 分隔线的长度 */
    private int length;
    /** 分隔线固定的边缘标志(位) */
    private int edgeFlags;
    /** 分隔线居中标志(位) */
    private int center;
    /** 分隔线左边缘的外边距 */
    private int marginLeft;
    /** 分隔线上边缘的外边距 */
    private int marginTop;
    /** 分隔线右边缘的外边距 */
    private int marginRight;
    /** 分隔线底边缘的外边距 */
    private int marginBottom;

    public Divider() {
        orientation = 0;
        // A length of -1 means the line fills the whole span between the margins.
        length = -1;
        edgeFlags = 0;
        center = 0;
    }

    /**
     * 设置分隔元素所显示的堆叠方向
     * @param orientation
     *        0 为横向，其它值为竖向
     * @return this
     */
    public Divider setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * 分隔线的长度
     * @param length
     *        -1 表示占满，小于 -1 的值视为 0
     * @return this
     */
    public Divider setLength(int length) {
        // Example: -5 becomes 0, while -1 is kept as the fill marker.
        this.length = length < -1 ? 0 : length;
        return this;
    }

    /**
     * 以dp为单位设置分隔符的长度
     * @param lengthDp the length in dp.
     *           小于 -1 的值视为 0
     */
    public Divider setLengthDp(int lengthDp) {
        // dpToPx adds 0.5 before the int cast, so the value is rounded: at density 1.5, 3dp gives
        // 4.5 plus 0.5, which is 5 pixels.
        this.length = lengthDp > -1
                ? (int) DividerUtils.dpToPx(lengthDp)
                : (lengthDp == -1 ? -1 : 0);
        return this;
    }

    /**
     * 分隔线固定在边缘标志(位)
     * (4: 横轴方向, 8: 纵轴方向)
     * @param flags The desired layout flags
     * @return this
     */
    public Divider setEdgeFlags(int flags) {
        this.edgeFlags = flags;
        return this;
    }

    /**
     * 设置居中标志位
     * (1: 水平居中, 2: 竖直居中)
     * @param flags The desired layout flags
     * @return this
     */
    public Divider setCenter(int flags) {
        this.center = flags;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * 计算边界矩形 {left, top, right, bottom}
     */
    public int[] computeBounds(int width, int height, int strokeWidth) {
        // The flags are inverted: isStart is true when bit 4 is clear and isEnd when bit 8 is
        // clear, so with no flags the line anchors to the left or top margin.
        boolean isStart = (edgeFlags & 4) <= 0;
        boolean isEnd = (edgeFlags & 8) <= 0;
        boolean isVertical = orientation != 0;
        boolean isHCenter = (center & 1) > 0;
        boolean isVCenter = (center & 2) > 0;

        // A vertical line takes its width from strokeWidth and its height from the span; a
        // horizontal line does the reverse.
        int[] horizontal = isVertical
                ? verticalOffset(isHCenter, isStart, width, strokeWidth)
                : horizontalSpan(isHCenter, isStart, width);
        int[] vertical =  isVertical
                ? verticalSpan(isVCenter, isEnd, height)
                : horizontalOffset(isVCenter, isEnd, height, strokeWidth);

        return new int[] {
                horizontal[0],
                vertical[0],
                horizontal[1],
                vertical[1]
        };
    }

    private int[] horizontalSpan(boolean isVCenter, boolean isStart, int width) {
        int start, end;
        if (!isVCenter) {
            start = getMarginLeft();
            end = width - getMarginRight();

            // Example: width 100, margins 10 and 10 and length 30 give 10..40 when isStart is
            // true, or 60..90 when it is false; min and max keep an overlong length inside the
            // margins.
            if (length != -1) {
                if (isStart) {
                    end = Math.min(end, start + length);
                } else {
                    start = Math.max(start, end - length);
                }
            }
        } else {
            // Centering uses the larger margin on both sides to keep the line symmetric: width
            // 100, margins 10 and 20 and length -1 give spare 60 and span 20..80.
            int spareDimension = width - Math.max(getMarginLeft(), getMarginRight()) * 2;
            int placedDimension = length != -1
                    ? Math.min(spareDimension, length) : spareDimension;
            // Halving truncates, so an odd length loses one pixel: 31 gives 15 on each side, a
            // 30-pixel line.
            int halfHeight = width  / 2, halfDiff = placedDimension / 2;

            start = halfHeight - halfDiff;
            end = halfHeight + halfDiff;
        }
        return new int[] { start, end };
    }

    private int[] verticalOffset(boolean isHCenter, boolean isEnd, int width, int offset) {
        int left, right;
        if (!isHCenter) {
            // This branch is driven by the isStart value passed from computeBounds: with bit 4
            // clear the strip starts at the left margin, otherwise it ends at the right margin.
            if (isEnd) {
                left = getMarginLeft();
                right = left + offset;
            } else {
                right = width - getMarginRight();
                left = right - offset;
            }
        } else {
            // Centered strips ignore the margins: width 101 and stroke 3 give left 49 and right
            // 52.
            left = (width - offset) / 2;
            right = left + offset;
        }
        return new int[] { left, right };
    }

    private int[] horizontalOffset(boolean isVCenter, boolean isEnd, int height, int offset) {
        int top, bottom;
        if (!isVCenter) {
            // With bit 8 clear the strip starts at the top margin; otherwise it ends at height
            // minus the bottom margin.
            if (isEnd) {
                top = getMarginTop();
                bottom = top + offset;
            } else {
                bottom = height- getMarginBottom();
                top = bottom - offset;
            }
        } else {
            top = (height- offset) / 2;
            bottom = top + offset;
        }
        return new int[] { top, bottom };
    }

    private int[] verticalSpan(boolean isHCenter, boolean isEnd, int height) {
        int start, end;
        if (!isHCenter) {
            start = getMarginTop();
            end = height- getMarginBottom();

            if (length != -1) {
                // This applies the same clipping as horizontalSpan, along the height instead of
                // the width.
                if (isEnd) {
                    end = Math.min(end, start + length);
                } else {
                    start = Math.max(start, end - length);
                }
            }
        } else {
            int spareDimension = height- Math.max(getMarginTop(), getMarginBottom()) * 2;
            int placedDimension = length != -1
                    ? Math.min(spareDimension, length) : spareDimension;
            int halfHeight = height/ 2, halfDiff = placedDimension / 2;

            start = halfHeight - halfDiff;
            end = halfHeight + halfDiff;
        }
        return new int[] { start, end };
    }
}
