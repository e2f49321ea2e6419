/*
 * Shows a web page inside this screen, with a loading or retry panel covering it until the page is
 * ready. The address comes from the "urlPath" intent extra, and a fixed page is used when that
 * extra is empty. BrowserWebViewClient drives the screen state by posting message 122 (page shown)
 * or 123 (retry) to ActivityHandler, which swaps the two containers on the main thread. Image
 * requests are answered from the image loader's memory or disk cache, which onLoadResource fills.
 * JsBridge is exposed to page scripts as "Android", and scripts injected after each page load call
 * into it.
 */
package cn.pelmelix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.pelmelix.R;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.utils.CacheUtils;
import cn.pelmelix.view.ViewFactory;

import com.prirator.tm.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tracking.ClickTracker;

/**
 * initViews must run before initData, because initData adds the WebView to webContainer and
 * loadCurrentUrl uses messageContainer.
 */
@NBSInstrumented
public class TMInternalBrowserActivity extends BaseActivity {

	private String url;

	/**
	 * Created in code in initData rather than inflated, and torn down in onDestroy.
	 */
	private WebView webView;
	private LinearLayout webContainer;
	/**
	 * Holds the current loading or retry panel; it is emptied before each swap so only one panel
	 * is present at a time.
	 */
	private LinearLayout messageContainer;

	private static String TAG = TMInternalBrowserActivity.class.getSimpleName();

	/**
	 * Created in initData before the web client is attached, since the client's callbacks post to
	 * it.
	 */
	private Handler handler;

	public class JsBridge {

		private Context context;

		/**
		 * The same list object given in initData, passed whole to the image viewer as "fileIds".
		 */
		private ArrayList<String> fileIds;

		public JsBridge(Context context, ArrayList<String> fileIds) {
			this.context = context;
			this.fileIds = fileIds;
		}

		/**
		 * Opens TMDownloadImgActivity starting at the given id, with the full id list as the album
		 * to page through.
		 */
		@JavascriptInterface
		public void openImageAlbum(String fileId) {
			// 调用应用的查看图片方法，并传入fileId
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("firstFileId", fileId);
			b.putStringArrayList("fileIds", fileIds);
			i.putExtras(b);
			i.setClass(context, TMDownloadImgActivity.class);
			context.startActivity(i);
		}

		@JavascriptInterface
		public void openImage(String url) {
			// 调用应用的查看图片方法，并传入fileId
			Intent i = new Intent();
			Bundle b = new Bundle();
			String fileId = url.split("/")[url.split("/").length - 1];
			b.putString("firstFileId", fileId);
			b.putStringArrayList("fileIds", fileIds);
			i.putExtras(b);
			i.setClass(context, TMDownloadImgActivity.class);
			context.startActivity(i);

		}

		// 重新设置WebView的布局参数
		@JavascriptInterface
		public void resize() {
			((Activity) context).runOnUiThread(new Runnable() {
				public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

				@Override
				public void run() {
					NBSRunnableInstrumentation.preRunMethod(this);
					// Bridge methods are invoked off the UI thread, so the layout change is posted
					// to it; WRAP_CONTENT height lets the view grow to the page content at full
					// width.
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					webView.setLayoutParams(p);
					NBSRunnableInstrumentation.sufRunMethod(this);
				}
			});

		}

		/**
		 * Target of the onclick handlers that injectFeedbackScript attaches, receiving the link's
		 * data-feedback value.
		 */
		@JavascriptInterface
		public void feedback(String data) {
		}
	}

	/**
	 * Owns the load lifecycle: onPageStarted clears loadFailed, onReceivedError sets it and shows
	 * retry, and onPageFinished shows the page only if no error occurred in between.
	 */
	@SuppressWarnings("deprecation")
	@NBSInstrumented
	private class BrowserWebViewClient extends NBSWebViewClient {

		/**
		 * Needed because onPageFinished is still called after a failed load; without it, the retry
		 * panel would be replaced by the broken page.
		 */
		private boolean loadFailed;

