/*
 * A single callback, invoked with no arguments when something is cancelled.
 */
package com.britevik.components.listener;

public interface CancelListener {

    void onCancel();
}
