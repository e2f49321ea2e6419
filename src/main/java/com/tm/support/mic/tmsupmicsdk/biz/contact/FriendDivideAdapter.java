package com.tm.support.mic.tmsupmicsdk.biz.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendGroupsVM;

import java.util.ArrayList;
import java.util.List;

/** The contacts list: friend groups with their online count, each opening onto its friends. */
public class FriendDivideAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final View emptyView;
    private List<FriendGroupsVM> groups = new ArrayList<>();

    public FriendDivideAdapter(Activity activity, ExpandableListView listView, View emptyView) {
        this.activity = activity;
        this.emptyView = emptyView;
        listView.setAdapter(this);
    }

    public void setDataSrc(AllFriendGroupsVM allFriendGroupsVM) {
        groups = allFriendGroupsVM.getFriendGroups();
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getFriendsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getFriendsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        FriendGroupsVM group = groups.get(groupPosition);
        view.setText(group.getFriendGroupName() + " " + group.showFriendsStatusNum());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_list_item_1);
        view.setText(groups.get(groupPosition).getFriendsList().get(childPosition).displayName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(View convertView, ViewGroup parent, int layout) {
        return (TextView) (convertView != null ? convertView : LayoutInflater.from(activity).inflate(layout, parent, false));
    }
}
