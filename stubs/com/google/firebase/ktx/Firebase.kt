// Stand-in for Firebase (firebase-common-ktx): Firebase is not served by the registry this build uses.
// The receiver of the Firebase.analytics / Firebase.remoteConfig extensions.
package com.google.firebase.ktx

object Firebase
