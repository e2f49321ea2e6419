/*
 * Handles a tap on a file attachment row bound by LoadImageOrFileAdapter. PDF attachments open
 * their previewUrl in a titled web page. Other types open from local storage once saved; otherwise
 * the tap starts a download through the adapter's dialog. Below Android Q the download waits on a
 * storage permission request, and the granted and denied callbacks read this listener's
 * package-visible fields to continue.
 */
package com.britevik.components.view.loadfilebytype;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirator.frame.common.manager.PermissionManager;
import com.britevik.components.R;
import com.britevik.components.manager.IntentHelper;
import com.britevik.components.module.MailDetail;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.utils.FileUriProvider;
import com.britevik.components.utils.SaveFileUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opens a file attachment, or downloads it first when it is not available yet.
 */
@NBSInstrumented
class FileClickListener implements  View.OnClickListener{

    /**
     * Package-visible so PermissionGrantedCallback can rerun the download for the same attachment
     * and row, and PermissionDeniedCallback can reach the adapter's context.
     */
    final LoadImageOrFileAdapter adapter;
    final MailDetail.Attachment item;
    final BaseViewHolder holder;

     FileClickListener(LoadImageOrFileAdapter adapter, MailDetail.Attachment attachment, BaseViewHolder holder){
        this.adapter = adapter;
        this.item = attachment;
        this.holder = holder;
    }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The enter and exit tracking calls bracket the handler; the exit at the end is
            // reached whenever no exception escapes the branches below.
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Matched ignoring case, so "PDF" also opens remotely and is never downloaded; a null
            // extend falls through to the local-file branch.
            if ("pdf".equalsIgnoreCase(item.extend)) {
                try {
                    IntentHelper.INSTANCE.openWebPageWithTitle(adapter.getAdapterContext(), item.previewUrl, item.name);
                } catch (Exception e){
                    Toast.makeText(adapter.getAdapterContext(),
                            R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                if (adapter.isAttachmentDownloaded(item)) {
                    try {
                        // Builds a view intent from the saved file's URI and the extension; a
                        // failure while building it or starting the activity shows the same long
                        // toast as the PDF branch.
                        Intent intent = FileUriProvider.getOpenFileIntent(SaveFileUtils.INSTANCE.getAttachmentUri(item),item.extend);
                        adapter.getAdapterContext().startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(adapter.getAdapterContext(),
                                R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // From Android Q (API 29) the download starts at once without the legacy
                    // storage permissions; below it, only the granted callback starts it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        adapter.downloadAttachment(item, holder);
                    } else if (CommonUtil2.getCurrentAppCompatActivity() != null) {
                        PermissionManager.requestPermissions(
                                CommonUtil2.getCurrentAppCompatActivity(),
                                new PermissionGrantedCallback(this),
                                new PermissionDeniedCallback(this),
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
}
