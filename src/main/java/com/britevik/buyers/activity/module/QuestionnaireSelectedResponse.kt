package com.britevik.buyers.activity.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The buyer's earlier questionnaire answers: sourcing reasons, interesting category codes, the version (type) and email. */
class QuestionnaireSelectedResponse : BaseResponse() {
    var content: QuestionnaireSelected? = null

    class QuestionnaireSelected {
        var questionnaireId: String? = null
        var sourcingReasons: ArrayList<String>? = null
        var categoryCodes: ArrayList<String>? = null
        var type: String? = null
        var email: String? = null
    }
}
