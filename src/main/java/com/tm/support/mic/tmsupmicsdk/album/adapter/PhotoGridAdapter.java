package com.tm.support.mic.tmsupmicsdk.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.event.OnItemClickListener;
import com.tm.support.mic.tmsupmicsdk.album.event.OnPhotoCheckedListener;
import com.tm.support.mic.tmsupmicsdk.album.event.OnPhotoSelectListener;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.Photo;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures of one of the album's folders, square cells in columns, after a camera cell when it is shown. A tap
 * on a picture previews it (or turns its check when preview is off), a tap on its check turns the check, as far as
 * the select listener allows. The checked pictures are kept by their files, in the order checked.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    private final List<PhotoDirectory> directories;
    private final int column;
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int currentDirectoryIndex = 0;
    private boolean showCamera;
    private boolean previewEnabled;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener onCameraClickListener;
    private OnPhotoSelectListener onPhotoSelectListener;
    private OnPhotoCheckedListener onPhotoCheckedListener;

    public PhotoGridAdapter(Context context, RequestManager requestManager, List<PhotoDirectory> directories, int column) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
        this.directories = directories;
        this.column = column;
    }

    private List<Photo> currentPhotos() {
        return currentDirectoryIndex < directories.size() ? directories.get(currentDirectoryIndex).getPhotos()
                : Collections.emptyList();
    }

    /** The files of the shown folder's pictures. */
    public List<String> getPhotos() {
        return currentDirectoryIndex < directories.size() ? directories.get(currentDirectoryIndex).getPhotoPaths()
                : new ArrayList<>();
    }

    /** Shows the folder at that index of the album's folders. */
    public void setSelected(int directoryIndex) {
        currentDirectoryIndex = directoryIndex;
    }

    public void clearSelection() {
        selectedPaths.clear();
    }

    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(selectedPaths);
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        onCameraClickListener = listener;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        onPhotoSelectListener = listener;
    }

    public void setOnPhotoCheckedListener(OnPhotoCheckedListener listener) {
        onPhotoCheckedListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return currentPhotos().size() + (showCamera ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell;
        if (viewType == TYPE_CAMERA) {
            ImageView camera = new ImageView(parent.getContext());
            camera.setScaleType(ImageView.ScaleType.CENTER);
            camera.setImageResource(android.R.drawable.ic_menu_camera);
            camera.setBackgroundColor(0xFF444444);
            camera.setOnClickListener(view -> {
                if (onCameraClickListener != null) {
                    onCameraClickListener.onClick(view);
                }
            });
            cell = camera;
        } else {
            cell = inflater.inflate(R.layout.tm_item_photo_grid, parent, false);
        }
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / column));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            return;
        }
        Photo photo = currentPhotos().get(showCamera ? position - 1 : position);
        ImageView picture = holder.itemView.findViewById(R.id.iv_photo);
        View check = holder.itemView.findViewById(R.id.v_selected);
        picture.setContentDescription(new File(photo.getPath()).getName());
        requestManager.load(new File(photo.getPath())).centerCrop().into(picture);
        check.setSelected(selectedPaths.contains(photo.getPath()));
        check.setOnClickListener(view -> toggle(holder.getBindingAdapterPosition(), photo, check));
        picture.setOnClickListener(view -> {
            if (previewEnabled && onItemClickListener != null) {
                onItemClickListener.onItemClick(view, holder.getBindingAdapterPosition(), showCamera);
            } else {
                toggle(holder.getBindingAdapterPosition(), photo, check);
            }
        });
    }

    private void toggle(int position, Photo photo, View check) {
        boolean checked = selectedPaths.contains(photo.getPath());
        if (onPhotoSelectListener != null && !onPhotoSelectListener.onPhotoCheck(position, photo, checked, selectedPaths.size())) {
            return;
        }
        if (checked) {
            selectedPaths.remove(photo.getPath());
        } else {
            selectedPaths.add(photo.getPath());
        }
        check.setSelected(!checked);
        if (onPhotoCheckedListener != null) {
            onPhotoCheckedListener.onPhotoChecked(position, photo, !checked, true);
        }
    }
}
