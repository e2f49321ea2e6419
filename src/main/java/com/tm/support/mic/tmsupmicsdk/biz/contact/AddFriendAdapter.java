package com.tm.support.mic.tmsupmicsdk.biz.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.AddFriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.inteface.AddFriendListener;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmptyDataView;

import java.util.List;

/**
 * The users the contact search found: avatar, name, company, who followed them up, and an add button (a friend
 * already shows "Added"). The empty view stands in for the list when a search found nobody.
 */
public class AddFriendAdapter extends BaseAdapter {
    private final Context context;
    private final EmptyDataView emptyView;
    private final ListView listView;
    private final AddFriendListener listener;
    private List<AddFriendInfoVM> items;

    public AddFriendAdapter(Context context, List<AddFriendInfoVM> items, EmptyDataView emptyView, ListView listView,
                            AddFriendListener listener) {
        this.context = context;
        this.items = items;
        this.emptyView = emptyView;
        this.listView = listView;
        this.listener = listener;
    }

    public void setData(List<AddFriendInfoVM> items) {
        this.items = items;
        if (items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.updateView();
        } else {
            emptyView.hideEmptyData();
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddFriendInfoVM getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_add_friend_item, parent, false);
        }
        AddFriendInfoVM vm = items.get(position);
        ImageLoadManager.displayImage(context, vm.avatarUrl(), (ImageView) convertView.findViewById(R.id.tm_add_friend_head));
        ((TextView) convertView.findViewById(R.id.tm_add_friend_name)).setText(vm.displayName());
        ((TextView) convertView.findViewById(R.id.tm_add_friend_company)).setText(vm.showCompanyName());
        ((TextView) convertView.findViewById(R.id.tm_add_friend_follower)).setText(vm.showFollower());
        TextView add = convertView.findViewById(R.id.tm_add_friend_button);
        boolean friend = vm.isFriend();
        add.setText(friend ? R.string.tm_added : R.string.tm_add);
        add.setEnabled(!friend);
        add.setOnClickListener(v -> listener.onAddFriendClick(position));
        return convertView;
    }
}
