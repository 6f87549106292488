/*
 * Provides two implementations of the b interface for moving an item view while the user interacts
 * with it. The base class b shifts the view by the given offsets and resets the shift when
 * interaction ends. a_2 also raises the view's elevation above its siblings while active and
 * restores it afterwards. The previous elevation passes between a_2's two methods in a view tag,
 * so the restore in ae happens only after a has run with isCurrentlyActive true.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用户界面实用程序实用程序类
 * Implementations for {@link android.support.v7.widget.a.b}.
 */
class c {

    static class b implements android.support.v7.widget.a.b {

        b() {
        }

        @Override
        public void a(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Translation moves the view without changing its layout position, so ae can undo it
            // simply by setting both offsets back to zero.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void af(View view) {

        }

        @Override
        public void b(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void ae(View view) {

            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    /**
     * 交互时抬高视图 elevation 的实现
     */
    static class a_2 extends b {
        @Override
        public void a(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // Saving only when no tag exists keeps the first, unraised elevation; otherwise
                // repeated calls during one drag would record the raised value as the original.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    // Example: siblings at 2f and 4f give 5f, so the active view draws over every
                    // other child.
                    float newElevation = 1f + a(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.a(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /** 除 itemView 外其它子视图中最大的 elevation */
        private float a(RecyclerView recyclerView, View itemView) {
            // max starts at 0, so with no other children, or only non-positive elevations, the
            // result is 0 and the view is raised to 1f.
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void ae(View view) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // Only a Float tag is restored; with no tag the elevation is left unchanged, and the
            // tag is cleared either way so the next interaction saves afresh.
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.ae(view);
        }
    }
}
