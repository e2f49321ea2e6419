/*
 * Shows or hides the free-text "other" row inside the business-type popup of
 * PostCustomizedSourcingRequestActivity, in response to messages from the handler given to that
 * popup's checkbox adapter. Message 0 shows the row, focuses its edit field and raises the
 * keyboard. Message 1 hides the keyboard and collapses the row, and other codes do nothing. Both
 * paths read the activity's popupLayout field, so a message that arrives before any popup has been
 * built is ignored.
 */
package com.britevik.buyers.activity.sourcingrequest.my.send;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.frame.common.util.KeyboardUtil;
import com.britevik.buyers.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class ActivityMessageHandler extends Handler {

	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final PostCustomizedSourcingRequestActivity activity;
    
    ActivityMessageHandler(PostCustomizedSourcingRequestActivity activity) {
        super();
        this.activity = activity;
        }

    @Override
    public void handleMessage(Message msg) {
		NBSRunnableInstrumentation.preRunMethod(this);
    	switch (msg.what) {
		case 0:
			if(activity.popupLayout != null){
				View editTextView = activity.popupLayout.findViewById(R.id.mic_rfq_business_type_edit);
				
				// The row being toggled is the edit field's direct parent, a LinearLayout that
				// also holds a divider, so the field and its divider appear or vanish together.
				LinearLayout linearLayout = (LinearLayout) editTextView.getParent();
				linearLayout.setVisibility(View.VISIBLE);
				editTextView.requestFocus();
				editTextView.setFocusable(true);
				editTextView.setFocusableInTouchMode(true);
				KeyboardUtil.showKeyboard(activity);
			}
			break;
		case 1:
			if(activity.popupLayout != null){
				View editTextView = activity.popupLayout.findViewById(R.id.mic_rfq_business_type_edit);
				KeyboardUtil.hideKeyboard(activity);
				LinearLayout linearLayout = (LinearLayout) editTextView.getParent();
				linearLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
    	NBSRunnableInstrumentation.sufRunMethod(this);
    }

    }
