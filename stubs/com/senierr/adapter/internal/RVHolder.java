// Stand-in for the multi-type RecyclerView adapter library (no registry here serves it): the classes and members the
// app calls, under the names its code uses.
package com.senierr.adapter.internal;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A row's holder; its views are looked up once by id. */
public class RVHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RVHolder(View itemView) {
        super(itemView);
    }

    public static RVHolder create(ViewGroup parent, int layoutId) {
        return new RVHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
