/*
 * Builds the bottom panel of an official-account chat: a text input bar with a send button, and a
 * panel of up to three menu items, with a toggle button switching between the two. Typing enables
 * the send button. Send taps, menu-item taps and sub-menu picks go to the PanelCallback given to
 * setmListner. The items come from setMenuList, and each item's type decides its action: type 2
 * passes its link to loadUrl, types 1 and 3 send a menu message when the network is up, and type 4
 * shows a popup of sub-menus looked up in MTCoreData. setmListner and setMenuList must be called
 * before the user can tap send or a menu item, as both are used directly.
 */
package com.tm.support.mic.tmsupmicsdk.view.official;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMEditText;

import common.NetworkUtils2;
import common.StringUtils2;
import tracking.ClickTracker;

import greendao.gen.OfficialAccountSubMenu;
import greendao.gen.OfficialMenu;

import java.util.List;

/**
 * 公众号输入以及功能操作界面
 */
@NBSInstrumented
public class OfficialOperationPanelView extends RelativeLayout implements View.OnClickListener, TextWatcher, TMEditText.TextCallBack , CompoundButton.OnCheckedChangeListener {

    /**
     * Used for system services, toasts and inflating the sub-menu popup.
     */
    private Context context;
    private RelativeLayout inputBar;
    private LinearLayout menuPanel;
    /**
     * Read by focusInputBar; while false, that method does nothing.
     */
    public boolean focusOnShow = false;
    /**
     * Set by initState to 220 dp converted to pixels.
     */
    public int menuHeight = 0;

    /* 输入区域的UI */
    public TMEditText inputEdit;
    private LinearLayout sendButton;
    private ImageView menuToggle;
    /**
     * Holds the last argument to switchMode: true while the menu panel shows and the input bar is
     * hidden, so a toggle tap flips it.
     */
    private Boolean keyboardVisible = true;
    private PanelCallback listener;

    /* 第一个菜单项 */
    private LinearLayout menuLine1;
    private ImageView menuIcon1;
    private TextView menuText1;

    /* 第二个菜单项 */
    private LinearLayout menuLine2;
    private ImageView menuIcon2;
    private TextView menuText2;

    /* 第三个菜单项 */
    private LinearLayout menuLine3;
    private ImageView menuIcon3;
    private TextView menuText3;
    /**
     * Both are replaced on each showSubMenu call.
     */
    private MySubListView subListView;
    private SubMenuAdapter subMenuAdapter;

    /**
     * List last given to setMenuList; onClick reads indices 0 to 2 from it.
     */
    private List<OfficialMenu> menus;


    /**
     * Each constructor runs initViews, initState and bindListeners in that order, because the
     * later two use views that initViews finds.
     */
    public OfficialOperationPanelView(Context context) {
        super(context);
        initViews(context);
        initState();
        bindListeners();
    }

