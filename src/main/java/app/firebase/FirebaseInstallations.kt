/*
 * Adds Kotlin extensions on the Firebase object that return the FirebaseInstallations instance for
 * the default app or for a given FirebaseApp.
 */
package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.Firebase as FirebaseComponent

val FirebaseComponent.firebaseInstallations: FirebaseInstallations
    inline get() = FirebaseInstallations.getInstance()

fun FirebaseComponent.getFirebaseInstallations(app: FirebaseApp): FirebaseInstallations {
    return FirebaseInstallations.getInstance(app)
}