		/**
		 * Returning true tells the WebView not to handle the navigation itself; the URL is instead
		 * loaded through the instrumentation helpers, so links stay in this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.log(TAG, "shouldOverrideUrlLoading url=" + url);
			NBSWebLoadInstrument.loadUrl(view, url);
			SensorsDataAutoTrackHelper.loadUrl2(view, url);
			return true;
		}

		/**
		 * Runs the resize and feedback scripts on every finished page, so newly loaded pages get
		 * the click handlers too.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			LogUtils.log(TAG, "onPageFinished url=" + url);

			resizeWebView();

			injectFeedbackScript();

			if (!loadFailed) {
				handler.sendEmptyMessage(122); // show the web view
			}
		}

		// 从图片缓存中返回网页中的图片
		@Override
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			// Legacy callback for pre-Lollipop devices; returning null lets the WebView fetch the
			// resource from the network.
			Log.d(TAG, "interceptRequest url=" + url);
			String fileName = url.split("/")[url.split("/").length - 1];
			Log.d(TAG, "interceptRequest fileName=" + fileName);

			// The memory cache key combines the URL with the screen size, the same size
			// getImageSize returns, e.g. 1080x1920 on such a screen.
			String cacheKey = MemoryCacheUtils.generateKey(url, getImageSize());
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(cacheKey);
			File imageFile = ImageLoader.getInstance().getDiskCache().get(url);

			WebResourceResponse response = null; // stays null if the image is not cached
			// Memory hits are re-encoded to a stream by bitmapToStream; disk hits are streamed
			// from the cached file as is.
			if (bitmap != null) {
				// if found, return webResourceResponse(mimeType, encoding, data);
				InputStream data = bitmapToStream(bitmap); // parse bitmap to InputStream
				response = new WebResourceResponse("image/jpeg", "utf-8", data);
			} else if (imageFile != null && imageFile.exists() && imageMimeType(imageFile) != null) {
				// The disk file is used only if it decodes as an image, which keeps a cached
				// non-image entry from being served as one.
				try {
					InputStream data = new FileInputStream(imageFile); // parse imageFile to InputStream
					response = new WebResourceResponse("image/jpeg", "utf-8", data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		//The following is required since Android L
		@SuppressLint("NewApi")
		@TargetApi(21)
		@Override
		public WebResourceResponse shouldInterceptRequest (WebView view, WebResourceRequest request) {
			// Lollipop and later call this overload instead; the lookup mirrors the string-URL
			// version above.
			String url = request.getUrl().toString();
			String fileName = url.split("/")[url.split("/").length - 1];
			Log.d(TAG, "interceptRequest fileName=" + fileName);

			String cacheKey = MemoryCacheUtils.generateKey(url, getImageSize());
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(cacheKey);
			File imageFile = ImageLoader.getInstance().getDiskCache().get(url);

			WebResourceResponse response = null; // stays null if the image is not cached
			if (bitmap != null) {
				// if found, return webResourceResponse(mimeType, encoding, data);
				InputStream data = bitmapToStream(bitmap); // parse bitmap to InputStream
				response = new WebResourceResponse("image/jpeg", "utf-8", data);
			} else if (imageFile != null && imageFile.exists() && imageMimeType(imageFile) != null) {
				try {
					InputStream data = new FileInputStream(imageFile); // parse imageFile to InputStream
					response = new WebResourceResponse("image/jpeg", "utf-8", data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// On a cache miss, the decision is left to the parent client.
			return response != null ? response : super.shouldInterceptRequest(view, request);
		}

		/**
		 * Every resource URL the page loads is also requested through the image loader with memory
		 * and disk caching on, so later requests for it can be answered by shouldInterceptRequest.
		 */
		@Override
		public void onLoadResource (WebView view, String url) {
			LogUtils.log(TAG, "onLoadResource url=" + url);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
			ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener());
		}

