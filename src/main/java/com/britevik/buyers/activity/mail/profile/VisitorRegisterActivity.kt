package com.britevik.buyers.activity.mail.profile

import com.britevik.buyers.inquiry.send.MailSendActivity

/**
 * Where a signed-out buyer's draft goes (MailSendFragment.dismissDialog): the send form again, with the
 * draft's extras, which for a visitor asks for gender, name, email and company before sending.
 */
class VisitorRegisterActivity : MailSendActivity()
