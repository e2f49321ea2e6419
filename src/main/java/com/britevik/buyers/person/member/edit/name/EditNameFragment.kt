/*
 * Runs the screen for editing a member's full name and gender through an EditNamePresenter that is
 * created and attached in onCreate and detached in onDestroy. onViewCreated wires the save button,
 * gender picker, clear button and input listeners, then calls loadData, and the presenter calls
 * back into showUserInfo to fill the fields. Gender is kept in two forms on the same TextView: the
 * localized display name as its text and the stored value as its tag. getGender reads the tag. The
 * loaded name is kept so the base fragment can compare it with the current input through
 * getOriginalValue.
 */
package com.britevik.buyers.person.member.edit.name

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.module.UserGenderType
import com.britevik.components.module.user.UserInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog

/**
 * 修改姓名
 */
class EditNameFragment : EditMemberInfoFragment(), EditNameContract.EditNameView {

    /**
     * Set in onCreate, so any use before onCreate throws for an uninitialized lateinit.
     */
    private lateinit var mPresenter: EditNameContract.EditNamePresenter

    /**
     * Each view is looked up on first access from the fragment's root view. If the root is null at
     * that moment, the cast of null to a non-null type throws.
     */
    private val genderContainer: RelativeLayout by lazy { view?.findViewById<RelativeLayout>(R.id.ll_edit_gender_layout) as RelativeLayout }
    private val genderText: TextView by lazy { view?.findViewById<TextView>(R.id.edit_member_gender) as TextView }

    private val fullNameInput: EditText by lazy { view?.findViewById<EditText>(R.id.edit_member_name) as EditText }
    private val fullNameClear: IconFontTextView by lazy { view?.findViewById<IconFontTextView>(R.id.btn_clear) as IconFontTextView }
    private val fullNameError: TextView by lazy { view?.findViewById<TextView>(R.id.edit_member_name_error) as TextView }

    /**
     * These are display names in the current language. Index 0 is used as the default when the
     * user has no gender.
     */
    private val genderList: List<String> by lazy { UserGenderType.getNameListByLanguage(context) }
    /**
     * The name as loaded, or null until showUserInfo runs.
     */
    private var savedFullName: String? = null

    companion object {

        fun newInstance(): EditNameFragment {
            return EditNameFragment()
        }
    }

    /**
     * The presenter is attached here, before any view exists, so the loadData call at the end of
     * onViewCreated has a view to call back into.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = EditNamePresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_name, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener(::onSaveClick)

        titleView.setText(R.string.Name)


        genderContainer.setOnClickListener(::onGenderContainerClick)

        fullNameClear.setOnClickListener(::onClearClick)

        // The base fragment builds the watcher and the focus listener from the input, its clear
        // button and its error label.
        fullNameInput.addTextChangedListener(createInputWatcher(fullNameInput, fullNameClear, fullNameError))
        fullNameInput.onFocusChangeListener = createFocusListener(fullNameInput, fullNameClear)

        //请求数据,并显示
        mPresenter.loadData()
    }

    private fun onSaveClick(view: View) {
        mPresenter.save()
    }

    private fun onGenderContainerClick(view: View) {
        showGenderDialog()
    }

    private fun onClearClick(view: View) {
        fullNameInput.setText("")
    }

    /**
     * genderDialog is declared as null before the dialog is built, so the item-click lambda can
     * dismiss a dialog that exists only later. The current choice is marked by matching
     * genderText's display text.
     */
    private fun showGenderDialog() {
        activity?.let { activity ->
            var genderDialog: FutureCustomBottomSheetDialog? = null
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_member_info, null)

            val list: RecyclerView = dialogView.findViewById<RecyclerView>(R.id.dialog_edit_member_info_list)
            val adapter = GenderListAdapter(genderList, genderText.text.toString())
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(activity)
            list.addItemDecoration(MultiItemDecoration(activity))
            adapter.setOnItemClickListener { _, _, position ->
                if (genderText.tag != null) changed = true

                val selectedGender = adapter.getItem(position) as String
                genderText.text = selectedGender
                // The tag holds the stored value for getGender, and the text holds what the user
                // sees.
                genderText.tag = UserGenderType.getValueByShowName(activity, selectedGender)
                genderDialog?.dismiss()
            }
            genderDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(activity)
                    .setCustomView(dialogView)
                    .build()
            genderDialog.show()
        }
    }

    private fun showKeyboard() {
        KeyboardUtil.showSoftInput(activity)
    }

    /**
     * Records the name for later comparison and fills the input. It moves the cursor to the end,
     * focuses the input and opens the keyboard after a 200 ms delay.
     */
    override fun showUserInfo(user: UserInfo) {
        savedFullName = user.fullName
        fullNameInput.setText(user.fullName)
        //光标显示在字符串最后
        CommonUtil2.setCursorToEnd(fullNameInput)

        fullNameInput.requestFocus()
        //延迟弹出键盘
        fullNameInput.postDelayed({ showKeyboard() }, 200)

        // A null or empty gender falls back to the first display name. The tag is then derived
        // from the display name, so it holds the value form in both branches.
        val showName = if (TextUtils.isEmpty(user.gender)) genderList[0]
        else
            UserGenderType.getShowNameByValue(activity, user.gender)

        genderText.text = showName
        genderText.tag = UserGenderType.getValueByShowName(activity, showName)
    }

    override fun showNameError(errorId: Int) {
        fullNameError.visibility = View.VISIBLE
        fullNameError.text = getString(errorId)
    }

    /**
     * Ignores inputView and returns the loaded name for any input.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return savedFullName
    }

    /**
     * Throws if the tag is still null, which happens before showUserInfo has set it.
     */
    override fun getGender(): String = genderText.tag as String

    override fun getFullName(): String = fullNameInput.text.toString()

    /**
     * An item shows the selected mark only when its text equals selectItem exactly.
     */
    inner class GenderListAdapter(dataList: List<String>, var selectItem: String) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_edit_member_info_item, dataList) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.member_info_item_name, item)
            helper.setVisible(R.id.member_info_item_selected, item == selectItem)
        }
    }

    /**
     * getItemSpec ignores itemPosition, so every row gets the same spec. Left, top and right pass
     * only zeros, and only the bottom passes 0.5f.
     */
    inner class MultiItemDecoration(context: Context) : DividerItemDecoration(context) {

        private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                    .left(true, dividerColor, 0.0f, 0.0f, 0f)
                    .top(true, dividerColor, 0.0f, 0f, 0f)
                    .right(true, dividerColor, 0.0f, 0f, 0f)
                    .bottom(true, dividerColor, 0.5f, 0f, 0f)
                    .build()
        }
    }
}