    public OfficialOperationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initState();
        bindListeners();
    }

    public OfficialOperationPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        initState();
        bindListeners();
    }

    /**
     * 初始化控件状态
     */
    private void initState() {
        menuHeight = DisplayUtil.dpToPx(220.0F);
        setInputFocus(false);
    }


    private void bindListeners() {
        // Registers this view as text watcher, paste callback and toggle click handler. The menu
        // lines get their handler in initMenuViews, and the send button gets one only once text is
        // entered.
        inputEdit.addTextChangedListener(this);
        inputEdit.setCallBack(this);
        menuToggle.setOnClickListener(this);
    }

    /**
     * 设置发送内容的监听（发送文字、点击菜单）
     */
    public void setmListner(PanelCallback listener){
        this.listener = listener;
    }

    /**
     * 绑定布局
     */
    private void initViews(Context context) {
        this.context = context;
        // Attaching the layout to this view makes its children the panel's children, so
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.tm_view_official_operation_panel_layout, this, true);
        menuToggle = (ImageView) findViewById(R.id.menu_changed);
        inputBar = (RelativeLayout) findViewById(R.id.rl_input_send);
        menuPanel = (LinearLayout) findViewById(R.id.official_menu_lin);
        inputEdit = (TMEditText) findViewById(R.id.chat_msg_edt);
        sendButton = (LinearLayout) findViewById(R.id.official_bottom_function_ll_send);
        initMenuViews();
    }

    /**
     * 绑定菜单布局
     */
    private void initMenuViews() {
        menuIcon1 = (ImageView) findViewById(R.id.menu_icon1);
        menuIcon2 = (ImageView) findViewById(R.id.menu_icon2);
        menuIcon3 = (ImageView) findViewById(R.id.menu_icon3);
        menuText1 = (TextView) findViewById(R.id.menu_txt1);
        menuText2 = (TextView) findViewById(R.id.menu_txt2);
        menuText3 = (TextView) findViewById(R.id.menu_txt3);
        menuLine1 = (LinearLayout) findViewById(R.id.menuLine1);
        menuLine2 = (LinearLayout) findViewById(R.id.menuLine2);
        menuLine3 = (LinearLayout) findViewById(R.id.menuLine3);
        menuLine1.setOnClickListener(this);
        menuLine2.setOnClickListener(this);
        menuLine3.setOnClickListener(this);
    }

    /**
     * 使输入栏获取焦点
     */
    private void focusInputBar() {
        if (focusOnShow) {
            inputBar.setFocusable(true);
            inputBar.setFocusableInTouchMode(true);
            inputBar.requestFocus();
        }
    }

    /**
     * 设置输入框是否获取焦点
     */
    public void setInputFocus(boolean focus) {
        if (focus) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the input field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * 添加文字
     */
    public void appendText(Context context, String text) {
        // Appends at the end, moves the cursor after the new text and opens the keyboard on the
        // field.
        inputEdit.append(text);
        inputEdit.requestFocus();
        inputEdit.setSelection(inputEdit.length());
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }


    /**
     * 显示键盘
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * 带键盘和菜单的切换输入框
     */
    public void toggleMenu() {
        // Goes through onClick, so the mode flips, the keyboard hides and click tracking runs just
        // as for a real tap.
        menuToggle.performClick();
    }

    /**
     * 切换模式
     */
    public void switchMode(boolean keyboard) {
        // true shows the menu panel with the keyboard icon on the toggle; false shows the input
        // bar with the menu icon.
        if (keyboard) {
            menuToggle.setImageResource(R.drawable.tm_official_keyboard);
            menuPanel.setVisibility(VISIBLE);
            inputBar.setVisibility(GONE);
        } else {
            menuToggle.setImageResource(R.drawable.tm_official_menu);
            menuPanel.setVisibility(GONE);
            inputBar.setVisibility(VISIBLE);
        }
        keyboardVisible = keyboard;
    }

    @Override
    public void onPasteText(String pasteStr) {
        // Pasted text is inserted at the selection start; the selection end is not read.
        int index = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getText();
        editable.insert(index, pasteStr);
    }

    @Override
    public void onIconClick() {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * 发送按钮是否为可用状态
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The send button gets a click handler only while the trimmed text is non-empty, so text
        // made only of spaces leaves it disabled.
        if (editable.toString().trim().length() > 0) {
            sendButton.setOnClickListener(this);
            sendButton.setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send));
        } else {
            sendButton.setOnClickListener(null);
            sendButton.setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send_disable));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * 设置菜单栏信息（名称、图标是否显示、点击的处理）
     */
    public void setMenuList(List<OfficialMenu> menus){
        this.menus = menus;
        // All three lines are hidden first, so a shorter list does not leave earlier items
        // showing.
        menuLine1.setVisibility(GONE);
        menuLine2.setVisibility(GONE);
        menuLine3.setVisibility(GONE);
        // An empty list hides the toggle and keeps the panel in input mode; a non-empty list opens
        // it in menu mode.
        if(menus.size() > 0){
            menuToggle.setVisibility(VISIBLE);
            switchMode(true);
            for(int i=0; i<menus.size(); i++){
                // getIndex must hold an integer string, and a value above 0 shows the item's icon.
                // Items past the third get no line, because setMenuItem only handles 0, 1 and 2.
                boolean isExistIcon = Integer.parseInt(menus.get(i).getIndex()) > 0;
                setMenuItem(i, isExistIcon, menus.get(i).getMenuName());
            }
        }else{
            switchMode(false);
            menuToggle.setVisibility(GONE);
        }
    }

    /**
     * 菜单栏界面显示
     */
    private void setMenuItem(int tag, boolean showIcon, String name){
        // tag is the position in the menu list. Each of 0, 1 and 2 fills its own line, and any
        // other value changes nothing.
        if(tag == 0){
            menuLine1.setVisibility(VISIBLE);
            menuText1.setVisibility(VISIBLE);
            if(showIcon){
                menuIcon1.setVisibility(VISIBLE);
            }else{
                menuIcon1.setVisibility(GONE);
            }
            menuText1.setText(name);
        }
        if(tag == 1){
            menuLine2.setVisibility(VISIBLE);
            menuText2.setVisibility(VISIBLE);
            if(showIcon){
                menuIcon2.setVisibility(VISIBLE);
            }else{
                menuIcon2.setVisibility(GONE);
            }
            menuText2.setText(name);
        }
        if(tag == 2){
            menuLine3.setVisibility(VISIBLE);
            menuText3.setVisibility(VISIBLE);
            if(showIcon){
                menuIcon3.setVisibility(VISIBLE);
            }else{
                menuIcon3.setVisibility(GONE);
            }
            menuText3.setText(name);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the change for tracking; none of the panel's state depends on it.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        ClickTracker.trackCheckedChanged(buttonView, isChecked);
        buttonView.getId();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every return path calls onClickEventExit to pair with this onClickEventEnter.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.official_bottom_function_ll_send) {//发送事件
            // Ends early on empty text. The send button has no click handler anyway while the
            // trimmed text is empty.
            if (StringUtils2.isEmpty(inputEdit.getText().toString())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            listener.sendOfficialMsg(inputEdit.getText().toString());
            // Clearing the field runs afterTextChanged again, which disables the send button.
            inputEdit.setText("");
        } else if (id == R.id.menu_changed) {
            // Flips between menu and input mode, and hides the keyboard in both cases.
            switchMode(!keyboardVisible);
            hideKeyboard();
        } else if (id == R.id.menuLine1) {
            // Line n maps to menus index n - 1; a line is only visible when that index exists.
            handleMenu(context, menus.get(0), menuLine1);
        } else if (id == R.id.menuLine2) {
            handleMenu(context, menus.get(1), menuLine2);
        } else if (id == R.id.menuLine3) {
            handleMenu(context, menus.get(2), menuLine3);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 不同类型的菜单处理方法
     */
    private void handleMenu(Context context, OfficialMenu menu, LinearLayout menuLine){
        // menuType must be empty or an integer string; an empty type, or any value other than 1 to
        // 4, leads to no action.
        if(StringUtils2.isEmpty(menu.getMenuType())){
            return;
        }

        if(Integer.parseInt(menu.getMenuType()) == 2){
            if(StringUtils2.isNotEmpty(menu.getMenuLink())){
                // When the callback is itself a View, the link goes through
                // NBSWebLoadInstrument.loadUrl with that view instead of a direct call.
                if (!(listener instanceof View)) {
                    listener.loadUrl(menu.getMenuLink());
                } else {
                    NBSWebLoadInstrument.loadUrl((View) listener, menu.getMenuLink());
                }
            }
        }else if (Integer.parseInt(menu.getMenuType()) == 1
                || Integer.parseInt(menu.getMenuType()) == 3){
            // Types 1 and 3 send the account ID and menu ID, or show a failure toast when no
            // network is available.
            if(NetworkUtils2.isNetworkAvailable(context)){
                listener.sendMenuMsg(menu.getOfficialAccountId(), menu.getMenuId());
            }else{
                ToastUtil.showToastById(context, R.string.tm_msg_get_fail);
            }
        }else if(Integer.parseInt(menu.getMenuType()) == 4){
            // Type 4 looks up the sub-menus by the menu's user ID and menu ID and shows them above
            // the tapped line.
            List<OfficialAccountSubMenu> subMenuList = MTCoreData.getDefault().findSubMenuList(menu.getUserId(), menu.getMenuId());
            showSubMenu(context, subMenuList, menuLine);
        }

    }

    /**
     * 弹出自定义的列表框
     */
    private void showSubMenu(Context context, List<OfficialAccountSubMenu> list, LinearLayout menuLine){
        // A new popup view, list and adapter are built on each call.
        View subView = LayoutInflater.from(context).inflate(R.layout.tm_official_popwindow, null);
        subListView = subView.findViewById(R.id.sub_listview);
        subMenuAdapter =  new SubMenuAdapter(context, list);
        subListView.setAdapter(subMenuAdapter);

        final PopupWindow popupWindow = new PopupWindow(subView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        menuLine.getLocationOnScreen(location);
        // Measuring with unspecified specs gives the popup's natural size before it is shown.
        subView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The height used is the measured popup height times the number of sub-menus.
        int totalHeight = subView.getMeasuredHeight()*list.size();
        int totalWidth = subView.getMeasuredWidth();
        // Centres the popup over the line and places it 18 px above. For example, a line at x 0
        // and width 360 with popup width 200 gives x 80. A line top at 1500, measured height 48
        // and 3 items give y 1500 - 144 - 18 = 1338.
        popupWindow.showAtLocation(menuLine, Gravity.NO_GRAVITY, location[0]+(menuLine.getWidth()/2)-(totalWidth/2), location[1]-totalHeight-18);

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                OfficialAccountSubMenu subMenu = (OfficialAccountSubMenu) subMenuAdapter.getItem(position);
                // The popup is dismissed before the pick is handled, whatever its type.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                if(StringUtils2.isEmpty(subMenu.getMenuType())){
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                // Same dispatch as handleMenu, except that types 1 and 3 send the sub-menu's index
                // instead of an account ID, and there is no type 4 branch.
                if(Integer.parseInt(subMenu.getMenuType()) == 2){
                    if(StringUtils2.isNotEmpty(subMenu.getMenuLink())){
                        if (!(listener instanceof View)) {
                            listener.loadUrl(subMenu.getMenuLink());
                        } else {
                            NBSWebLoadInstrument.loadUrl((View) listener, subMenu.getMenuLink());
                        }
                    }
                }else if (Integer.parseInt(subMenu.getMenuType()) == 1
                        || Integer.parseInt(subMenu.getMenuType()) == 3){
                    if(NetworkUtils2.isNetworkAvailable(context)){
                        listener.sendMenuMsg(subMenu.getIndex(), subMenu.getMenuId());
                    }else{
                        ToastUtil.showToastById(context, R.string.tm_msg_get_fail);
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                }
                // Each path ends with onItemClickExit to pair with onItemClickEnter.
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

}
