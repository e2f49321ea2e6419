/*
 * Shows a dialog for one mail attachment and downloads it as soon as the dialog starts, updating a
 * size label and a progress bar as bytes arrive. On Android Q and above, the user picks a
 * destination through a create-document launcher owned by the host activity or fragment, and the
 * file is written to the chosen Uri. Below Q, the file goes into the app's download directory
 * after a path check. SaveFileUtils.saveFile runs the transfer and reports progress, success and
 * failure through callbacks; success and failure both close the dialog. The returned job is
 * cancelled when the dialog detaches from its window.
 */
package com.britevik.components.view.loadfilebytype;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.britevik.components.R;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.module.MailDetail;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.utils.FileUriProvider;
import com.britevik.components.utils.FileUtils;
import com.britevik.components.utils.SaveFileUtils;
import com.britevik.widget.common.activity.CreateDocumentHost;
import com.britevik.widget.common.constant.AppConstants;

import app.util2.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.Job;

public class AttachmentDownloadDialog extends AlertDialog {

    private Context context;
    private Fragment fragment;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvSize;
    private ProgressBar pbProgress;
    private MailDetail.Attachment attachment;
    private Disposable downloadDisposable;
    private OnDownloadListener onDownloadListener;

    /**
     * Uses the BaseDialog style. The fragment constructor below uses the default theme and also
     * remembers the fragment as a possible document-picker host.
     */
    public AttachmentDownloadDialog(@NonNull Context context, MailDetail.Attachment attachment) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.attachment = attachment;
    }

    public AttachmentDownloadDialog(@NonNull Fragment fragment, MailDetail.Attachment attachment) {
        // The context comes from the fragment, so the fragment must have one when this runs.
        super(fragment.getContext());
        this.context = fragment.getContext();
        this.attachment = attachment;
        this.fragment = fragment;
    }

    private void download() {
        // An attachment without a url starts nothing, and the dialog stays at its initial size and
        // zero progress.
        if (TextUtils.isEmpty(attachment.url)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The unwrapped activity is tried first. The fragment is consulted only when the
            // activity is not a CreateDocumentHost, and when neither is a host, no picker is
            // launched.
            if (CommonUtil2.INSTANCE.unwrapActivity(context) instanceof CreateDocumentHost) {
                CreateDocumentHost activity = (CreateDocumentHost) CommonUtil2.INSTANCE.unwrapActivity(context);
                activity.setResultCallback(new Function1<Uri, Unit>() {
                    @Override
                    public Unit invoke(Uri uri) {
                        if (uri != null) {
                            // The persistable grant keeps read and write access to the picked
                            // document across restarts. The Uri is also saved on success, keyed by
                            // url.
                            CommonUtil2.INSTANCE.unwrapActivity(context).getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startDownloadFile(null, uri);
                        } else {
                            // A null Uri means the picker was dismissed, so the dialog closes
                            // without downloading.
                            cancel();
                        }
                        return null;
                    }
                });
                activity.getCreateDocumentLauncher().launch(attachment.name);
            } else {
                if (fragment != null && fragment instanceof CreateDocumentHost) {
                    CreateDocumentHost activity = (CreateDocumentHost) fragment;
                    activity.setResultCallback(new Function1<Uri, Unit>() {
                        @Override
                        public Unit invoke(Uri uri) {
                            if (uri != null) {
                                // Same handling as the activity branch; only the host that owns
                                // the launcher differs.
                                CommonUtil2.INSTANCE.unwrapActivity(context).getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startDownloadFile(null, uri);
                            } else {
                                cancel();
                            }
                            return null;
                        }
                    });
                    activity.getCreateDocumentLauncher().launch(attachment.name);
                }
            }
        } else {
            // The name is appended to the directory string unchanged, so a name such as "../x" can
            // resolve outside the directory. The check below rejects that case.
            File file = new File(AppConstants.getDownloadDirectory() + attachment.name);
            // On rejection, the user sees a failure toast and the dialog closes before anything is
            // written.
            if (!isInsideDirectory(new File(AppConstants.getDownloadDirectory()), file)) {
                ToastUtil.showLongResource(context, R.string.Download_FailedX);
                cancel();
                return;
            }
            File parentFile = file.getParentFile();
            // Names that include folders need their parent folders created before the transfer
            // writes the file.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Passing the File lets the success toast show its absolute path; the picker branches
            // pass null instead.
            startDownloadFile(file, FileUriProvider.getUriForFile(file));
        }
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Canonical paths resolve ".." and links. The trailing separator stops a sibling such
            // as /data/dl2/a from matching the base /data/dl. An IOException while resolving
            // counts as outside.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void startDownloadFile(final File file, final Uri uri) {
        final Job download = SaveFileUtils.saveFile(context, attachment.url, uri, new Function3<Long, Long, Integer, Unit>() {
            @Override
            public Unit invoke(Long totalBytes, Long loadedBytes, Integer percentage) {
                // Progress replaces the size label, which onCreate set to the full attachment
                // length, with the bytes loaded so far. The percentage fills a bar whose max is
                // 100.
                tvSize.setText(FileUtils.formatSize(loadedBytes));
                pbProgress.setProgress(percentage);
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // file is non-null only on the pre-Q path, so saves through the picker get the
                // generic message.
                if (file != null) {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.Saved_to_X1Xs), file.getAbsolutePath()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Save_SuccessfullyX), Toast.LENGTH_LONG).show();
                }
                if (onDownloadListener != null) {
                    onDownloadListener.onSuccess();
                }
                // Records where this attachment url was saved. This runs after the listener and
                // before the dialog closes.
                FMFSharedPreferenceManager.putString(attachment.url, uri.toString());
                cancel();
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Failure also closes the dialog; nothing is retried.
                ToastUtil.showLongResource(context, R.string.Download_FailedX);
                cancel();
                return null;
            }
        });
        // Disposed when the dialog detaches, so a cancelled dialog gets no more callbacks.
        downloadDisposable = Disposables.fromAction(() -> download.cancel(null));
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.components_dialog_attachment_download);
        // Back cancels the dialog but outside touches do not, so a stray tap cannot close it
        // mid-download.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The window fills the screen and is anchored to the bottom, and clearing the decor
            // padding lets the layout reach the screen edges.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPaddingRelative(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvSize = findViewById(R.id.tv_size);
        pbProgress = findViewById(R.id.pb_progress);
        // Extensions are matched case-insensitively. Any other type keeps whatever icon the layout
        // already shows.
        if ("pdf".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_pdf_download);
        } else if ("doc".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_doc_download);
        } else if ("docx".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_docx_download);
        } else if ("rar".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_rar_download);
        } else if ("txt".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_txt_download);
        } else if ("xls".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_xls_download);
        } else if ("xlsx".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_xlsx_download);
        } else if ("zip".equalsIgnoreCase(attachment.extend)) {
            ImageLoaderHelper.loadResource(ivIcon, R.drawable.ic_zip_download);
        }
        tvName.setText(attachment.name);
        tvSize.setText(FileUtils.formatSize(attachment.attachmentLength));
        pbProgress.setMax(100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no transfer has started, for example with an empty url, a dismissed picker or
        // a rejected path.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the download begins when the dialog is shown, not when it is
        // constructed.
        download();
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Called after the success toast and before the dialog closes.
     */
    public interface OnDownloadListener {
        void onSuccess();
    }
}
