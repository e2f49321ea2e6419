package com.britevik.widget.associatemail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView

/**
 * The email field that offers mailbox domains once "@" is typed: its callers give it the domains as an adapter and a
 * [MailAddressTokenizer], so a chosen domain completes the part after "@".
 */
open class MailBoxAssociateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatMultiAutoCompleteTextView(context, attrs)
