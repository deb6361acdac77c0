// Stand-in for Firebase Analytics: there is no analytics server here, so each event is written to the log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

object FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name $params")
    }
}
