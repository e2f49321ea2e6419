// Stand-in for the multi-type RecyclerView adapter library (no registry here serves it): the classes and members the
// app calls, under the names its code uses.
package com.senierr.adapter.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Rows of mixed item classes; each class is drawn by the b_2 registered for it, and its view type is that index. */
public class MultiTypeAdapter extends RecyclerView.Adapter<RVHolder> {
    private final List<Object> dataList = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<b_2<Object>> wrappers = new ArrayList<>();

    /** The items, to change in place before a notify call. */
    public List<Object> n() {
        return dataList;
    }

    /** Registers the wrapper that draws items of this class. */
    @SuppressWarnings("unchecked")
    public <T> void m(Class<T> itemClass, b_2<T> wrapper) {
        classes.add(itemClass);
        wrappers.add((b_2<Object>) wrapper);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataList.get(position);
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no wrapper registered for " + item.getClass());
    }

    @Override
    public RVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        b_2<Object> wrapper = wrappers.get(viewType);
        RVHolder holder = wrapper.k(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (wrapper.itemClickListener != null && position != RecyclerView.NO_POSITION) {
                wrapper.itemClickListener.a(holder, position);
            }
        });
        for (int i = 0; i < wrapper.childClickListeners.size(); i++) {
            b_2.e listener = wrapper.childClickListeners.valueAt(i);
            View child = holder.getView(wrapper.childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.a(holder, v, position);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RVHolder holder, int position) {
        wrappers.get(holder.getItemViewType()).i(holder, dataList.get(position));
    }

    @Override
    public void onViewAttachedToWindow(RVHolder holder) {
        wrappers.get(holder.getItemViewType()).n(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrappers.get(getItemViewType(position)).f(dataList.get(position));
                }
            });
        }
    }
}
