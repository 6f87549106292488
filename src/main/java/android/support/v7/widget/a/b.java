package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用户界面实用程序
 */
public interface b {

    /**
     * 用户与其交互的元素
     *
     * @param view 用户与之交互的视图
     */
    void af(View view);

    /**
     * 视图不再受用户交互
     *
     * @param view 将不再选择的视图
     */
    void ae(View view);

    /**
     * 对于受用户输入影响的View进行绘制
     *
     * @param c                 Canvas
     * @param recyclerView      RecyclerView.
     * @param view              向用户绘制的视图
     * @param dX                当前操作在X轴上的偏移量
     * @param dY                当前操作在Y轴上的偏移量
     * @param actionState       当前操作的状态
     * @param isCurrentlyActive 用户当前是否正在使用指针与视图进行交互
     */
    void a(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * 绘制之后对视图进行绘制
     *
     * @param c                 Canvas
     * @param recyclerView      RecyclerView.
     * @param view              向用户绘制的视图
     * @param dX                当前操作在X轴上的偏移量
     * @param dY                当前操作在Y轴上的偏移量
     * @param actionState       当前操作的状态
     * @param isCurrentlyActive 用户当前是否正在使用指针与视图进行交互。
     */
    void b(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);
}
