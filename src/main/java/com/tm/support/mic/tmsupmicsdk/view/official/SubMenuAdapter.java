/*
 * Adapts a list of sub-menus to list rows that each show one name, reusing row views through a
 * holder kept in the view's tag.
 */
package com.tm.support.mic.tmsupmicsdk.view.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;

import greendao.gen.OfficialAccountSubMenu;

import java.util.List;

public class SubMenuAdapter extends BaseAdapter {
    private List<OfficialAccountSubMenu> menus;
    private Context context;

    public SubMenuAdapter(Context context, List<OfficialAccountSubMenu> menus){
        this.context = context;
        this.menus = menus;
    }

    public List<OfficialAccountSubMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<OfficialAccountSubMenu> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the sub-menu itself, which the popup's item-click handler casts back to
        // OfficialAccountSubMenu.
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its TextView looked up only when no recycled view is offered;
        // otherwise the holder stored in the tag supplies it.
        if(convertView == null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.tm_sub_listview_item, null);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.sub_itme_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String menuName = menus.get(position).getMenuName();
        holder.textView.setText(menuName);
        return convertView;
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private class ViewHolder{
        TextView textView;
    }
}
