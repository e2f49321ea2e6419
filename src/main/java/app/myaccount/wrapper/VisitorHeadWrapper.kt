/*
 * Binds the signed-out header when constructed. It shows the bundled avatar, a label joining the
 * sign-in and join strings with "/", an always-visible customer-service button, and click targets
 * for the header and settings. Unlike the member header, a tap on the header goes to the login
 * callback.
 */
package app.myaccount.wrapper

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.components.manager.ImageLoaderHelper

import app.myaccount.callback.MyAccountItemClickCallback

class VisitorHeadWrapper(
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private val adapterData: MyAccountAdapterData,
    private val clickCallback: MyAccountItemClickCallback
) {

    init {
        bindVisitorHeader()
    }

    private fun bindVisitorHeader() {
        ImageLoaderHelper.loadResource(
            viewHolder.getView(R.id.member_head_icon),
            R.drawable.ic_my_account_avatar
        )
        viewHolder.setText(
            R.id.member_head_login_tips,
            context.getString(R.string.Sign_In) + "/" + context.getString(R.string.Join_Free)
        )
        // No star level is read here, so visitors always get the button and its listener.
        viewHolder.setVisible(R.id.btn_custom_service, true)
        viewHolder.getView<View>(R.id.btn_custom_service)
            .setOnClickListener { onCustomServiceClick(it) }

        // 点击头像
        viewHolder.getView<View>(R.id.visitor_head_container)
            .setOnClickListener { onHeadClick(it) }
        viewHolder.getView<View>(R.id.btn_setting).setOnClickListener { onSettingClick(it) }
    }

    /**
     * A head tap here calls onLoginClick rather than onHeadClick, since there is no signed-in
     * profile to open.
     */
    private fun onHeadClick(view: View?) {
        clickCallback.onLoginClick()
    }

    private fun onCustomServiceClick(view: View?) {
        clickCallback.onCustomServiceClick()
    }

    private fun onSettingClick(view: View?) {
        clickCallback.onSettingClick()
    }

}
