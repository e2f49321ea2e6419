package androidx.databinding;

import android.view.View;

import com.tm.support.mic.tmsupmicsdk.ContractBind;
import com.tm.support.mic.tmsupmicsdk.ConversationDatabind;
import com.tm.support.mic.tmsupmicsdk.ItemmBindingImpl;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.VerificationItemBindingImpl;

/**
 * The app's data-binding mapper, which the data-binding compiler writes for each app and
 * DataBindingUtil creates by this name: from a layout to the binding of its views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.tm_item_chat_view && "layout/tm_item_chat_view_0".equals(tag)) {
            return new ItemmBindingImpl(component, view);
        }
        if (layoutId == R.layout.tm_item_verification && "layout/tm_item_verification_0".equals(tag)) {
            return new VerificationItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.tm_fragment_contracts && "layout/tm_fragment_contracts_0".equals(tag)) {
            return new ContractBind(component, view);
        }
        if (layoutId == R.layout.tm_fragment_converation && "layout/tm_fragment_converation_0".equals(tag)) {
            return new ConversationDatabind(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/tm_item_chat_view_0".equals(tag)) {
            return R.layout.tm_item_chat_view;
        }
        if ("layout/tm_fragment_contracts_0".equals(tag)) {
            return R.layout.tm_fragment_contracts;
        }
        if ("layout/tm_fragment_converation_0".equals(tag)) {
            return R.layout.tm_fragment_converation;
        }
        return "layout/tm_item_verification_0".equals(tag) ? R.layout.tm_item_verification : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        if (id == com.tm.support.mic.tmsupmicsdk.BR.conversation) {
            return "conversation";
        }
        return id == com.tm.support.mic.tmsupmicsdk.BR.vm ? "vm" : null;
    }
}
