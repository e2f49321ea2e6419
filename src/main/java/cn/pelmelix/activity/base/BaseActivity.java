package cn.pelmelix.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pelmelix.R;
import cn.pelmelix.model.TMEventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the customer-service screens: sets the layout that getLayoutId names, then the title
 * bar, the views, the listeners and the data, in that order, and takes the SDK's bus events while
 * the screen exists.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The title of the bar at the top of each screen. */
    protected TextView titleView;

    public abstract int getLayoutId();

    public void initTitle() {
        titleView = (TextView) findViewById(R.id.comm_header_title);
        View back = findViewById(R.id.comm_header_leftbtn);
        back.setOnClickListener(this);
    }

    public void initView(Context context, View view) {
    }

    public void onViewCreated(Context context, View view) {
    }

    public abstract void initListener();

    public abstract void initData();

    /**
     * The SDK's bus events; each screen takes those it needs.
     */
    public abstract void onEventMainThread(TMEventBusBean event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View view = findViewById(android.R.id.content);
        initTitle();
        initView(this, view);
        onViewCreated(this, view);
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comm_header_leftbtn) {
            onBackPressed();
        }
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void openActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
