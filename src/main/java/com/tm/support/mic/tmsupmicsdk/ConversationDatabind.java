package com.tm.support.mic.tmsupmicsdk;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter.ConversationAdapter;

/** The binding of the conversation list's layout (tm_fragment_converation): its list, empty text and loading view; the adapter set goes to the list. */
public class ConversationDatabind extends ViewDataBinding {
    @NonNull
    public final ListView listView;
    @NonNull
    public final TextView emptyTip;
    @NonNull
    public final View loadingView;

    public ConversationDatabind(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        listView = root.findViewById(R.id.list_view);
        emptyTip = root.findViewById(R.id.empty_tip);
        loadingView = root.findViewById(R.id.loading_view);
        root.setTag(null);
        setRootTag(root);
    }

    public void setAdapter(@Nullable ConversationAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
