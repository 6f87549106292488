package com.garneren.lib.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.adapter.base.loadmore.LoadMoreView;
import com.garneren.lib.loadmore.LoadMoreController;

import java.util.List;

/**
 * A RecyclerView adapter over a list the caller keeps (the caller changes the list and notifies).
 * Subclasses give the row layout, the holder and the binding. Rows report clicks to
 * OnItemClickListener, and children registered through ItemViewHolder.addOnClickListener to
 * OnItemChildClickListener, both with the row's position in the list.
 *
 * <p>Load more: once a RequestLoadMoreListener and a LoadMoreView are set, a non-empty list ends
 * with a footer row. Binding the footer while it is idle puts it into loading and asks the listener
 * for the next page; the caller then reports loadMoreComplete, loadMoreEnd or loadMoreFail. A
 * tap on the failed footer asks again.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_LOAD_MORE = 0x10000222;

    protected Context context;
    protected List<T> data;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private LoadMoreView loadMoreView;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * For subclasses that get their context from the RecyclerView when the first row is made.
     */
    protected BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    public abstract void bindData(VH holder, T item, int position);

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            return TYPE_LOAD_MORE;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            BaseViewHolder footer = new BaseViewHolder(
                    inflater.inflate(loadMoreView.getLayoutId(), parent, false));
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.getState() == LoadMoreController.STATE_FAIL) {
                        loadMoreView.setState(LoadMoreController.STATE_NONE);
                        notifyItemChanged(data.size());
                    }
                }
            });
            return footer;
        }
        final VH holder = createViewHolder(inflater.inflate(getLayoutId(), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            requestLoadMoreIfIdle(holder.itemView);
            loadMoreView.convert(holder);
            return;
        }
        bindData((VH) holder, data.get(position), position);
    }

    /**
     * The request is posted, so the listener may report its result at once without touching the
     * RecyclerView while it lays out.
     */
    private void requestLoadMoreIfIdle(View footer) {
        if (loadMoreView.getState() != LoadMoreController.STATE_NONE) {
            return;
        }
        loadMoreView.setState(LoadMoreController.STATE_LOADING);
        footer.post(new Runnable() {
            @Override
            public void run() {
                if (requestLoadMoreListener != null) {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || loadMoreView == null || data.isEmpty()) {
            return 0;
        }
        if (loadMoreView.getState() == LoadMoreController.STATE_END && !loadMoreView.shouldShowEnd()) {
            return 0;
        }
        return 1;
    }

    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * The RecyclerView is the one this adapter is set on; the footer itself starts each request.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = listener;
    }

    /**
     * The page asked for has arrived (or was not needed); the footer is idle again and asks for
     * the next page when it is shown.
     */
    public void loadMoreComplete() {
        setLoadMoreState(LoadMoreController.STATE_NONE);
    }

    /**
     * There are no more pages. gone removes the footer; otherwise it shows its end view.
     */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreView != null) {
            loadMoreView.setEndEnabled(!gone);
        }
        setLoadMoreState(LoadMoreController.STATE_END);
    }

    public void loadMoreFail() {
        setLoadMoreState(LoadMoreController.STATE_FAIL);
    }

    /**
     * Back to the first page: the footer is idle again, whatever it showed before.
     */
    public void resetState() {
        setLoadMoreState(LoadMoreController.STATE_NONE);
    }

    private void setLoadMoreState(int state) {
        if (loadMoreView == null) {
            return;
        }
        int before = getLoadMoreViewCount();
        loadMoreView.setState(state);
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 1) {
            notifyItemChanged(data.size());
        } else if (before == 1) {
            notifyItemRemoved(data.size());
        } else if (after == 1) {
            notifyItemInserted(data.size());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
