// Stand-in for Firebase's ktx entry point: the receiver of the analytics and remoteConfig extensions.
package com.google.firebase.ktx

object Firebase
