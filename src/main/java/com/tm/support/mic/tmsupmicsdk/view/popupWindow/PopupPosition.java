package com.tm.support.mic.tmsupmicsdk.view.popupWindow;

/** Where a PopupMenu opens against the view it is shown at. */
public enum PopupPosition {
    /** Above the view, centred on it. */
    TOP_CENTER
}
