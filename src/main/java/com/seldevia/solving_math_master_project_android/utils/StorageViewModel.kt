/*
 * Keeps app-wide state in one shared instance: flags and countdowns persisted in SharedPreferences
 * and published as LiveData, plus in-memory solution steps, a history entry, a JSON list of apps
 * and video tutorial data. setupPreferences must run before updateCounter, any setter or
 * updateApiVersion, because they dereference sharedPreferences and counter values with !!.
 * setSomaApps picks the matching app entry, which then sets the interstitial reset value and feeds
 * updateApiVersion. Tutorial URLs are built from data passed to setVideoTutorialData and cached
 * after the first non-empty result.
 */
package com.seldevia.solving_math_master_project_android.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2

import com.seldevia.solving_math.pq_formula.ProductSetup
import com.seldevia.solving_math_master_project_android.MainActivity
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryEntryWithRelations
import com.seldevia.solving_math_master_project_android.manager.AdManager
import com.seldevia.solving_math_master_project_android.manager.LanguageManager
import com.seldevia.solving_math_master_project_android.service.RatingService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This class just stores and persists data locally in order to be synchronized / accessed by the whole app.
 */
class StorageViewModel : ViewModel() {
    companion object {
        /**
         * Built directly rather than through a ViewModelProvider, so this one object holds the
         * shared state; localizedTutorialUrls also reads through it.
         */
        val sharedInstance = StorageViewModel()
        /**
         * The result depends only on a fixed string literal, so it is the same on every call.
         */
        fun isPaidAppVersion() = "com.seldevia.solving_math.simple_fraction_calculator.free".endsWith(".paid")
    }

    //// --- A) CALCULATION LOGIC ---
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Used both as the default stored countdown and as the value the rating countdown resets to.
     */
    private var calculationsUntilRating = 5
    /**
     * Default and reset value of the ad countdown; setSomaApps replaces it with the matching app's
     * value.
     */
    private var calculationsUntilInterstitial = 3
    private val _isRatingDone = MutableLiveData<Boolean>()
    val isRatingDone: LiveData<Boolean> = _isRatingDone
    private val _countRating = MutableLiveData<Int>()
    val countRating: LiveData<Int> = _countRating
    private val _countInterstitial = MutableLiveData<Int>()
    val countInterstitial: LiveData<Int> = _countInterstitial
    private val _isPurchaseDone = MutableLiveData<Boolean>()
    val isPurchaseDone: LiveData<Boolean> = _isPurchaseDone
    private val _isDSGVOAccepted = MutableLiveData<Boolean>()
    val isDSGVOAccepted: LiveData<Boolean> = _isDSGVOAccepted
    private val _isYoutubeDSGVOAccepted = MutableLiveData<Boolean>()
    val isYoutubeDSGVOAccepted: LiveData<Boolean> = _isYoutubeDSGVOAccepted
    private val _isOnboardingIntroShown = MutableLiveData<Boolean>()
    val isOnboardingIntroShown: LiveData<Boolean> = _isOnboardingIntroShown
    private val _lastApiVersion = MutableLiveData<Int>()
    val lastApiVersion: LiveData<Int> = _lastApiVersion

