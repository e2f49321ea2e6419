package com.britevik.social.model.login

/**
 * A buyer as a sign-in site reports them: the site (platformTag), their id there, and their name,
 * email and gender as far as the site tells them.
 */
class SocialLogin {
    var platformTag: String? = null
    var id: String? = null
    var email: String? = null
    var name: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: String? = null
}
