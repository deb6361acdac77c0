/*
 * Runs one full calculation against the server. The typed fractions 1/5 + 4/7 must move the pager
 * to the solution page, show at least three steps and save the formula to history under its LaTeX
 * text. A second run of the same formula, with the API URL pointed at an address nothing answers,
 * must still reach the solution page with no toast, which shows it is served from the database.
 */
package com.seldevia.solving_math_master_project_android

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.seldevia.solving_math_master_project_android.AppTestSupport.calculate
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.database.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculateJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    @Test
    fun newFormulaGoesToTheServerAndIsStoredInHistory() {
        setWifi(true)
        val activity = launch().get()
        // Each input starts with the backspace key '<' to clear the field before the digit.
        activity.calculate("<1", "<5", "<4", "<7")

        val pager = activity.findViewById<ViewPager2>(R.id.mainViewPager)
        waitFor { pager.currentItem == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<TabLayout>(R.id.tabLayout).visibility)
        val steps = activity.findViewById<RecyclerView>(R.id.solutionRecyclerView)
        waitFor { (steps.adapter?.itemCount ?: 0) >= 3 }
        val dao = DBManager.historyDao(activity)
        // offMain runs the query on another thread, since Room refuses the test's main thread. The
        // lookup key is the formula's LaTeX text.
        waitFor { AppTestSupport.offMain { dao.getEntryWithRelations("\\frac{1}{5} + \\frac{4}{7}") } != null }
        val stepTitle = steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.textView)
        // Position 1 is the second step, whose title key addNumerators is shown translated.
        assertEquals("Step 2    Add the numerators", stepTitle.text.toString())

        // the same formula again comes from the database: a server call would now fail with "no internet"
        System.setProperty("soma.api.url", "http://127.0.0.1:1/none")
        // Back to the input page; typing waits until its field is on screen again.
        pager.currentItem = 0
        waitFor { activity.findViewById<EditText>(R.id.editTextA)?.isShown == true }
        activity.calculate("<1", "<5", "<4", "<7")
        waitFor { pager.currentItem == 1 }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
