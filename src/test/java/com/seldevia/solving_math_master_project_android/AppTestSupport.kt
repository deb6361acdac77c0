package com.seldevia.solving_math_master_project_android

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import calculationserver.CalculationServer
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.database.HistoryDataBase
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.manager.RemoteConfigManager
import com.seldevia.solving_math_master_project_android.manager.ToastManager
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the tests share: the stand-in server, the device's network, the app's start and waiting for its work. */
object AppTestSupport {
    val server: CalculationServer by lazy { CalculationServer().start() }

    val context: Context get() = RuntimeEnvironment.getApplication()

    private val historyInstance = DBManager::class.java.getDeclaredField("historyInstance").apply { isAccessible = true }

    /** The Room database that DBManager built. */
    fun database() = historyInstance.get(DBManager) as HistoryDataBase

    /** The app's state that outlives an activity: the database singleton (each test has new app data), the consent flag and the toast lock. */
    fun resetApp() {
        System.setProperty("soma.api.url", server.url)
        historyInstance.set(DBManager, null)
        PermissionManager.isUmpConsentAccepted = false
        ToastManager::class.java.getDeclaredField("isToastRunning").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** The remote config's data outlives a test in StorageViewModel and RemoteConfigManager. */
    fun resetRemoteConfigState() {
        System.clearProperty("firebase.remoteconfig.file")
        val vm = StorageViewModel.sharedInstance
        fun field(name: String) = StorageViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }
        listOf("_somaApps", "currentApp", "_videoTutorialData").forEach { field(it).set(vm, null) }
        (field("_storedTutorialUrls").get(vm) as MutableList<*>).clear()
        RemoteConfigManager::class.java.getDeclaredField("isSetupDone").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Takes back a purchase a test recorded. */
    @Suppress("UNCHECKED_CAST")
    fun unpay() = (StorageViewModel::class.java.getDeclaredField("_isPurchaseDone").apply { isAccessible = true }
        .get(StorageViewModel.sharedInstance) as MutableLiveData<Boolean>).setValue(false)

    /** Room refuses the main thread, which is the test's thread. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** Connects the device to a Wi-Fi network, or to none. */
    fun setWifi(connected: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork
        if (!connected) {
            shadowOf(cm).setDefaultNetworkActive(false)
            shadowOf(cm).setActiveNetworkInfo(null)
            return
        }
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(network, caps)
    }

    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Taps the keypad's keys into [field]: digits, '.', '/', '-' and '<' (backspace). */
    fun MainActivity.type(field: Int, keys: String) {
        findViewById<EditText>(field).requestFocus()
        val ids = mapOf('.' to R.id.button_point, '/' to R.id.button_slash, '-' to R.id.button_minus, '<' to R.id.button_backspace)
        keys.forEach { findViewById<Button>(ids[it] ?: R.id::class.java.getField("button_$it").getInt(null)).performClick() }
    }

    fun MainActivity.calculate(a: String, b: String, c: String, d: String) {
        type(R.id.editTextA, a); type(R.id.editTextB, b); type(R.id.editTextC, c); type(R.id.editTextD, d)
        findViewById<Button>(R.id.button_calculate).performClick()
    }

    /** Takes all the intents the activity started so far. */
    fun Activity.startedIntents() = generateSequence { shadowOf(this).nextStartedActivity }.toList()

    /** Runs the main looper until [done] holds; the app's calls to the server and the database run on other threads. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
