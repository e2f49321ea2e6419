package com.britevik.buyers.activity.company.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.ProductGroup
import com.britevik.widget.common.activity.BaseCompatActivity

/**
 * The refine screen of a supplier's product list (CompanyProductListFragment.openRefine): the company's product
 * groups (extra productGroup), a group with sub-groups opening to them. Picking one returns it (selectedGroup, and
 * siftMap with its groupId and groupLevel: 1 a group, 2 a sub-group) with the video filter it came with; a locked
 * group asks for its password first (GroupLockDialog, checked by GroupPasswordPresenter).
 */
class ProductRefineActivity : BaseCompatActivity(), GroupFilterContract.GroupFilterView {

    private val verifier = GroupPasswordPresenter(this)
    private var lockDialog: GroupLockDialog? = null
    private var lockedLevel = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val groups = intent.getParcelableArrayListExtra<ProductGroup>("productGroup") ?: arrayListOf()
        val adapter = ProductGroupAdapter(this, groups, intent.getParcelableExtra("selectedGroup"))
        val list = ExpandableListView(this)
        list.setGroupIndicator(null)
        list.setAdapter(adapter)
        list.setOnGroupClickListener { _, _, position, _ ->
            val group = groups[position]
            if (group.isHaveChild) {
                val expand = !list.isGroupExpanded(position)
                if (expand) list.expandGroup(position) else list.collapseGroup(position)
                adapter.setGroupExpanded(position, expand)
            } else {
                pick(group, "1")
            }
            true
        }
        list.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            pick(groups[groupPosition].childGroup[childPosition], "2")
            true
        }
        setContentView(list)
    }

    private fun pick(group: ProductGroup, level: String) {
        if (!group.isEncryptGroup) {
            finishWith(group, level)
            return
        }
        lockedLevel = level
        lockDialog = GroupLockDialog(this, object : GroupLockDialog.GroupLockListener {
            override fun onConfirm(password: String) = verifier.verifyPassword(group, password)

            override fun onCancel() {
                lockDialog?.dismiss()
            }
        }).also { it.show() }
    }

    override fun onGroupChecked(group: ProductGroup, checkResult: Boolean) {
        if (checkResult) {
            lockDialog?.dismiss()
            finishWith(group, lockedLevel)
        } else {
            lockDialog?.showError(getString(R.string.The_current_password_is_not_correctX))
        }
    }

    override fun onCheckFailed(errorMsg: String?) {
        lockDialog?.showError(errorMsg)
    }

    private fun finishWith(group: ProductGroup, level: String) {
        val data = Intent()
        data.putExtra("siftMap", hashMapOf("groupId" to (group.groupId ?: ""), "groupLevel" to level))
        data.putExtra("selectedGroup", group)
        data.putExtra("selectedVideo", intent.getBooleanExtra("selectedVideo", false))
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
