/*
 * Binds the signed-in member header from UserManager when the wrapper is built. This covers the
 * avatar, name, company, the customer-service button, and the click targets for the header and
 * settings, each forwarded to the callback.
 */
package app.myaccount.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager

import app.myaccount.callback.MyAccountItemClickCallback

class MyAccountMemberWrapper(
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private val clickCallback: MyAccountItemClickCallback
) {

    init {
        bindHeader()
    }

    private fun bindHeader() {
        // A non-empty avatar URL is loaded directly; otherwise a bundled drawable is chosen by
        // gender.
        if (!TextUtils.isEmpty(UserManager.getAvatarUrl())) {
            ImageLoaderHelper.loadImageWithOptions(
                context,
                UserManager.getAvatarUrl(),
                viewHolder.getView(R.id.member_head_icon)
            )
        } else {
            // The woman drawable needs both a set gender and isMrGender false; an empty gender
            // falls through to the default avatar.
            if (!UserManager.isMrGender && !TextUtils.isEmpty(UserManager.getGender())) {
                // 已设置性别且不是男性, 展示女性头像
                ImageLoaderHelper.loadResource(
                    viewHolder.getView(R.id.member_head_icon),
                    R.drawable.ic_my_account_head_woman
                )
            } else {
                ImageLoaderHelper.loadResource(
                    viewHolder.getView(R.id.member_head_icon),
                    R.drawable.ic_my_account_avatar_login
                )
            }
        }
        viewHolder.setText(R.id.member_name, UserManager.fullName)
        viewHolder.setText(R.id.member_company, UserManager.companyName)
        // The button shows below star level 2, which is the opposite split from MemberStarWrapper;
        // that wrapper shows its btn_custom_service only at level 2 and above.
        if (UserManager.starLevelValue < 2) {
            viewHolder.setVisible(R.id.btn_custom_service, true)
            viewHolder.getView<View>(R.id.btn_custom_service)
                .setOnClickListener { onCustomServiceClick(it) }
        } else {
            viewHolder.setVisible(R.id.btn_custom_service, false)
        }
        viewHolder.getView<View>(R.id.member_head_container)
            .setOnClickListener { onHeadClick(it) }
        viewHolder.getView<View>(R.id.btn_setting).setOnClickListener { onSettingClick(it) }
    }

    private fun onHeadClick(view: View?) {
        clickCallback.onHeadClick()
    }

    private fun onCustomServiceClick(view: View?) {
        clickCallback.onCustomServiceClick()
    }

    private fun onSettingClick(view: View?) {
        clickCallback.onSettingClick()
    }
}
