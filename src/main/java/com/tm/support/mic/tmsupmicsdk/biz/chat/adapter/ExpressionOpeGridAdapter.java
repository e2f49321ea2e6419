/*
 * BaseAdapter for a grid of OperationModel icons. Each cell is inflated from tm_face_image once
 * and then reused through a ViewHolder stored in the view's tag, and is given the model's drawable
 * resource id. When BackIconUtils.shouldAdjust() is true, the "*tmdel" entry is shown as a
 * horizontally flipped copy of its bitmap.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.OperationModel;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;

import java.util.List;

public class ExpressionOpeGridAdapter extends BaseAdapter {

    private List<OperationModel> mList;
    private Context mContext;

    public ExpressionOpeGridAdapter(Context mContext, List<OperationModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Uses the position as the id, so ids are not stable if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View rootView, ViewGroup parent) {
        ViewHolder holder = null;
        if (rootView == null) {
            holder = new ViewHolder();
            rootView = LayoutInflater.from(mContext).inflate(R.layout.tm_face_image, null);
            holder.iv = rootView.findViewById(R.id.item_operate_iv);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }
        OperationModel model = getItem(position);
        // Every branch sets the image again because a recycled cell may still hold a flipped
        // bitmap from another position.
        if (BackIconUtils.shouldAdjust()) {
            // the delete icon is mirrored in this layout direction
            if (model.getName().equals("*tmdel")) {
                holder.iv.setImageResource(model.getId());
                // The cast needs the resource to be a bitmap drawable; a vector or shape resource
                // would fail here.
                BitmapDrawable bd = (BitmapDrawable) holder.iv.getDrawable();
                holder.iv.setImageBitmap(BitmapUtils.flipHorizontal(bd.getBitmap()));
            } else {
                holder.iv.setImageResource(model.getId());
            }
        } else {
            holder.iv.setImageResource(model.getId());
        }
        return rootView;
    }

    public OperationModel getItem(int position) {
        return mList.get(position);
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
    }
}
