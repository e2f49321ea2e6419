/*
 * Feeds an expandable list of product groups, each of which may hold child groups, and checks the
 * box of the row whose groupId matches the selected group. Groups without children show a
 * checkbox, while groups with children show an up or down indicator instead. That indicator comes
 * from the adapter's own record of expanded positions, not from the isExpanded flag the list
 * passes in. Callers must therefore call setGroupExpanded on every expand or collapse, and
 * setSelectedGroup when the choice changes; both refresh all rows. Encrypted groups also show a
 * lock icon.
 */
package com.britevik.buyers.activity.company.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.buyers.activity.company.R;
import com.britevik.buyers.activity.company.module.ProductGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductGroupAdapter extends BaseExpandableListAdapter {
    private Context context;

    private ArrayList<ProductGroup> groups;
    private ProductGroup selectedGroup;
    /**
     * Used as a set of expanded group positions; the empty-string value carries no meaning.
     */
    private HashMap<Integer, String> expandedGroups;
    /**
     * These scratch fields are overwritten on each view call and hold only the most recently bound
     * row.
     */
    private ProductGroup currentChild;
    private ProductGroup currentGroup;
    private ViewHolder groupHolder;
    private ViewHolder childHolder;

    public ProductGroupAdapter(Context context, ArrayList<ProductGroup> groups,
                               ProductGroup selectedGroup) {
        this.context = context;
        // The list reference is kept as given, so later changes to it appear after
        // notifyDataSetChanged.
        this.groups = groups;
        this.selectedGroup = selectedGroup;
        this.expandedGroups = new HashMap<Integer, String>();
    }

    /**
     * 设置组节点的状态
     *
     * @param groupPosition
     * @param isExpand
     */
    public void setGroupExpanded(int groupPosition, boolean isExpand) {
        if (isExpand) {
            // Putting an already present position or removing an absent one leaves the map
            // unchanged.
            expandedGroups.put(groupPosition, "");
        } else {
            expandedGroups.remove(groupPosition);
        }
        notifyDataSetChanged();
    }

    public void setSelectedGroup(ProductGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for groups with a non-null childGroup, because getChildrenCount reports 0
        // otherwise.
        return groups.get(groupPosition).childGroup.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is simply the child's position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_child_item, null);
            childHolder = new ViewHolder();
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.property_box);
            childHolder.nameView = (TextView) convertView.findViewById(R.id.tv_product_group_name);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolder) convertView.getTag();
        }
        // currentChild.groupId must not be null, because equals is called on it.
        currentChild = (ProductGroup) getChild(groupPosition, childPosition);
        childHolder.nameView.setText(currentChild.groupName);
        // For example, with selected groupId "7", a child with groupId "7" is checked. A null
        // selection leaves every box unchecked. Both branches set the state because recycled rows
        // keep their old value.
        if (selectedGroup != null && currentChild.groupId.equals(selectedGroup.groupId)) {
            childHolder.checkBox.setChecked(true);
        } else {
            childHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups.get(groupPosition).childGroup == null) {
            return 0;
        }
        return groups.get(groupPosition).childGroup.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is simply the group's position in the list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        currentGroup = (ProductGroup) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_group_item,null);
            groupHolder = new ViewHolder();
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_product_group_name);
            groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.property_box);
            groupHolder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_product_group_indicator);
            groupHolder.lockView = (ImageView) convertView.findViewById(R.id.iv_lock);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set both ways because a recycled row may still show the lock from a
        // previous group.
        if (currentGroup.isEncryptGroup()) {
            groupHolder.lockView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.lockView.setVisibility(View.GONE);
        }

        // A group without children is itself a selectable leaf, so it gets a checkbox matched by
        // groupId just like child rows.
        if (!currentGroup.isHaveChild()) {
            groupHolder.indicatorView.setVisibility(View.GONE);
            groupHolder.checkBox.setVisibility(View.VISIBLE);
            if (selectedGroup != null && currentGroup.groupId.equals(selectedGroup.groupId)) {
                groupHolder.checkBox.setChecked(true);
            } else {
                groupHolder.checkBox.setChecked(false);
            }
        } else {
            groupHolder.checkBox.setVisibility(View.GONE);
            groupHolder.indicatorView.setVisibility(View.VISIBLE);
             //判断能否取到值，来确定是否展开
            if (expandedGroups.containsKey(groupPosition)) {
                groupHolder.indicatorView.setBackgroundResource(R.drawable.product_group_indicator_up);
            } else {
                groupHolder.indicatorView.setBackgroundResource(R.drawable.product_group_indicator_down);
            }
        }
            groupHolder.nameView.setText(currentGroup.groupName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child-click events reach the list's child click listener.
        return true;
    }

    /**
     * Group rows fill all four views, while child rows fill only the checkbox and the name.
     */
    static class ViewHolder {
        TextView nameView;
        ImageView indicatorView;
        ImageView lockView;
        CheckBox checkBox;
    }
}
