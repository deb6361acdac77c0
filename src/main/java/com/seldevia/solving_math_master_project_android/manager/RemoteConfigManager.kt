/*
 * Fetches the remote configuration, stores the parsed app list and video tutorial data in the
 * shared StorageViewModel, and passes the app list to a callback. setupRemoteConfig is the entry
 * point. On success it runs setupAppData, then setupVideoTutorialData, then updateApiVersion, and
 * then the callback. Later calls skip the fetch when setup has finished and somaApps is stored.
 * Both parsers read the remoteConfig field, so they only work after setupRemoteConfig has assigned
 * it.
 */
package com.seldevia.solving_math_master_project_android.manager

import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.seldevia.solving_math_master_project_android.MainActivity
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import org.json.JSONArray
import org.json.JSONObject

object RemoteConfigManager {
    private lateinit var remoteConfig: FirebaseRemoteConfig

    private var isSetupDone = false
    fun setupRemoteConfig(withActivity: MainActivity, successCompletion: (somaApps: JSONArray) -> Unit) {
        // Remote Config Setup + Data Fetch
        if (isSetupDone && StorageViewModel.sharedInstance.somaApps != null) {
            // The list from an earlier successful fetch is returned at once, with no network call.
            successCompletion(StorageViewModel.sharedInstance.somaApps!!)
            return
        }

        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetched values are cached for 86400 seconds, one day, before another fetch goes to
            // the server.
            minimumFetchIntervalInSeconds = 86400
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // fetchAndActivate makes the fetched values readable through getString. The listener is
        // bound to the activity, so it is dropped when the activity stops.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(withActivity) { task ->
                if (!task.isSuccessful) {
                    Firebase.analytics.logEvent("request", bundleOf("loadMobileConfig" to "fail"))
                    // Retry until the fetch succeeds
                    setupRemoteConfig(withActivity = withActivity, successCompletion = successCompletion)
                    return@addOnCompleteListener
                }
                // Set before parsing, so later calls take the cached path once somaApps has been
                // stored.
                isSetupDone = true
                Firebase.analytics.logEvent("request", bundleOf("loadMobileConfig" to "success"))
                println("Remote Config fetch done: $task.result")

                // The app list is parsed first, and its result is what the callback receives.
                val allApps = setupAppData()
                setupVideoTutorialData()
                StorageViewModel.sharedInstance.updateApiVersion(forMainActivity = withActivity)
                successCompletion(allApps)
            }

    }

    private fun setupVideoTutorialData() {
        val videoTutorialStringData = remoteConfig.getString("videoTutorials")
        // With no value for the key, nothing is stored and the previous tutorial data is kept.
        if (videoTutorialStringData.isEmpty()) {
            return
        }

        val jsonVideoTutorialData = JSONObject(videoTutorialStringData)
        StorageViewModel.sharedInstance.setVideoTutorialData(jsonVideoTutorialData)
    }

    /**
     * Expects an object shaped like {"apps": [...]}. If "apps" is missing, getJSONArray throws.
     */
    private fun setupAppData(): JSONArray {
        val allAppStringData = remoteConfig.getString("allApps")
        if (allAppStringData.isEmpty()) {
            // The callback gets an empty array and somaApps is not updated here, so a later call
            // fetches again unless it was set earlier.
            return JSONArray()
        }

        val jsonAllData = JSONObject(allAppStringData)
        val appsJsonData = jsonAllData.getJSONArray("apps")
        StorageViewModel.sharedInstance.setSomaApps(appsJsonData)
        return appsJsonData
    }
}
