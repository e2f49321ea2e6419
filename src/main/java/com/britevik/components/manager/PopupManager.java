package com.britevik.components.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.components.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only the most recently shown window. Each show method replaces popupWindow without
 * dismissing the previous one, so dismiss(), isShowing() and setOnDismissListener act only on the
 * latest.
 */
public class PopupManager {

    private static PopupManager instance;
    private String entries[];
    private List<String> items;
    /**
     * The pop up window
     */
    private PopupWindow popupWindow = null;

    /**
     * Instantiates a new pop up manager
     */
    private PopupManager() {
    }
    private void copyItems() {
        items = new LinkedList<String>();
        for (int i = 0; i < entries.length; i++) {
            items.add(entries[i]);
        }
    }
    /**
     * Creates an instance if it doesn't exist yet
     *
     * @return the instance
     */
    public static PopupManager getInstance() {
        // Created on the first call; every later caller shares the same instance and its current
        // window.
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * 设置window的透明度
     * @param activity the activity
     * @param value the alpha value
     */
    public void setActivityAlpha(Activity activity, float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Fades the window alpha over 500 ms. FLAG_DIM_BEHIND is added on any frame below 1 and is
     * never cleared here.
     */
    public void animateActivityAlpha(final Activity activity, float from, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, end);
        animator.setDuration(500);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                if (lp.alpha != 1) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dismisses the current pop up window if it is showing
     */
    public void dismiss() {
        // Clears the reference so that isShowing() reports false afterwards and a second call does
        // nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Checks if the pop up window is showing
     *
     * @return true, if the pop up window is showing
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no window has been shown yet or after dismiss().
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Show centered pop up window.
     *
     * @param context, the context
     * @param view,    the view you want displayed in the pop up
     */
    public void showCentered(Context context, View view) {
        // if view is null just do nothing
        if(view == null)
            return;
        // Create and show pop up
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // The empty background drawable lets outside touches and the back key close the window.
        // Older PopupWindow versions handle these only when a background is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Replaces the constructor's WRAP_CONTENT with a fixed 220 x 118 dp size.
        popupWindow.setWidth(ScreenUtils.dpToPx(200) + ScreenUtils.dpToPx(20));
        popupWindow.setHeight(ScreenUtils.dpToPx(98) + ScreenUtils.dpToPx(20));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the pop up as a drop down below the anchor; the menu key dismisses it.
     * @param context the context
     * @param view the view displayed in the pop up
     * @param viewParent the anchor view
     * @param ifSearchResultPage true for the wider, left-shifted variant
     */
    public void showAnchoredDropDown(Context context, final View view, View viewParent, boolean ifSearchResultPage) {
        // if view is null just do nothing
        if (viewParent == null)
            return;
        // Create and show pop up
        popupWindow = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // Width in dp is 184 for the search-result variant and 180 otherwise. That variant is also
        // shifted 48 dp left of the anchor.
        int i = ifSearchResultPage ? 184 : 180;
        int y = 0;
        popupWindow.setWidth(ScreenUtils.dpToPx(i));
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(viewParent, ifSearchResultPage ? -ScreenUtils.dpToPx(48) : 0, y);
        popupWindow.update();
        // The content view must be focusable in touch mode to receive the menu key. The listener
        // dismisses on menu; all other keys pass through.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Reads the field when the key arrives, so it acts on whichever window was
                    // shown last.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Shows the pop up across the screen just below the anchor; the offsets are not applied.
     */
    public PopupWindow showAtAnchor(View contentView, View anchor, int width, int height, int xOff, int yOff, boolean data) {
        if (anchor == null) {
            return null;
        }
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.dialogDropDown);
        popupWindow.setOutsideTouchable(true);

        if (!data) {
            popupWindow.setAnimationStyle(R.style.dialogDropDown);
        }
        // y is the anchor's bottom edge on screen, so the window starts just below it. Example: an
        // anchor with its top at 300 px and 120 px high gives y = 420.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, location[1] + anchor.getHeight());
        return popupWindow;
    }

    /**
     * Show pop up in full screen only the pop up will be made exclusive
     *
     * @param view, the view you want displayed in the pop up
     */
    public void showFullScreenCenter(View view) {
        // Create and show pop up
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // MATCH_PARENT in both directions replaces the constructor's WRAP_CONTENT, so the window
        // covers the screen.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void showFullScreenPopup(View view) {
        // Create and show pop up
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public PopupWindow showDropDownAt(View contentView, View anchor, int width, int height, int xOff, int yOff) {
        if (anchor == null) {
            return null;
        }

        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xOff, yOff); /*xOff 这个是相对anchor view的左右偏移 ； 而yOff 是相对于anchor view上下偏移 */
        return popupWindow;
    }

    /**
     * Shows the pop up at the top right and dims the activity while it is open.
     */
    public PopupWindow showWithDimBackground(final Context context, View contentView, View anchor, int width, int height, int xOff, int yOff) {
        if (anchor == null) {
            return null;
        }
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                animateActivityAlpha((Activity) context, 0.7f, 1f);
            }
        });
        // The context must be an Activity, or the casts throw. The activity fades to 0.7 alpha on
        // show and back to 1 on dismiss.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, yOff);
        animateActivityAlpha((Activity) context, 1f, 0.7f);
        return popupWindow;
    }

    /**
     * Shows the pop up as a drop down and restores the activity alpha when it is dismissed.
     */
    public PopupWindow showDropDownRestoreAlpha(final Context context, View contentView, View anchor, int width, int height, int xOff, int yOff) {
        if (anchor == null) {
            return null;
        }
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setOutsideTouchable(true);
        // Restores full opacity after a caller dims the activity; this method never dims it
        // itself.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // set activity, which the pop hangs on,  alpha to be 100%
                setActivityAlpha((Activity) context, 1.0f);
            }
        });
        popupWindow.showAsDropDown(anchor, xOff, yOff); /*xOff 这个是相对anchor view的左右偏移 ； 而yOff 是相对于anchor view上下偏移 */
        return popupWindow;
    }

    public void showFullWidthCenter(View view) {
        // Create and show pop up
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Full width, with the height taken from the content.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public PopupWindow showDropDownAnchored(Context context, View view, View anchor, int width, int height) {
        if (anchor == null) {
            return null;
        }

        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setOutsideTouchable(true); // 设置else区域可点击，配合backgroundDrawable可点击
        popupWindow.showAsDropDown(anchor, 0, 0);
        return popupWindow;
    }


    /**
     * @param contextImpl the context impl
     * @param view        the view
     * @param layoutView  the anchor view
     */
    public void showSmallDropDown(Context contextImpl, View view, View layoutView) {
        // if view is null just do nothing
        if (layoutView == null)
            return;

        // Create and show pop up
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(contextImpl.getResources()));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Fixed at 131 x 200 dp and shifted 85 dp left of the anchor.
        popupWindow.setWidth(ScreenUtils.dpToPx(131));
        popupWindow.setHeight(ScreenUtils.dpToPx(200));
        popupWindow.showAsDropDown(layoutView, -ScreenUtils.dpToPx(85), 0);
    }

    /**
     * @param contextImpl,  the context
     * @param view,         the view you want displayed in the pop up
     * @param anchoredView, the anchor view
     */

    public void showDropDownWithKeys(final Context contextImpl, final View view, View anchoredView) {
        if (anchoredView == null)
            return;
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(contextImpl.getResources()));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Fixed at 184 x 134 dp, directly under the anchor.
        popupWindow.setWidth(ScreenUtils.dpToPx(184));

        popupWindow.setHeight(ScreenUtils.dpToPx(134));
        popupWindow.showAsDropDown(anchoredView, 0, 0);
        popupWindow.update();
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * @param contextImpl,  the context
     * @param view,         the view you want displayed in the pop up
     * @param layoutView, the anchor view
     */

    public void showBottomPopup(Context contextImpl, View view, View layoutView) {
        // Full width, pinned to bottom centre. There is no null check here, so layoutView must be
        // non-null.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(contextImpl.getResources()));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }



    /**
     * @param contextImpl,     the context
     * @param view,            the view you want displayed in the pop up
     * @param anchoredView,    the anchor view
     * @param width,           the width of the pop up
     * @param height,          the height of the pop up
     * @param ifUseAsDropDown, true means the pop will be shown anchored, false means it is shown just above the anchor view.
     * @param dismissListener, called when the pop up is dismissed
     */
    public void showPopupWithListener(Context contextImpl, View view, View anchoredView, int width, int height, boolean ifUseAsDropDown, OnDismissListener dismissListener) {
        // Create and show pop up
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(contextImpl.getResources()));
        popupWindow.setOutsideTouchable(true); // 设置else区域可点击，配合backgroundDrawable可点击
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.setAnimationStyle(R.style.showPopAnimation);
        if (ifUseAsDropDown) { //show as drop down at the given anchor view
            popupWindow.showAsDropDown(anchoredView);
        }
        else { // show just above the anchor view

            // Measures the content with no limit to get its natural height before it is shown,
            // because its size is not known until layout.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int h = view.getMeasuredHeight();

            int[] location = new int[2];
            anchoredView.getLocationOnScreen(location);
            // Places the window's bottom edge on the anchor's top. Example: an anchor top at 800
            // px and content 300 px high give y = 500.
            popupWindow.showAtLocation(anchoredView, Gravity.NO_GRAVITY, 0, location[1] - h);
        }
        // Dims the activity to 0.7. Only the supplied dismiss listener runs on dismiss, so
        // restoring the alpha is left to it.
        PopupManager.this.animateActivityAlpha(((Activity)contextImpl), 1.0f, 0.7f);
        }
}
