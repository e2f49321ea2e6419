package com.zennoza.library_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zennoza.library_camera.R;
import com.zennoza.library_camera.viewmodel.CameraCacheModel;

/** Binds R.layout.fragment_camera_video and its one variable, cacheModel; the layout has no expressions to run. */
public class FragmentCameraVideoBinding extends ViewDataBinding {

    @Nullable
    protected CameraCacheModel mCacheModel;

    protected FragmentCameraVideoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @NonNull
    public static FragmentCameraVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_camera_video, root, attachToRoot);
        return new FragmentCameraVideoBinding(null, attachToRoot ? root.getChildAt(root.getChildCount() - 1) : view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return (ConstraintLayout) super.getRoot();
    }

    public void setCacheModel(@Nullable CameraCacheModel cacheModel) {
        mCacheModel = cacheModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