		/**
		 * Posts 123 so the handler replaces the page with the retry panel.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadFailed = true;
			handler.sendEmptyMessage(123); // show the retry view
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadFailed = false;
		}

		/**
		 * Decodes only the header (inJustDecodeBounds), so no pixels are allocated; outMimeType
		 * stays null when the file is not a decodable image.
		 */
		private String imageMimeType(File file) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			return opts.outMimeType;
		}

		/**
		 * Encodes the whole bitmap into memory as PNG; PNG is lossless, so the quality value of
		 * 100 has no effect.
		 */
		private InputStream bitmapToStream(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return new ByteArrayInputStream(baos.toByteArray());
		}

		// 获取屏幕宽高
		private ImageSize getImageSize() {
			// Uses the full screen pixel size so the generated key matches the one used for this
			// URL.
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;

			return new ImageSize(width, height);
		}
	}

	/**
	 * 注入JavaScript脚本，响应页面中的反馈链接点击事件
	 */
	private void injectFeedbackScript() {
		// For each anchor carrying a data-feedback attribute, sets href to "javascript:void(0);"
		// so clicking no longer navigates, and sets onclick to pass the attribute's value to
		// Android.feedback.
		NBSWebLoadInstrument.loadUrl(webView,
				"javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"a\");" +
						" for(var i=0;i<objs.length;i++) " +
						" { " +
						"   if (objs[i].attributes[\"data-feedback\"]) " +
						"   {" +
						"        objs[i].href=\"javascript:void(0);\";" +
						"        objs[i].onclick=function() " +
						"         { " +
						"              Android.feedback(this.attributes[\"data-feedback\"].nodeValue);" +
						"          } " +
						"     }" +
						"}" +
						"})()"
		);
		SensorsDataAutoTrackHelper.loadUrl2(webView,
				"javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"a\");" +
						" for(var i=0;i<objs.length;i++) " +
						" { " +
						"   if (objs[i].attributes[\"data-feedback\"]) " +
						"   {" +
						"        objs[i].href=\"javascript:void(0);\";" +
						"        objs[i].onclick=function() " +
						"         { " +
						"              Android.feedback(this.attributes[\"data-feedback\"].nodeValue);" +
						"          } " +
						"     }" +
						"}" +
						"})()"
		);
	}

	/**
	 * 注入JavaScript脚本，响应页面中的图片控件的点击事件
	 */
	@Deprecated
	private void injectImageClickScript() {
		// Binds a click handler on every img element that passes its data-file-id attribute to
		// Android.openImage.
		NBSWebLoadInstrument.loadUrl(webView,
				"javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"img\");" +
						" for(var i=0;i<objs.length;i++) " +
						" { " +
						"   objs[i].onclick=function() " +
						"     { " +
						"          Android.openImage(this.getAttribute(\"data-file-id\"));" +
						"      }  " +
						"}" +
						"})()");
		SensorsDataAutoTrackHelper.loadUrl2(webView,
				"javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"img\");" +
						" for(var i=0;i<objs.length;i++) " +
						" { " +
						"   objs[i].onclick=function() " +
						"     { " +
						"          Android.openImage(this.getAttribute(\"data-file-id\"));" +
						"      }  " +
						"}" +
						"})()");
	}

	/**
	 * 关闭界面
	 */
	private void closeBrowser() {
		finish();
	}

	/**
	 * Both containers come from the layout returned by getLayoutId.
	 */
	private void initViews() {
		webContainer = (LinearLayout) findViewById(R.id.internal_webview_ll);
		messageContainer = (LinearLayout) findViewById(R.id.layout_message);
	}

	/**
	 * Shows the loading panel first; it stays up until the client posts 122 or 123.
	 */
	private void loadCurrentUrl() {
		showLoadingView();
		NBSWebLoadInstrument.loadUrl(webView, url);
		SensorsDataAutoTrackHelper.loadUrl2(webView, url);
	}

	/**
	 * Clears the loading or retry panel and reveals the WebView.
	 */
	private void showWebView() {
		messageContainer.removeAllViews();
		webContainer.setVisibility(View.VISIBLE);
		messageContainer.setVisibility(View.GONE);
	}

	/**
	 * Static, and holds the activity only weakly, so queued messages do not keep a finished
	 * activity alive.
	 */
	@NBSInstrumented
    static class ActivityHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
	    WeakReference<Activity> mActRef;
        ActivityHandler(Activity act) {
            mActRef = new WeakReference<Activity>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            final Activity act = mActRef.get();
            if (act == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Message codes match those posted by BrowserWebViewClient: 122 shows the page, 123
            // shows the retry panel; other codes are ignored.
            switch (msg.what) {
                case 122: // show the web view
                    TMInternalBrowserActivity tmInternalBrowserActivity = (TMInternalBrowserActivity) act;
                    tmInternalBrowserActivity.showWebView();
                    break;
                case 123: // show the retry view
                    TMInternalBrowserActivity tmInternalBrowserActivity1 = (TMInternalBrowserActivity) act;
                    tmInternalBrowserActivity1.showRetryView();
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

	/**
	 * Hides the WebView and replaces the panel content with a retry view whose click reloads the
	 * same url.
	 */
	private void showRetryView() {
		webContainer.setVisibility(View.GONE);
		messageContainer.setVisibility(View.VISIBLE);
		messageContainer.removeAllViews();
		messageContainer.addView(ViewFactory.createRetryView(this, messageContainer, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				// Reloading goes back through the loading panel, and the client then posts 122 or
				// 123 again.
				loadCurrentUrl();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));
	}

	private void showLoadingView() {
		webContainer.setVisibility(View.GONE);
		messageContainer.setVisibility(View.VISIBLE);
		messageContainer.removeAllViews();
		messageContainer.addView(ViewFactory.createLoadingView(this, messageContainer));
	}

	/**
	 * Makes the page itself call Android.resize, so the layout change goes through the bridge's
	 * UI-thread hop.
	 */
	private void resizeWebView() {
		NBSWebLoadInstrument.loadUrl(webView, "javascript:Android.resize()");
		SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:Android.resize()");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Falls back to a fixed page when the extra is missing or empty (StringUtils.isEmpty
		// covers both null and "").
		url = getIntent().getStringExtra("urlPath");
		if (StringUtils.isEmpty(url)) {
			url = "http://www.mall.example/mall/detail-j26gtqa.html";
		}

		handler = new ActivityHandler(this);

		webView = new WebView(this);
		webContainer.addView(webView);

		// Starts empty and is shared with the bridge by reference.
		ArrayList<String> fileIds = new ArrayList<>();

		// JavaScript is enabled further down; the bridge is only callable from page code once that
		// is on.
		webView.addJavascriptInterface(new JsBridge(this, fileIds), "Android");
		// The client is installed before the first load so that every page, including the first
		// one, goes through it.
		NBSWebLoadInstrument.setWebViewClient(webView, new BrowserWebViewClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setSaveEnabled(false);
		WebSettings settings = webView.getSettings();

		// Wide viewport together with overview mode makes wide pages render zoomed out to fit the
		// screen width.
		settings.setUseWideViewPort(true); // 是否支持viewport属性，默认值false
		// 页面加载好后再给放大缩小效果
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");

		// Called last, after the WebView, bridge, client and settings are all in place.
		loadCurrentUrl();
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView's own history first; the screen closes only when there is
		// no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		ClickTracker.trackClick(v);
		super.onClick(v);
		v.getId();
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.kefu_tm_activity_internal_browser;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleView.setText(R.string.tm_goods_info_detail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(Context ctx, View view) {
		initViews();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TMEventBusBean event) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where initData never created the WebView; it is detached from its parent
		// before destroy.
		if (webView != null) {
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		CacheUtils.clear();
		// Drops any pending 122 or 123 messages so the handler does not touch views after
		// teardown.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
