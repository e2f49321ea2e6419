/*
 * Denial handler passed to PermissionManager by FileClickListener. It ignores the list of denied
 * permissions and shows a long toast using the adapter's context, which it reaches through the
 * owning listener.
 */
package com.britevik.components.view.loadfilebytype;

import com.britevik.components.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.util2.ToastUtil;

/**
 * Tells the user that storage cannot be accessed when the permissions are denied.
 */
class PermissionDeniedCallback implements Function1<List<String>, Unit> {
    final FileClickListener fileClickListener;

    PermissionDeniedCallback(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    @Override
    public Unit invoke(List<String> strings) {
        ToastUtil.showLongResource(fileClickListener.adapter.getAdapterContext(), R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
        return null;
    }
}
