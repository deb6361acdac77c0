/*
 * Runs the history feature end to end on a launched activity. A calculation is stored, the history
 * list shows it after a default entry, tapping it restores the inputs, and remove all empties the
 * list. A second test holds the database in another thread's transaction, so the history query
 * finishes only after the user has left the screen. It checks that this late result does not crash
 * the app. Database reads go through offMain, and the drawer menu is driven with
 * performIdentifierAction.
 */
package com.seldevia.solving_math_master_project_android

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.agog.mathdisplay.MTMathView
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.offMain
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.type
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    @Test
    fun defaultEntryFirstTappedEntryRestoresTheFormulaAndRemoveAllEmptiesTheList() {
        setWifi(true)
        val activity = launch().get()
        // Types one digit into each of the four input fields, giving the fractions 1/2 and 3/4.
        listOf(R.id.editTextA to "1", R.id.editTextB to "2", R.id.editTextC to "3", R.id.editTextD to "4").forEach { (field, keys) -> activity.type(field, keys) }
        activity.findViewById<Button>(R.id.button_math_operator).performClick()
        // Position 3 of the operator popup list picks the operator that the button later shows as
        // ":".
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<ListView>(R.id.listView).performItemClick(null, 3, 3)
        activity.findViewById<Button>(R.id.button_calculate).performClick()
        val dao = DBManager.historyDao(activity)
        // The entry is looked up by its LaTeX text. Storing runs in the background, so the test
        // waits until the entry's solution steps exist.
        waitFor { offMain { dao.getEntryWithRelations("\\frac{1}{2} : \\frac{3}{4}") }?.solutionSteps != null }

        val drawerMenu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        drawerMenu.performIdentifierAction(R.id.history, 0)
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        // Waits until the second row is bound, since the list is filled asynchronously.
        waitFor { list()?.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, list().adapter!!.itemCount)
        val rows = (0..1).map { list().findViewHolderForAdapterPosition(it)!!.itemView }
        // Row 0 is a default entry that is already present, and the new calculation comes second.
        assertEquals(listOf("\\frac{1}{5} + \\frac{4}{7}", "\\frac{1}{2} : \\frac{3}{4}"),
            rows.map { it.findViewById<MTMathView>(R.id.latexView).latex })

        // Tapping the stored row returns to the calculation screen with the four digits and the
        // ":" operator restored.
        rows[1].performClick()
        val fields = listOf(R.id.editTextA, R.id.editTextB, R.id.editTextC, R.id.editTextD)
        waitFor { activity.findViewById<EditText>(R.id.editTextA)?.isShown == true }
        assertEquals("1234", fields.joinToString("") { activity.findViewById<EditText>(it).text })
        assertEquals(":", activity.findViewById<Button>(R.id.button_math_operator).text.toString())

        // Reopening history must show both rows again before remove all is pressed; the button is
        // searched for in the whole window.
        drawerMenu.performIdentifierAction(R.id.history, 0)
        waitFor { (list()?.adapter?.itemCount ?: 0) == 2 }
        activity.window.decorView.findViewById<View>(R.id.removeAllButton).performClick()
        // The list empties asynchronously, so the test waits for zero items.
        waitFor { list().adapter!!.itemCount == 0 }
    }

    @Test
    fun leavingHistoryWhileItsListIsOnTheWayDoesNotCrash() {
        val activity = launch().get()
        DBManager.historyDao(activity)
        val db = AppTestSupport.database()
        // another transaction holds the database, so the list's query waits for it
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The holder thread counts down held once inside the transaction and then blocks on
        // release, so the database stays taken until the test lets go.
        val holder = Thread { db.runInTransaction { held.countDown(); release.await() } }.apply { start() }
        // History is opened only after the transaction has begun, so its query is sure to wait.
        held.await()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.history, 0)
        activity.supportFragmentManager.executePendingTransactions()
        val looper = shadowOf(Looper.getMainLooper())
        // Idling here runs the fragment's setup while its query is still blocked.
        looper.idle()
        // Releasing and joining ends the transaction so the query can complete on its background
        // thread.
        release.countDown()
        holder.join()
        // the loaded list is handed to the main thread, and the user leaves before it is shown
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds until the main looper has work queued, the posted list,
        // without running that work.
        while (looper.isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        // Switching screens before the looper runs means the list arrives after its fragment is
        // gone. The test passes when the calculation input shows without a crash.
        activity.showFragment(MainFragment())
        activity.supportFragmentManager.executePendingTransactions()
        waitFor { activity.findViewById<View>(R.id.editTextA)?.isShown == true }
    }
}
