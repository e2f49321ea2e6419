package com.tm.support.mic.tmsupmicsdk.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.PhotoDirectory;

import java.io.File;
import java.util.List;

/** The album's folders, a row each: its newest picture, its name and how many pictures it holds. */
public class PhotoDirAdapter extends BaseAdapter {

    private final RequestManager requestManager;
    private final List<PhotoDirectory> directories;

    public PhotoDirAdapter(RequestManager requestManager, List<PhotoDirectory> directories) {
        this.requestManager = requestManager;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_item_photo_dir, parent, false);
        PhotoDirectory directory = getItem(position);
        ImageView cover = row.findViewById(R.id.iv_dir_cover);
        if (!directory.getPhotos().isEmpty()) {
            requestManager.load(new File(directory.getPhotos().get(0).getPath())).centerCrop().into(cover);
        } else {
            requestManager.load((File) null).into(cover);
        }
        ((TextView) row.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) row.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
        return row;
    }
}
