/*
 * Grant handler passed to PermissionManager by FileClickListener. It replays the deferred download
 * with the same attachment and view holder, and does not inspect the list of granted permissions.
 */
package com.britevik.components.view.loadfilebytype;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the attachment download once the storage permissions are granted.
 */
class PermissionGrantedCallback implements Function1<List<String>,Unit> {

    final FileClickListener fileClickListener;

    PermissionGrantedCallback(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    @Override
    public Unit invoke(List<String> strings) {
        fileClickListener.adapter.downloadAttachment(fileClickListener.item, fileClickListener.holder);
        return null;
    }
}
