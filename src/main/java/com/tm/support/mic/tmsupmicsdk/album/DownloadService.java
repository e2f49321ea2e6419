/*
 * Builds and launches the photo picker screen. builder() returns a fresh task whose chained
 * setters store options in a Bundle under the KEY_ constants, and createIntent points the intent
 * at PhotoPickerActivity and copies those extras into it. The start and startForResult methods
 * launch it for a result from an activity or a fragment, then apply the bottom-in enter animation.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tm.support.mic.tmsupmicsdk.R;

public class DownloadService {
    /**
     * Request code used by both start overloads; the startForResult overloads take their own code
     * instead.
     */
    public static final int REQUEST_CODE = 233;

    public static final int DEFAULT_MAX_COUNT = 6;
    public static final int DEFAULT_COLUMN = 4;

    /**
     * Keys under which the setters store options in the intent extras; KEY_SELECTED_PHOTOS has no
     * setter here, and an option never set is simply absent from the extras.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_MAX_COUNT = "MAX_COUNT";
    public static final String KEY_SHOW_GIF = "SHOW_GIF";
    public static final String KEY_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String KEY_COLUMN = "column";
    public static final String KEY_ORIGINAL_PHOTOS_COUNT = "ORIGINAL_PHOTOS_COUNT";
    public static final String KEY_CAN_PREVIEW = "can_preview";

    public static ApkDownloadTask builder() {
        return new ApkDownloadTask();
    }

    public static class ApkDownloadTask {

        /**
         * Collects the options until createIntent copies them into the intent.
         */
        private Bundle args;

        private Intent intent;

        public ApkDownloadTask() {
            args = new Bundle();
            intent = new Intent();
        }

        /**
         * Reuses the one Intent held by this task: each call sets the target class again and
         * merges the current args, so repeated calls return the same object.
         */
        public Intent createIntent(@NonNull Context context) {
            intent.setClass(context, PhotoPickerActivity.class);
            intent.putExtras(args);
            return intent;
        }

        public ApkDownloadTask canPreview(boolean canPreview) {
            args.putBoolean(KEY_CAN_PREVIEW, canPreview);
            return this;
        }

        public ApkDownloadTask column(int column) {
            args.putInt(KEY_COLUMN, column);
            return this;
        }

        public ApkDownloadTask maxCount(int count) {
            args.putInt(KEY_MAX_COUNT, count);
            return this;
        }

        public ApkDownloadTask previewEnabled(boolean enable) {
            args.putBoolean(KEY_PREVIEW_ENABLED, enable);
            return this;
        }

        public ApkDownloadTask originalCount(int count) {
            args.putInt(KEY_ORIGINAL_PHOTOS_COUNT, count);
            return this;
        }

        public ApkDownloadTask showCamera(boolean isShow) {
            args.putBoolean(KEY_SHOW_CAMERA, isShow);
            return this;
        }

        public ApkDownloadTask showGif(boolean isShow) {
            args.putBoolean(KEY_SHOW_GIF, isShow);
            return this;
        }

        //for activity
        public void start(@NonNull Activity activity) {
            // Launches with REQUEST_CODE (233).
            startForResult(activity, REQUEST_CODE);
        }

        /**
         * The parameter shadows the class constant, so the caller's value is the one passed to
         * startActivityForResult.
         */
        public void startForResult(@NonNull Activity activity, int REQUEST_CODE) {
            activity.startActivityForResult(createIntent(activity), REQUEST_CODE);
            // Called right after starting the activity so the bottom-in animation applies to that
            // transition; 0 leaves the exit animation empty.
            activity.overridePendingTransition(R.anim.bottom_in, 0);
        }

        //for fragment
        public void start(@NonNull Context context, @NonNull Fragment fragment) {
            // Launching through the fragment sends the result to the fragment rather than to its
            // activity.
            fragment.startActivityForResult(createIntent(context), REQUEST_CODE);
            // Needs the fragment to be attached, since getActivity() is used to set the animation.
            fragment.getActivity().overridePendingTransition(R.anim.bottom_in, 0);
        }

        public void startForResult(@NonNull Context context, @NonNull Fragment fragment, int REQUEST_CODE) {
            fragment.startActivityForResult(createIntent(context), REQUEST_CODE);
            fragment.getActivity().overridePendingTransition(R.anim.bottom_in, 0);
        }
    }
}
