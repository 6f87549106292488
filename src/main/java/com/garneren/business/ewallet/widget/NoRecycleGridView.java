/*
 * A GridView that lays out all its rows at full height, so it can sit inside a scrolling parent.
 */
package com.garneren.business.ewallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoRecycleGridView extends GridView {
  public NoRecycleGridView(Context context) {
    super(context);
  }

  public NoRecycleGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoRecycleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, and with AT_MOST the grid takes its
    // full content height rather than a bounded one.
    int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, mExpandSpec);
  }

}
