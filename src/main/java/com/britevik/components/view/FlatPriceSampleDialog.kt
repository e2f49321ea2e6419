/*
 * Non-cancellable dialog showing reminder text with one clickable phrase, plus a cancel button and
 * an action button. Callers register lambdas for the action button and the phrase before showing
 * it. onViewCreated wires up the clicks and builds the styled text.
 */
package com.britevik.components.view

import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.britevik.components.R

class FlatPriceSampleDialog : DialogFragment() {

    /**
     * These are looked up lazily from the fragment's view, so they can only be used once
     * onCreateView has returned a view; before that, the cast of null throws.
     */
    private val contentView by lazy { view?.findViewById<View>(R.id.tv_content) as TextView }
    private val flatView by lazy { view?.findViewById<View>(R.id.tv_flat_price) as TextView }
    private val cancelView by lazy { view?.findViewById<View>(R.id.tv_cancel) as TextView }

    /**
     * These callbacks are optional; a null listener makes the matching click do nothing.
     */
    private var flatClickListener: (() -> Unit)? = null
    private var onlineClickListener: (() -> Unit)? = null

    fun setFlatClickListener(clickFlat: (() -> Unit)?) {
        flatClickListener = clickFlat
    }

    fun setOnlineClickListener(clickOnline: (() -> Unit)?) {
        onlineClickListener = clickOnline
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.lib_future_common_style_customDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_flat_price_sample, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the fragment flag and the dialog itself are set, so back presses and outside
        // touches leave the dialog open. The cancel button dismisses it.
        isCancelable = false
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        cancelView.setOnClickListener { dismiss() }
        flatView.setOnClickListener { flatClickListener?.invoke() }

        val spannableContent = SpannableText(getString(R.string.Friendly_Reminder_Content))
        val textLink = getString(R.string.an_online_transaction_order)
        // Both spans find the link phrase by its first occurrence in the content.
        spannableContent.setSpan(
            UnderlineSpan(),
            spannableContent.indexOf(textLink),
            spannableContent.length - 1,
            0
        )

        spannableContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onlineClickListener?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The superclass styling is kept, but the link colour is replaced with
                // color_222222.
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_222222)
            }
        }, spannableContent.indexOf(textLink), spannableContent.indexOf(textLink) + textLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        contentView.apply {
            // A transparent highlight hides the press highlight on the phrase. LinkMovementMethod
            // is what lets the ClickableSpan receive taps.
            highlightColor = ContextCompat.getColor(requireContext(), R.color.transparent)
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableContent
        }
    }
}
