package com.seldevia.solving_math_master_project_android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import calculationserver.CalculationServer
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the tests share: the stand-in server, the device's network, the app's start and waiting for its work. */
object AppTestSupport {
    val server: CalculationServer by lazy { CalculationServer().start() }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The app's state that outlives an activity: the database singleton (each test has new app data) and the consent flag. */
    fun resetApp() {
        System.setProperty("soma.api.url", server.url)
        DBManager::class.java.getDeclaredField("historyInstance").apply { isAccessible = true }.set(DBManager, null)
        PermissionManager.isUmpConsentAccepted = false
    }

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
