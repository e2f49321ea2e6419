/*
 * Shows the stored mail shortcuts as a tappable list. On view creation it writes five default
 * shortcut rows into the mailsShortCutTable, reads the whole table back and binds it through
 * ShortCutAdapter, with an add-new header row. Taps flip each shortcut's selected flag in memory,
 * and getSelectedIds and getUnselectedIds read that flag. A long press offers deletion from the
 * table, and the header and openAddShortCut open AddShortCutActivity unless ten shortcuts exist.
 */
package com.britevik.buyers.inquiry.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.prirator.frame.common.util.Logger;
import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.adapter.ShortCutAdapter;
import com.britevik.components.db.BuyerDBManager;
import com.britevik.components.module.db.MailShortCut;
import com.britevik.widget.common.fragment.BaseFragment;
import com.britevik.widget.dialog.BaseCommonDialog;
import com.britevik.widget.dialog.TwoButtonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.util2.ToastUtil;
import app.util.SafeListeners;

/**
 * A fragment representing a list of Mail ShortCuts
 */
@NBSInstrumented
public class MailShortCutFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener ,
        View.OnClickListener {

    /**
     * String forms of the selected flag kept in each MailShortCut's mailsShortCutSelected field;
     * onItemClick writes one or the other.
     */
    private final static String TRUE_VALUE = "true";
    private final static String FALSE_VALUE = "false";
    protected ListView listView;
    protected BaseCommonDialog dialog;
    private ShortCutAdapter adapter;
    private View rootView;
    private boolean loaded;
    /**
     * Rows from the last table read, null until loadShortCuts has run; the click handlers, the id
     * getters and the delete dialog all share this list.
     */
    private ArrayList<MailShortCut> shortCuts;
    /**
     * Data index (header offset already removed) of the row last long-pressed, read later by the
     * delete dialog's confirm handler.
     */
    private int selectedPosition;
    private View addNewView;
    private View headerView;
    private String productId;
    private String companyId;

    /**
     * Called on every view creation with the same five fixed ids, each paired with a resource text
     * and handed to the update-or-insert call of BuyerDBManager; since the texts come from
     * getString they follow the current locale.
     */
    private void initDefaultShortCuts() {
        BuyerDBManager.getInstance().updateOrInsertMailShortCutTableContent("mailsShortCutTable",
                "mailsShortCutID", "1434014044000", getString(R.string.Could_you_please_kindly_send_us_more_product_specificationsX));
        BuyerDBManager.getInstance().updateOrInsertMailShortCutTableContent("mailsShortCutTable",
                "mailsShortCutID", "1434014044001", getString(R.string.Please_offer_me_a_price_listX));
        BuyerDBManager.getInstance().updateOrInsertMailShortCutTableContent("mailsShortCutTable",
                "mailsShortCutID", "1434014044002", getString(R.string.What_is_the_minimum_order_quantity_for_your_productX));
        BuyerDBManager.getInstance().updateOrInsertMailShortCutTableContent("mailsShortCutTable",
                "mailsShortCutID", "1434014044003", getString(R.string.It_would_be_great_if_you_can_send_me_product_catalogs_and_more_informationX));
        BuyerDBManager.getInstance().updateOrInsertMailShortCutTableContent("mailsShortCutTable",
                "mailsShortCutID", "1434014044004", getString(R.string.I_would_like_to_order_some_samplesX_Could_you_please_send_me_the_sampleXXs_price_listX));
    }

    /**
     * Replaces shortCuts with a fresh read of the whole table (null selection and arguments) and
     * builds a new adapter over it, so selected flags set earlier by onItemClick are replaced by
     * the values read from the table. A null or empty read returns before the adapter or list is
     * touched.
     */
    private void loadShortCuts() {
        shortCuts = BuyerDBManager.getInstance().selectMailShortCutTable("mailsShortCutTable", null, null);
        if (shortCuts == null || shortCuts.size() == 0) {
            return;
        }
        adapter = new ShortCutAdapter(shortCuts, getActivity());
        updateHeaderView();
        listView.setAdapter(adapter);
    }

    /**
     * Adds the add-new header only while there are at most ten shortcuts and only if no header is
     * present, so repeated loads never stack headers; isSelectable is false, so taps go to the
     * header's own click listener and not to onItemClick.
     */
    private void updateHeaderView(){
        if (shortCuts.size() <= 10) {
            if (listView.getHeaderViewsCount() <= 0)
                listView.addHeaderView(headerView, null, false);
        }
    }

    /**
     * Ids of shortcuts whose flag is off, in table order; both getters iterate shortCuts, so
     * loadShortCuts must have run first.
     */
    public ArrayList<String> getUnselectedIds() {
        ArrayList<String> shortCutIds = new ArrayList<>();
        for (MailShortCut mailShortCut : shortCuts) {
            if (!mailShortCut.isShortCutSelected())
                shortCutIds.add(mailShortCut.mailsShortCutID);
        }
        return shortCutIds;
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> shortCutIds = new ArrayList<>();
        for (MailShortCut mailShortCut : shortCuts) {
            if (mailShortCut.isShortCutSelected())
                shortCutIds.add(mailShortCut.mailsShortCutID);
        }
        return shortCutIds;
    }

    /**
     * The header and its click listener must exist before loadShortCuts, which may attach it, and
     * the defaults are written before the table is read so they appear in the list.
     */
    protected void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.mail_short_cut_lv);
        initDefaultShortCuts();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.add_new_shortcut_layout, null);
        addNewView = (View) headerView.findViewById(R.id.ll_add_new);
        addNewView.setOnClickListener(this);
        loadShortCuts();
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // ListView positions include the header, so with the header present position 1 maps to
        // shortCuts index 0.
        position -= listView.getHeaderViewsCount();
        // The flag changes only in memory and the list is redrawn; nothing is written to the
        // database here.
        if (shortCuts.get(position).isShortCutSelected()) {
            shortCuts.get(position).mailsShortCutSelected = FALSE_VALUE;
            adapter.notifyDataSetChanged();
        } else {
            shortCuts.get(position).mailsShortCutSelected = TRUE_VALUE;
            adapter.notifyDataSetChanged();
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        if (v.getId() == R.id.ll_add_new) {
            // A count above nine, that is ten or more shortcuts, blocks adding with a toast; a
            // null adapter, meaning nothing has loaded yet, lets the add screen open.
            if (adapter != null && adapter.getCount() > 9) {
                ToastUtil.showCenteredText(getActivity(), getString(R.string.the_number_of_shortcuts_has_reached_the_max_10));
            } else {
                Intent addIntent = new Intent(getActivity(), AddShortCutActivity.class);
                addIntent.putExtra("isAdd", true);
                getActivity().startActivity(addIntent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated without a parent, so no layout parameters from the container are applied to the
        // root.
        rootView = inflater.inflate(R.layout.mail_shortcut_layout, null);
        // The product and company ids are restored only when the fragment is recreated from saved
        // state.
        if (savedInstanceState != null) {
            productId = savedInstanceState.getString("productId");
            companyId = savedInstanceState.getString("companyId");
        }
        initViews(rootView);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the dialog is used, so the confirm handler, built once and reused, deletes
        // the row pressed most recently.
        selectedPosition = position - listView.getHeaderViewsCount();
        if (dialog != null) {
            dialog.show();
            return true;
        }
        dialog = new TwoButtonDialog(getActivity());
        dialog.setCancelText(getString(R.string.No)).setConfirmText(getString(R.string.Yes)).setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
            @Override
            public void onClick() {
                // Only a nonzero result from the delete call removes the row from memory and
                // rebuilds the list from the table.
                if (BuyerDBManager.getInstance().deleteMailShortCut("mailsShortCutTable", "mailsShortCutID", shortCuts.get(selectedPosition).mailsShortCutID) != 0) {
                    shortCuts.remove(selectedPosition);
                    loadShortCuts();
                }
            }
        }).setMessage(getString(R.string.Are_you_sure_to_delete_itX));
        // Returning true marks the long press as handled, so onItemClick does not also fire for
        // it.
        return true;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        Logger.d("MailShortCutFragment", "----- onResume -----");
        // Reloads on every resume, so rows added in AddShortCutActivity show up when the user
        // returns.
        loadShortCuts();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Applies the same ten-shortcut limit as the header button for outside callers, but starts the
     * activity from the fragment and shows a different limit message.
     */
    public void openAddShortCut(){
        if (adapter != null && adapter.getCount() > 9) {
            ToastUtil.showCenteredText(getActivity(), getString(R.string.The_total_number_of_Shortcuts_has_reached_the_limitX10XX));
        } else {
            startActivity(new Intent(getActivity(), AddShortCutActivity.class).putExtra("isAdd", true));
        }
    }
}