    /**
     * Loads persisted values into LiveData; when a key is missing, counters start at their full
     * reset values, lastApiVersion at 0 and every flag at false. LiveData.value must be set on the
     * main thread.
     */
    fun setupPreferences(forActivity: MainActivity) {
        sharedPreferences = forActivity.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE)
        _isRatingDone.value = sharedPreferences!!.getBoolean(SavingKeys.IsRatingDone.string, false)
        _countRating.value = sharedPreferences!!.getInt(SavingKeys.CountRating.string, calculationsUntilRating)
        _countInterstitial.value = sharedPreferences!!.getInt(SavingKeys.CountInterstitial.string, calculationsUntilInterstitial)
        _lastApiVersion.value = sharedPreferences!!.getInt(SavingKeys.LastApiVersion.string, 0)
        _isPurchaseDone.value = sharedPreferences!!.getBoolean(SavingKeys.IsPurchaseDone.string, false)
        _isDSGVOAccepted.value = sharedPreferences!!.getBoolean(SavingKeys.IsDSGVOAccepted.string, false)
        _isYoutubeDSGVOAccepted.value = sharedPreferences!!.getBoolean(SavingKeys.IsYoutubeDSGVOAccepted.string, false)
        _isOnboardingIntroShown.value = sharedPreferences!!.getBoolean(SavingKeys.IsOnboardingIntroShown.string, false)
    }

    /**
     * Rating starts at 5 and uses <= 0, so the pop-up shows on calls 6, 11, 16 and so on. The ad
     * countdown starts at 3 but uses < 0, so it reaches -1 first and the ad shows on calls 5, 9,
     * 13 and so on.
     */
    fun updateCounter(presentingView: View) {
        if (isRatingDone.value != true) { // Check if rating is done yet.
            // Once the rating is answered, this countdown is neither shown nor decremented again.
            if (countRating.value!! <= 0){
                // Present a rating pop-up once the counter runs out:
                _countRating.value = calculationsUntilRating
                // The counter is reset before the pop-up, then decremented below, so after a
                // pop-up it is stored as 4.
                RatingService().presentPopUp(presentingView)
            }
            _countRating.value = countRating.value!! - 1
            sharedPreferences!!.edit().putInt(SavingKeys.CountRating.string, countRating.value!!).apply()
        }
        if (countInterstitial.value!! < 0){
            //// Show a full screen interstitial ad once the counter runs out:
            _countInterstitial.value = calculationsUntilInterstitial
            AdManager.showInterstitial()
        }
        _countInterstitial.value = countInterstitial.value!! - 1
        sharedPreferences!!.edit().putInt(SavingKeys.CountInterstitial.string, countInterstitial.value!!).apply()
    }
    /**
     * From 0, the next updateCounter call stores -1 and the call after it shows the ad.
     */
    fun setInterstitialCounterToZero(){
        _countInterstitial.value = 0
        sharedPreferences!!.edit().putInt(SavingKeys.CountInterstitial.string, countInterstitial.value!!).apply()
    }
    fun setRatingIsAnswered() {
        _isRatingDone.value = true
        sharedPreferences!!.edit().putBoolean(SavingKeys.IsRatingDone.string, true).apply()
    }
    fun setIsPurchaseDone() {
        _isPurchaseDone.value = true
        sharedPreferences!!.edit().putBoolean(SavingKeys.IsPurchaseDone.string, true).apply()
    }
    fun setIsDSGVOAccepted() {
        _isDSGVOAccepted.value = true
        sharedPreferences!!.edit().putBoolean(SavingKeys.IsDSGVOAccepted.string, true).apply()
    }
    /**
     * Unlike the other flags, this consent can be set back to false.
     */
    fun setIsYoutubeDSGVOAccepted(isAccepted: Boolean) {
        _isYoutubeDSGVOAccepted.value = isAccepted
        sharedPreferences!!.edit().putBoolean(SavingKeys.IsYoutubeDSGVOAccepted.string, isAccepted).apply()
    }
    fun setIsOnboardingIntroShown() {
        _isOnboardingIntroShown.value = true
        sharedPreferences!!.edit().putBoolean(SavingKeys.IsOnboardingIntroShown.string, true).apply()
    }

    //// Check if solution history data resources should be reset based on the current API version of this app:
    fun updateApiVersion(forMainActivity: MainActivity) {
        // currentApp is only set by setSomaApps on an identifier match. Until then this does
        // nothing.
        currentApp?.let {
            // This return leaves updateApiVersion itself, because let is inline.
            if (!it.has("apiVersion")) return
            val fetchedApiVersion = it["apiVersion"] as Int // Check if API version got updated.
            // Only a strictly newer version clears data. With stored 0 and fetched 2, steps are
            // removed and 2 is stored. Fetching 2 again then returns here.
            if (fetchedApiVersion <= lastApiVersion.value!!) return // Dont update solution steps.
            // Deletion runs on an IO coroutine without being awaited, so the new version is saved
            // before the removal finishes.
            GlobalScope.launch(Dispatchers.IO) {
                DBManager.historyDao(forMainActivity).removeAllSolutionSteps() // Ensures that all history solutions steps are up-to-date.
            }
            _lastApiVersion.value = fetchedApiVersion
            sharedPreferences!!.edit().putInt(SavingKeys.LastApiVersion.string, fetchedApiVersion).apply()
        }
    }

    //// --- B) VIEW HELPER ---
    var mainViewPager: ViewPager2? = null
    /**
     * A plain field, neither persisted nor observable.
     */
    private var _isRemoveTapped = false
    val isRemoveTapped get() = _isRemoveTapped
    fun setIsRemoveTapped(isRemoving: Boolean) { _isRemoveTapped = isRemoving }

    //// --- C) SOLUTION STEPS ---
    private var mutableSolutionSteps: Array<Map<String, String>>? = null
    val solutionSteps get() = mutableSolutionSteps
    /**
     * Returns the parsed object when it holds "errorMessage" and leaves earlier steps unchanged.
     * Returns null on success. A missing "solution", "title" or "latexString" throws
     * JSONException.
     */
    fun setSolutionStepsFrom(jsonString: String): JSONObject? {
        val json = JSONObject(jsonString)
        if (json.has("errorMessage")) return json // Return the error response.
        val fetchedSteps = json.getJSONArray("solution")
        val steps: MutableList<Map<String, String>> = mutableListOf()
        for (i in 0..< fetchedSteps.length()) {
            val step = fetchedSteps[i] as JSONObject
            steps.add(mapOf("title" to step.getString("title"), "latexString" to step.getString("latexString")))
        }
        // Replaces any earlier steps entirely.
        mutableSolutionSteps = steps.toTypedArray() // Keep the solution steps in memory.
        return null
    }
    fun removeSolutionSteps() { mutableSolutionSteps = null }

    //// --- D) HISTORY ENTRY ---
    private var mutableHistoryEntry: HistoryEntryWithRelations? = null
    val historyEntry get() = mutableHistoryEntry
    /**
     * Held only in memory and lost with the process.
     */
    fun setHistoryEntry(historyEntry: HistoryEntryWithRelations?) { mutableHistoryEntry = historyEntry }
    fun removeHistoryEntry() { mutableHistoryEntry = null }

    //// --- E) SOMA APPS ---
    private var _somaApps: JSONArray? = null
    /**
     * Stays null until an identifier matches. A later list with no match keeps the previous entry.
     */
    private var currentApp: JSONObject? = null
    val somaApps get() = _somaApps
    @Throws(JSONException::class)
    fun setSomaApps(somaApps: JSONArray?) {
        // A null list keeps the previous list and match.
        if (somaApps == null) return
        _somaApps = somaApps
        for (i in 0..< somaApps.length()) { // Try to find the current app JSONObject:
            val app = somaApps.getJSONObject(i)
            val appIdentifiers = app.getJSONArray("appIdentifiers")
            // An app matches when any one of its identifiers equals the literal.
            val isCurrentApp = (0..< appIdentifiers.length()).any {
                appIdentifiers.getString(it) == "com.seldevia.solving_math.simple_fraction_calculator.free"
            }
            if (isCurrentApp) { // Hit!
                currentApp = app
                // The value must be stored in the JSON as an Int, or the cast throws.
                calculationsUntilInterstitial = app["calculationsUntilInterstitial"] as Int
                // Since a - (a - c) equals c, the current countdown is kept and only the reset
                // value changes. With current 1 and a new reset of 6, the counter stays 1 and
                // resets to 6 later.
                _countInterstitial.value = calculationsUntilInterstitial - (calculationsUntilInterstitial - countInterstitial.value!!)
                break
            }
        }
    }
    /**
     * Null when no list is set or the element is not a JSONObject; an index without a value throws
     * JSONException.
     */
    @Throws(JSONException::class)
    fun getSomaApp(forIndex: Int) = somaApps?.get(forIndex) as? JSONObject

    //// --- F) HELP CENTER ---
    private var _videoTutorialData: JSONObject? = null
    private val _storedTutorialUrls = mutableListOf<String>()
    /**
     * Null is ignored, and new data does not clear URLs already cached in _storedTutorialUrls.
     */
    fun setVideoTutorialData(data: JSONObject?) {
        if (data == null) return
        _videoTutorialData = data
    }
    /**
     * Device-language URLs come first, then default-language URLs, without removing duplicates.
     * With device "de" and default "en", the list is the "de" URLs followed by the "en" URLs. An
     * empty result is not cached, so it is recomputed on the next access.
     */
    val localizedTutorialUrls: List<String> get() {
        if(_storedTutorialUrls.isNotEmpty()) return _storedTutorialUrls
        val topicKey = ProductSetup.shared.topicKey
        val deviceLanguage = LanguageManager.getDeviceLanguage()
        val defaultLanguage = LanguageManager.getDefaultLanguage()

        // Fetch urls for device language:
        val urlsForLocalizedDeviceLang = StorageViewModel.sharedInstance.getVideoTutorialUrls(topicKey, deviceLanguage)
        _storedTutorialUrls.addAll(urlsForLocalizedDeviceLang)

        // Fetch urls for default language only if its needed:
        return if(deviceLanguage == defaultLanguage) _storedTutorialUrls else {
            val urlsForLocalizedDefaultLang = StorageViewModel.sharedInstance.getVideoTutorialUrls(topicKey, defaultLanguage)
            _storedTutorialUrls.addAll(urlsForLocalizedDefaultLang)
            return _storedTutorialUrls
        }
    }
    /**
     * Looks up the enum name (for example "SFC"), then the language key. A missing topic or
     * language yields an empty list.
     */
    fun getVideoTutorialUrls(forTopic: TopicKey, forLanguageKey: String): List<String> {
        val topic = _videoTutorialData?.opt(forTopic.toString()) as JSONObject?
        val urls = topic?.opt(forLanguageKey) as JSONArray? ?: return emptyList()
        val urlList = mutableListOf<String>()
        for (i in 0..<urls.length()) urlList.add(urls.getString(i))
        return urlList
    }
}
