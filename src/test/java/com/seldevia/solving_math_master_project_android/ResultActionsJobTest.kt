/*
 * Robolectric tests for what the user can do with a finished result: share it as an image, and
 * rate the app. Both tests go through calculate(). It turns Wi-Fi on, launches the activity and
 * enters four inputs. It then waits until the pager is on page 1 and the solution list holds at
 * least three steps, the first of them laid out. Each test then reads the intents the activity
 * started, in order, through nextStartedActivity. The rating test also checks the store URI held
 * in store.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import android.widget.Button
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.seldevia.solving_math_master_project_android.AppTestSupport.calculate
import com.seldevia.solving_math_master_project_android.AppTestSupport.launch
import com.seldevia.solving_math_master_project_android.AppTestSupport.startedIntents
import com.seldevia.solving_math_master_project_android.AppTestSupport.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultActionsJobTest {
    /**
     * The store page that both the rating popup's Send button and the drawer's rating item must
     * open.
     */
    private val store = Uri.parse("market://details?id=com.seldevia.solving_math.simple_fraction_calculator.free")

    @Before
    fun setUp() = AppTestSupport.resetApp()

    private fun calculate(): MainActivity {
        AppTestSupport.setWifi(true)
        val activity = launch().get()
        activity.calculate("<1", "<5", "<4", "<7")
        waitFor { activity.findViewById<ViewPager2>(R.id.mainViewPager).currentItem == 1 }
        val steps = activity.findViewById<RecyclerView>(R.id.solutionRecyclerView)
        // Three items and a non-null first child mean the steps are bound and laid out. The share
        // test needs this to compare the image width with the list's width.
        waitFor { (steps.adapter?.itemCount ?: 0) >= 3 && steps.getChildAt(0) != null }
        activity.startedIntents()
        return activity
    }

    @Test
    fun shareWritesTheResultAsPngAndOffersItInAChooser() {
        val activity = calculate()
        activity.findViewById<FloatingActionButton>(R.id.fabShare).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT, so it is that inner
        // ACTION_SEND intent that carries the type and the stream.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val file = File(activity.externalCacheDir, "calculation.png")
        // The stream must be the FileProvider URI, under this authority, of calculation.png in the
        // external cache. A content URI lets the receiving app read the file without a raw file
        // path.
        assertEquals(FileProvider.getUriForFile(activity, "com.seldevia.solving_math.simple_fraction_calculator.free.contentprovider", file), uri)
        assertEquals("content", uri.scheme)
        val png = file.readBytes()
        assertEquals("\u0089PNG", String(png, 0, 4, Charsets.ISO_8859_1))
        val width = BitmapFactory.decodeByteArray(png, 0, png.size).width
        // Equal widths show the picture is drawn from the solution list at its on-screen size. For
        // example, a list 720 pixels wide must give a PNG 720 pixels wide.
        assertEquals(activity.findViewById<RecyclerView>(R.id.solutionRecyclerView).width, width)
    }

    @Test
    fun ratingPopupAfterTheCounterOpensTheStoreAndIsNotAskedAgain() {
        // countRating is set to 0 before launch, and the test expects the rating popup to be
        // showing after this single calculation.
        AppTestSupport.context.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE).edit()
            .putInt("countRating", 0).commit()
        val activity = calculate()
        val popup = shadowOf(activity.application).latestPopupWindow!!
        assertTrue(popup.isShowing)
        // Four stars and then Send must open the store, close the popup and store isRatingDone as
        // true.
        popup.contentView.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        popup.contentView.findViewById<Button>(R.id.btnSend).performClick()

        assertEquals(store, shadowOf(activity).nextStartedActivity.data)
        assertTrue(!popup.isShowing)
        assertEquals(true, activity.getSharedPreferences("calculationRoutine", Context.MODE_PRIVATE).getBoolean("isRatingDone", false))

        // Once rating is done, the drawer's rating item must start an ACTION_VIEW intent for the
        // store page directly.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.popup_rating, 0)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.data)
    }
}
