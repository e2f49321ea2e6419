// Stand-in for the Kotlin extension of Firebase Dynamic Links (no registry here serves that part): it hands on to
// the served FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
