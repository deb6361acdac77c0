/*
 * Drives the calculation screen through the keypad the way a user would. The tests type into
 * focused fields, choose the operator from its popup and calculate against the server. They also
 * check that a server error is shown on its field, that nothing is sent without a network, and
 * that the remove button clears everything from either pager page. The helpers read field text,
 * click the remove button found in the window's decor view, and read a field's border stroke
 * colour from its GradientDrawable.
 */
package com.seldevia.solving_math_master_project_android

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.seldevia.solving_math_master_project_android.AppTestSupport.calculate
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.setWifi
import com.seldevia.solving_math_master_project_android.AppTestSupport.type
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import com.seldevia.solving_math_master_project_android.service.ApiService
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import java.io.IOException
import java.net.ServerSocket
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculationScreenJobTest {
    @Before
    fun setUp() = AppTestSupport.resetApp()

    private fun MainActivity.field(id: Int) = findViewById<EditText>(id)
    private fun MainActivity.text(id: Int) = field(id).text.toString()

    /**
     * The remove button is looked up from the decor view, and the click must report that a
     * listener ran.
     */
    private fun MainActivity.remove() = assertTrue(window.decorView.findViewById<View>(R.id.removeButton).performClick())

    private fun strokeOf(field: EditText) = shadowOf(field.background as GradientDrawable).strokeColor

    @Test
    fun keypadTypesIntoTheFocusedFieldAndThePopupSetsTheOperator() {
        setWifi(true)
        val activity = launch().get()
        // Keys traced: "1.5" and two backspaces leave "1", then "/2" gives "1/2".
        activity.type(R.id.editTextA, "1.5<</2")
        assertEquals("1/2", activity.text(R.id.editTextA))
        // Two backspaces leave "1", and "-" adds a leading minus, giving "-1"; the next "-" takes
        // it off again.
        activity.type(R.id.editTextA, "<<-")
        assertEquals("-1", activity.text(R.id.editTextA))
        activity.type(R.id.editTextA, "-")
        assertEquals("1", activity.text(R.id.editTextA))
        // Typing into B and C leaves A unchanged, and D is still enabled with three fields filled.
        activity.type(R.id.editTextB, "2")
        activity.type(R.id.editTextC, "3")
        assertEquals("1", activity.text(R.id.editTextA))
        assertTrue(activity.field(R.id.editTextD).isEnabled)
        activity.findViewById<Button>(R.id.button_math_operator).performClick()
        val popup = shadowOf(activity.application).latestPopupWindow
        val options = popup.contentView.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("+", "-", "·", ":"), (0 until options.count).map { options.getItemAtPosition(it) })
        // Position 3 is ":"; choosing it closes the popup and puts the symbol on the operator
        // button.
        options.performItemClick(null, 3, 3)
        assertFalse(popup.isShowing)
        assertEquals(":", activity.findViewById<Button>(R.id.button_math_operator).text.toString())
        // Only D gets new input, and A to C keep 1, 2 and 3. For division the first stored step
        // title is the untranslated key multiplyByReciprocal.
        activity.calculate("", "", "", "4")
        val steps = ViewModelProvider(activity)[StorageViewModel::class.java]
        waitFor { steps.solutionSteps != null }
        assertEquals("Step 1    multiplyByReciprocal", steps.solutionSteps!![0]["title"])
    }

    @Test
    fun serverErrorMarksTheFieldAndNoNetworkSendsNothing() {
        setWifi(true)
        val activity = launch().get()
        // A 0 in B makes the server answer with the zero-denominator error, which marks B in the
        // error colour while A keeps the normal border.
        activity.calculate("1", "0", "4", "7")
        waitFor { ShadowToast.showedToast("The denominator must not be 0.") }
        assertEquals(activity.getColor(R.color.fixedTextFieldBorderColorError), strokeOf(activity.field(R.id.editTextB)))
        assertEquals(activity.getColor(R.color.dynamicTextFieldBorderColor), strokeOf(activity.field(R.id.editTextA)))

        setWifi(false)
        // A listening socket with a short accept timeout. Any request from the app would let
        // accept succeed, so the timeout proves no connection was made while the network was off.
        ServerSocket(0).use { probe ->
            probe.soTimeout = 500
            System.setProperty("soma.api.url", "http://127.0.0.1:${probe.localPort}/none")
            // "<5" replaces the 0 in B, so only the missing network stops the request.
            activity.type(R.id.editTextB, "<5")
            activity.findViewById<Button>(R.id.button_calculate).performClick()
            waitFor { ShadowToast.showedToast(activity.getString(R.string.noInternet)) }
            assertThrows(SocketTimeoutException::class.java) { probe.accept() }
        }
        // an error status is a failure, not an empty answer
        assertThrows(IOException::class.java) { ApiService.makePostRequest("http://127.0.0.1:${AppTestSupport.server.port}/none", "{}") }
        // With no answer, the pager stays on the input page.
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.mainViewPager).currentItem)
    }

    @Test
    fun removeClearsFieldsStepsAndTabsOnBothPages() {
        setWifi(true)
        val activity = launch().get()
        val pager = activity.findViewById<ViewPager2>(R.id.mainViewPager)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val model = ViewModelProvider(activity)[StorageViewModel::class.java]
        val fields = { listOf(R.id.editTextA, R.id.editTextB, R.id.editTextC, R.id.editTextD).joinToString("") { activity.text(it) } }
        // Waits for the page, an idle scroll and visible tabs, so remove runs only once the pager
        // has fully settled.
        fun settleOn(page: Int) = waitFor { pager.currentItem == page && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && tabs.visibility == View.VISIBLE }
        activity.calculate("1", "5", "4", "7")
        settleOn(1)
        // Remove on the solution page returns to page 0, empties all four fields, clears the steps
        // and hides the tabs.
        activity.remove()
        waitFor { pager.currentItem == 0 && fields().isEmpty() }
        assertNull(model.solutionSteps)
        assertEquals(View.GONE, tabs.visibility)

        activity.calculate("1", "5", "4", "7")
        settleOn(1)
        assertTrue(activity.findViewById<FloatingActionButton>(R.id.fabShare).isEnabled)
        // On the second round, remove is used from the input page and must have the same effect at
        // once, with no waiting.
        pager.currentItem = 0
        settleOn(0)
        activity.remove()
        assertEquals("", fields())
        assertNull(model.solutionSteps)
        assertEquals(View.GONE, tabs.visibility)
    }
}
