// Stand-in for the multi-type RecyclerView adapter library (no registry here serves it): the classes and members the
// app calls, under the names its code uses.
package com.senierr.adapter.internal;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/** Makes and binds the rows of one item class in a MultiTypeAdapter. */
public abstract class b_2<T> {
    f_2 itemClickListener;
    final SparseArray<e> childClickListeners = new SparseArray<>();

    /** Makes the row's holder. */
    public abstract RVHolder k(ViewGroup parent);

    /** Binds the item to its row. */
    public abstract void i(RVHolder holder, T item);

    /** The columns the item's row takes in a grid. */
    public int f(T item) {
        return 1;
    }

    /** The row is attached to the window. */
    public void n(RVHolder holder) {
    }

    /** Clicks on a row. */
    public void s(f_2 listener) {
        itemClickListener = listener;
    }

    /** Clicks on the view with this id in a row. */
    public void r(int viewId, e listener) {
        childClickListeners.put(viewId, listener);
    }

    public interface f_2 {
        void a(RVHolder holder, int position);
    }

    public interface e {
        void a(RVHolder holder, View view, int position);
    }
}
