// Stand-in for Firebase Remote Config: the "server" is the JSON object file named by the system property firebase.remoteconfig.file.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig {
    private var activated = mapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    /** The task's result tells whether the activated values changed. */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        try {
            val path = System.getProperty("firebase.remoteconfig.file")
            val json = if (path == null) JSONObject() else JSONObject(File(path).readText())
            val fetched = json.keys().asSequence().associateWith { json.getString(it) }
            val changed = fetched != activated
            activated = fetched
            source.setResult(changed)
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    fun getString(key: String): String = activated[key] ?: ""
}
