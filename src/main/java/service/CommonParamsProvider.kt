package service

import app.router.AabExpandListener

/** Parameters a delivered module adds to every rubik request; absent, only the base parameters go. */
interface CommonParamsProvider : AabExpandListener {
    fun getCommonParams(): Map<String, String>?
}
