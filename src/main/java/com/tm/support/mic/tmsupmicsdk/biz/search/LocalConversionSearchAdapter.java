/*
 * Feeds a ListView of local search results, showing each result's icon, name and company name with
 * every case-insensitive occurrence of the current keyword coloured. setData swaps the list and
 * the keyword together and notifies the list. getView runs each name through transform using that
 * keyword, so the keyword must be set before rows render for any highlighting to appear.
 */
package com.tm.support.mic.tmsupmicsdk.biz.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.SearchResultInfo;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;

import common.StringUtils2;

import java.util.List;

public class LocalConversionSearchAdapter extends BaseAdapter {
    private List<SearchResultInfo> mList;

    private Context mContext;

    /**
     * Starts empty, so transform returns unhighlighted text until setData supplies a keyword.
     */
    private String mKeyword = "";

    public LocalConversionSearchAdapter(Context pContext, List<SearchResultInfo> pList) {
        mContext = pContext;
        mList = pList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies a row within the current list.
        return position;
    }

    public List<SearchResultInfo> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is created once per inflated view and kept in its tag, so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tm_local_search_item, parent, false);
            holder = new ViewHolder();

            holder.groupName = convertView.findViewById(R.id.item_name_tv);
            holder.headView = convertView.findViewById(R.id.item_head_img);
            holder.companyName = convertView.findViewById(R.id.item_company_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchResultInfo pSearchResultInfo = mList.get(position);
        if (StringUtils2.isNotNull(pSearchResultInfo)) {

            ImageLoadManager.displayImage(mContext, pSearchResultInfo.getIconUrl(), holder.headView);
            holder.groupName.setText(transform(pSearchResultInfo.getName()));
            holder.companyName.setText(transform(pSearchResultInfo.getCompanyName()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView groupName;
        ImageView headView;
        TextView companyName;
    }

    /**
     * Matching ignores case and runs on the original entry, so spans sit at the matched offsets.
     * For example, entry "ABxab" with keyword "ab" colours 0..2 and 3..5. A null or empty entry
     * gives an empty span.
     */
    private Spannable transform(String entry) {
        if (TextUtils.isEmpty(entry)) {
            return new SpannableString("");
        }
        // An empty keyword would never advance the search index
        if (TextUtils.isEmpty(mKeyword)) {
            return new SpannableString(entry);
        }
        SpannableString spannableString = new SpannableString(entry);
        // Matches do not overlap, because after a hit the index jumps past it. For entry "aaa" and
        // keyword "aa", only 0..2 is coloured; then i is 2, the bound 3-2=1 ends the loop. A
        // keyword longer than the entry skips the loop and returns plain text.
        for (int i = 0; i <= entry.length() - mKeyword.length(); ) {
            if (entry.regionMatches(true, i, mKeyword, 0, mKeyword.length())) {
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tm_color_0088f0)),
                        i, (i + mKeyword.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                i += mKeyword.length();
            } else {
                i++;
            }
        }
        return spannableString;
    }


    public List<SearchResultInfo> getmList() {
        return mList;
    }

    /**
     * Unlike setData, this keeps the current keyword and does not call notifyDataSetChanged, so
     * the caller must notify for the rows to refresh.
     */
    public void setmList(List<SearchResultInfo> mList) {
        this.mList = mList;
    }

    public void setData(List<SearchResultInfo> groupBeanList, String keyword) {
        mList = groupBeanList;
        mKeyword = keyword;
        notifyDataSetChanged();
    }

}
