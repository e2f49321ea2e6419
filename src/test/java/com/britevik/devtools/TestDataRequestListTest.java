package com.britevik.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.devtools.model.OpenTestDataCacheRequestMsg;
import com.britevik.devtools.testmode.TestDataCacheRequestActivity;
import com.britevik.devtools.testmode.TestDataCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test-data screen lists the recorded requests, newest first, the last twenty only. */
@RunWith(RobolectricTestRunner.class)
public class TestDataRequestListTest {

    @Test
    public void listsTheLastTwentyRequestsNewestFirst() {
        for (int i = 1; i <= 21; i++) {
            TestDataCacheStore.INSTANCE.addRequest(new OpenTestDataCacheRequestMsg("https://api.example/r" + i, "h" + i, "r" + i));
        }
        TestDataCacheRequestActivity activity = Robolectric.buildActivity(TestDataCacheRequestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.test_data_request_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);

        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Open test data", ((TextView) activity.findViewById(R.id.common_title_name)).getText().toString());
        TextView first = list.getChildAt(0).findViewById(R.id.test_data_request_msg);
        assertTrue(first.getText().toString().contains("https://api.example/r21"));
        assertEquals("https://api.example/r2", TestDataCacheStore.INSTANCE.getRequestList().get(19).getRequestUrl());
    }
}
