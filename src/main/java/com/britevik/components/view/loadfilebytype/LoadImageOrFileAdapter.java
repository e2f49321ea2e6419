/*
 * Binds mail attachments in a quick-adapter list and picks one of two layouts for each item from
 * its isImage flag. File rows show a type icon, the name and the formatted size. Their icon
 * switches to an "open" variant once the file is saved locally, and taps go to FileClickListener.
 * Image rows load the preview and open an image browser over all image attachments. A download
 * runs through a dialog whose success callback rebinds the row, so convert runs again and picks
 * the downloaded icon. sourceId and sourceType are only stored and returned here.
 */
package com.britevik.components.view.loadfilebytype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.britevik.components.R;
import com.britevik.components.imagepreview.ImageBrowserActivity;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.module.MailDetail;
import com.britevik.components.utils.FileUtils;
import com.britevik.components.utils.SaveFileUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows mail attachments either as image items or as file items.
 */
public class LoadImageOrFileAdapter extends BaseQuickAdapter<MailDetail.Attachment, BaseViewHolder> {

    /**
     * View type codes given to the delegate; the file type is derived as 100 + 1 = 101, so the two
     * codes stay distinct.
     */
    public static final int ITEM_TYPE_IMAGE = 100;
    public static final int ITEM_TYPE_FILE = ITEM_TYPE_IMAGE + 1;


    /**
     * Empty rather than null by default, so both getters return a non-null string until a setter
     * passes something else.
     */
    private String sourceId = "" ;
    private String sourceType = "" ;

    public LoadImageOrFileAdapter(List<MailDetail.Attachment> data) {
        super(data);

        // Only an isImage of exactly "1" selects the image layout; any other value, null included,
        // selects the file layout.
        setMultiTypeDelegate(new MultiTypeDelegate<MailDetail.Attachment>() {
            @Override
            protected int getItemType(MailDetail.Attachment item) {
                if (TextUtils.equals(item.isImage, "1")) {
                    return ITEM_TYPE_IMAGE;
                }

                return ITEM_TYPE_FILE ;
            }
        });

        // Maps each type code to the layout that is inflated for it; both codes must be
        // registered, or the delegate cannot resolve a layout for that row.
        getMultiTypeDelegate().registerItemType(ITEM_TYPE_IMAGE, R.layout.components_item_attachment_image)
                .registerItemType(ITEM_TYPE_FILE, R.layout.components_item_attachment_file);

    }

    @Override
    protected void convert(BaseViewHolder holder, MailDetail.Attachment item) {
        if (holder.getItemViewType() == ITEM_TYPE_FILE) {
            // Extensions are compared ignoring case; an unlisted or null extension clears the icon.
            if ("pdf".equalsIgnoreCase(item.extend)) {
                // PDF keeps the open icon whatever the download state, which matches
                // FileClickListener opening PDFs from previewUrl.
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), R.drawable.ic_pdf_open);
            } else if ("doc".equalsIgnoreCase(item.extend)) {
                // For this and the later listed types, the icon follows local state: the open
                // variant once isAttachmentDownloaded is true, the download variant before.
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_doc_open : R.drawable.ic_doc_download);
            } else if ("docx".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_docx_open : R.drawable.ic_docx_download);
            } else if ("rar".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_rar_open : R.drawable.ic_rar_download);
            } else if ("txt".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_txt_open : R.drawable.ic_txt_download);
            } else if ("xls".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_xls_open : R.drawable.ic_xls_download);
            } else if ("xlsx".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_xlsx_open : R.drawable.ic_xlsx_download);
            } else if ("zip".equalsIgnoreCase(item.extend)) {
                ImageLoaderHelper.loadResource((ImageView) holder.getView(R.id.iv_icon), isAttachmentDownloaded(item) ? R.drawable.ic_zip_open : R.drawable.ic_zip_download);
            } else {
                ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(null);
            }

            holder.setText(R.id.tv_name, item.name);
            // attachmentLength is shown as readable text produced by FileUtils.formatSize.
            holder.setText(R.id.tv_size, FileUtils.formatSize(item.attachmentLength));
            // A new listener is attached on every bind, so a recycled row always refers to the
            // item and holder it currently shows.
            holder.getView(R.id.ll_file_item).setOnClickListener(new FileClickListener(this,item,holder));
        } else if (holder.getItemViewType() == ITEM_TYPE_IMAGE) {
            ImageLoaderHelper.loadUrl(item.previewUrl, (ImageView) holder.getView(R.id.iv_image));

            //GIF tag
            if (!TextUtils.isEmpty(item.extend) && "gif".equalsIgnoreCase(item.extend)) {
                // Visibility is set in both branches so a recycled cell never keeps the GIF tag of
                // an earlier item.
                holder.setVisible(R.id.iv_tag_gif, true);
            } else {
                holder.setVisible(R.id.iv_tag_gif, false);
            }

            holder.getView(R.id.rl_image_item).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Rebuilds the image-only list on each tap so the start index counts images
                    // only; for data [file, image A, image B], a tap on B opens the browser at
                    // index 1.
                    List<MailDetail.Attachment> list = new ArrayList();
                    ArrayList<String> imageList = new ArrayList();
                    for (MailDetail.Attachment temp : getData()) {
                        if(TextUtils.equals(temp.isImage, "1")){
                            list.add(temp);
                            // The browser gets url, while the cell itself shows previewUrl.
                            imageList.add(temp.url);
                        }
                    }
                    // The clicked item passed the same isImage test, so indexOf finds it in list.
                    ImageBrowserActivity.Companion.startForDownload(mContext, true, list.indexOf(item), imageList);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Whether the attachment file has already been downloaded.
     */
    public boolean isAttachmentDownloaded(MailDetail.Attachment attachment) {
        // Both the icon choice in convert and the open-or-download choice in FileClickListener
        // depend on this answer.
        return SaveFileUtils.INSTANCE.isAttachmentAvailable(attachment);
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Context of the adapter, for the click listeners of this package.
     */
    Context getAdapterContext() {
        return mContext;
    }

    /**
     * Shows the download dialog and refreshes the item once the download succeeds.
     *
     * @param item   MailDetail.Attachment
     * @param holder BaseViewHolder
     */
    final void downloadAttachment(MailDetail.Attachment item, final BaseViewHolder holder) {
        // A new dialog is built on each call for this one attachment.
        final AttachmentDownloadDialog dialog = new AttachmentDownloadDialog(mContext, item);
        dialog.setOnDownloadListener(new AttachmentDownloadDialog.OnDownloadListener() {
            @Override
            public void onSuccess() {
                // The layout position is read when the download succeeds, so the row refreshed is
                // where the holder sits at that moment.
                notifyItemChanged(holder.getLayoutPosition());
            }
        });
        dialog.show();
    }

}
