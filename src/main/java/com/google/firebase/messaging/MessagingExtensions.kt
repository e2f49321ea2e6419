/*
 * Adds a Firebase.messaging shortcut, plus a helper that builds a RemoteMessage through a builder
 * lambda.
 */
package com.google.firebase.messaging

import com.google.firebase.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()

inline fun remoteMessage(to: String, init: RemoteMessage.Builder.() -> Unit) =
        RemoteMessage.Builder(to).apply(init).build()
