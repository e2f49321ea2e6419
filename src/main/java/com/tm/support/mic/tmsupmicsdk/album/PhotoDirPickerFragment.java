/*
 * Shows the photo folder list inside PhotoPickerActivity and passes a tapped folder on to the
 * photo grid. initData creates a DirPickerPresenter, attaches this fragment as its view, and binds
 * a PhotoDirAdapter to the host activity's directory list. onDirectoriesLoaded refreshes that
 * adapter when the list changes. listView is assigned only in onViewInflated, so initViews and
 * initData rely on that having run first. A tap switches the activity to the photo grid and then
 * posts a PhotoDirSelectedEvent carrying the tapped position on the default EventBus.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.adapter.PhotoDirAdapter;
import com.tm.support.mic.tmsupmicsdk.album.event.PhotoDirSelectedEvent;
import com.tm.support.mic.tmsupmicsdk.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PhotoDirPickerFragment extends BaseFragment<DirPickerPresenter> implements PickerViewCallback, AdapterView.OnItemClickListener {

    private ListView listView;
    private PhotoDirAdapter adapter;


    @Override
    public void onCancel() {

    }

    @Override
    public void initViews() {
        listView.setOnItemClickListener(this);
    }


    public void onViewDestroyed() {

    }

    @Override
    public String getName() {
        return getString(R.string.tm_photo_dir_picker_name);
    }

    @Override
    public void initData() {
        presenter = new DirPickerPresenter();
        presenter.attachView(this);
        presenter.setEventConf();
        // The cast only works when this fragment is hosted by PhotoPickerActivity. The adapter
        // reads the activity's directory list, so onDirectoriesLoaded shows any later changes to it.
        adapter = new PhotoDirAdapter(requestManager, ((PhotoPickerActivity) getActivity()).getPhotoDirectories());
        listView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two instrumentation calls bracket the handler body, so onItemClickExit must stay the
        // last statement.
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        ((PhotoPickerActivity) getActivity()).showPhotoPicker();
        EventBus.getDefault().post(new PhotoDirSelectedEvent(position));
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_fragment_photo_dir_picker;
    }

    @Override
    public void onDirectoriesLoaded() {
        // adapter stays null until initData runs, so a load callback that arrives earlier is
        // ignored here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBack() {

    }

    @Override
    public void onViewInflated(Context context, View view) {
        listView = (ListView) view.findViewById(R.id.directories_lv);
    }
}
