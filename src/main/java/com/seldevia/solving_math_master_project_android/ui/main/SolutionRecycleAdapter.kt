/*
 * Shows a solution as a vertical list with one row per step, then a single trailing row of
 * tutorial videos. Each step row takes a map with "title" and "latexString" entries. The title is
 * translated, and the LaTeX is localized and then rewritten by correct() until a pass changes
 * nothing. The trailing row depends on the shared StorageViewModel for its tutorial URLs and
 * YouTube consent state, and it hosts a nested horizontal VideoAdapter. The touch listeners switch
 * the shared mainViewPager's isUserInputEnabled on or off, so a horizontal swipe goes either to an
 * inner scroller or to the pager.
 */
package com.seldevia.solving_math_master_project_android.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.ItemSolutionStepBinding
import com.seldevia.solving_math_master_project_android.databinding.ItemVideoCollectionBinding
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.LanguageManager
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.manager.TouchManager
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingManager
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingType
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

/**
 * A null solutionSteps array yields zero rows, so not even the video row is shown; an empty array
 * yields only the video row.
 */
class SolutionRecycleAdapter (
    private var solutionSteps: Array<Map<String, String>>?,
    private val context: Context,
    private val videoFullScreenView: FrameLayout,
    private val solutionRecyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Step rows fill positions 0 to count-1, and the video row sits at position count.
         */
        const val TYPE_SOLUTION_STEP = 1
        const val TYPE_VIDEO_COLLECTION = 2
    }

    fun updateSolutionSteps(newSolutionSteps: Array<Map<String, String>>?) {
        // Check if the new data is actually different
        if (newSolutionSteps.contentEquals(this.solutionSteps)) {
            return // If it's the same, do nothing
        }

        this.solutionSteps = newSolutionSteps
        // The row count changes with the array, and the video row's position moves with it, so
        // every row is rebound rather than updated one by one.
        notifyDataSetChanged()

        // Clearing the list with null empties it without scrolling.
        if (newSolutionSteps != null) {
            solutionRecyclerView.smoothScrollToPosition(0) // Scroll to top if steps are updated
        }
    }

    override fun getItemCount(): Int {
        // For example, 3 steps give 4 items: steps at 0 to 2 and the video row at 3.
        return solutionSteps?.count()?.plus(1)
            ?: 0 // Add one for the video collection, or zero if not initialised yet
    }

    override fun getItemViewType(position: Int): Int {
        // Check if current position is addressing the video collection
        val videoCollectionPosition = solutionSteps?.count()

        // When solutionSteps is null every position reports a step type, but getItemCount is then
        // 0, so no position is ever asked for.
        if (videoCollectionPosition != null && position == videoCollectionPosition) {
            return TYPE_VIDEO_COLLECTION
        }

        // Else show the solution steps
        return TYPE_SOLUTION_STEP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId =
            if (viewType == TYPE_VIDEO_COLLECTION) R.layout.item_video_collection else R.layout.item_solution_step
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return if (viewType == TYPE_VIDEO_COLLECTION) {
            VideoCollectionViewHolder(view)
        } else {
            SolutionStepViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class rather than the position decides which setup runs, matching the type
        // chosen in onCreateViewHolder.
        if (holder is SolutionStepViewHolder) {
            setupSolutionStep(holder.binding, position)
        } else if (holder is VideoCollectionViewHolder) {
            setupVideoCollection(holder.binding, holder.itemView)
        }
    }

    inner class SolutionStepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder and reused on every rebind, so each setup method
         * must overwrite all state it sets.
         */
        var binding: ItemSolutionStepBinding = ItemSolutionStepBinding.bind(view)
    }

    inner class VideoCollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var binding: ItemVideoCollectionBinding = ItemVideoCollectionBinding.bind(view)
    }

    //HOLDER SETUPS

    // Setup Solution Step

    private fun setupSolutionStep(withBinding: ItemSolutionStepBinding, inPosition: Int) {
        // This requires a non-null array and a step position. The !! on latexString throws if a
        // step lacks that key, while a missing title is passed on as null.
        val stepData = solutionSteps!![inPosition]
        val title = stepData["title"]

        val translatedTitle = LanguageManager.translateTitle(title, context)

        val latex = stepData["latexString"]!!
        val localizedLatex = LanguageManager.localizeKeys(latex, context)
        // Localization runs before correction, so correct() also rewrites any text the localized
        // keys insert.
        val correctedLatex = correct(localizedLatex)

        withBinding.textView.text = translatedTitle
        withBinding.latexView.setFontSize(50f)
        withBinding.latexView.setLatex(correctedLatex)

        // setOnTouchListener replaces the previous listener, so repeated binds of a recycled row
        // do not add up.
        setupSolutionStepTouchBehaviour(withBinding)

        ColorManager.setupColorsForSubviews(withBinding.root)
    }

    /**
     * Repeats the passes until one leaves the string unchanged. For example, "x + -3.0" becomes "x
     * + -3" after the trailing ".0" is dropped and then "x -3" through "+ -" → "-"; the next pass
     * changes nothing and the loop ends.
     */
    private fun correct(latexString: String): String {
        var originalString = latexString
        var currentString = latexString

        do {
            originalString = currentString

            // The bracket steps stay stable on later passes. "\left(" is wrapped again into
            // "\left\left(" and then collapsed back by the following replace, so they alone never
            // keep the loop running.
            currentString = currentString
                .replace("  ", " ")
                .replace("\\quad", "\\quad ")
                .replace(". ", " ")
                .replace("(", "\\left(")
                .replace(")", "\\right)")
                .replace("\\left\\left", "\\left")
                .replace("\\right\\right", "\\right")
                .replace(" 1x", "x")
                .replace(" 0x", "")
                .replace(".0\\quad", "\\quad")

            // Deletion of '.0' at the end of the string
            if (currentString.endsWith(".0")) {
                // For example, "10.0" ends as "10" here.
                currentString = currentString.dropLast(2)
            }

            // Deletion of the first '.0' which isn't followed by a digit
            val range = Regex("\\.0(?!\\d)").find(currentString)?.range?.first ?: -1
            // Only the first ".0" not followed by a digit is removed per pass, and the loop picks
            // up the rest. For example, "1.0+2.0x" becomes "1+2.0x" on the first pass and "1+2x"
            // on the second.
            if (range != -1) {
                val rangeEnd = range + 2
                if (rangeEnd < currentString.length) {
                    if (!currentString[rangeEnd].isDigit()) {
                        currentString = currentString.replaceRange(range, rangeEnd, "")
                    }
                } else {
                    currentString = currentString.replaceRange(range, rangeEnd, "")
                }
            }

            // Sign Replacements
            currentString = currentString
                .replace("+-", "-")
                .replace("-+", "-")
                .replace("+ -", "-")
                .replace("- +", "-")
                .replace("+ +", "+")
                .replace("++", "+")
                .replace("--", "+")
                .replace("- -", "+")
                .replace("*", "\\cdot ")
                .replace("= +", "=")
                .replace("=+", "=")

            // Specific Replacements
            if (currentString.startsWith("I\\right)")) {
                // These numeral checks only look at the string's start, yet replace() rewrites
                // every occurrence. They undo the "\right)" wrap on a leading label, so "I)" stays
                // "I)" on every pass, and the loop still settles.
                currentString = currentString.replace("I\\right)", "I)")
            }
            if (currentString.startsWith("II\\right)")) {
                currentString = currentString.replace("II\\right)", "II)")
            }
            if (currentString.startsWith("III\\right)")) {
                currentString = currentString.replace("III\\right)", "III)")
            }
            if (currentString.startsWith("IV\\right)")) {
                currentString = currentString.replace("IV\\right)", "IV)")
            }
            if (currentString.startsWith("V\\right)")) {
                currentString = currentString.replace("V\\right)", "V)")
            }
            if (currentString.startsWith("VI\\right)")) {
                currentString = currentString.replace("VI\\right)", "VI)")
            }
            if (currentString.startsWith("VII\\right)")) {
                currentString = currentString.replace("VII\\right)", "VII)")
            }
            if (currentString.startsWith("VIII\\right)")) {
                currentString = currentString.replace("VIII\\right)", "VIII)")
            }
            if (currentString.startsWith("IX\\right)")) {
                currentString = currentString.replace("IX\\right)", "IX)")
            }
            if (currentString.startsWith("X\\right)")) {
                currentString = currentString.replace("X\\right)", "X)")
            }

        } while (originalString != currentString)

        // This runs once after the loop, because "\;\color" still contains "\color" and would grow
        // on every pass, so the string would never settle.
        return currentString.replace("\\color", "\\;\\color")
    }

    private fun setupSolutionStepTouchBehaviour(withBinding: ItemSolutionStepBinding) {
        // Handle swipes on the horizontal scroll view
        withBinding.horizontalScrollView.setOnTouchListener { _, event ->
            val (_, isSwipingRight, isMoving) = TouchManager.getSwipeDirections(event)

            // Returning false on non-moving events lets the scroll view handle touch-down and
            // release itself.
            if (!isMoving) {
                return@setOnTouchListener false
            } // Let default horizontal scrolling occur

            // Only a right swipe with the content already at its left edge hands the gesture to the
            // main pager. Every other case turns pager input off so the scroll view keeps the
            // gesture.
            if (isSwipingRight && !withBinding.horizontalScrollView.canScrollHorizontally(-1)) {
                StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = true
                // Consuming the event here stops the scroll view from taking a right swipe it
                // cannot scroll anyway.
                true // Handle swipe to the previous page when at the start
            } else {
                StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = false
                false // Allow default horizontal scrolling for other cases
            }
        }

        // Handle swipes on the text view
        withBinding.textView.setOnTouchListener { _, event ->
            val (isVerticalSwipe, _, isMoving) = TouchManager.getSwipeDirections(event)

            // The text view consumes every event, moving or not, so nothing under it reacts.
            if (!isMoving) {
                return@setOnTouchListener true // Consume event to block all scrolling
            }

            // A vertical swipe leaves the pager's input state as it was.
            if (!isVerticalSwipe) {
                StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled =
                    true // Let the pager take a horizontal swipe
            }
            true // Consume the event to block further propagation
        }

    }

    // Setup Video Collection

    private fun setupVideoCollection(withBinding: ItemVideoCollectionBinding, itemView: View) {
        // Without tutorial URLs the row is hidden but still given half the list's height. A row
        // rebound once URLs exist is shown again.
        if (StorageViewModel.sharedInstance.localizedTutorialUrls.isEmpty()) {
            itemView.visibility = View.GONE
            val layoutParams = itemView.layoutParams
            // Integer division of the list's current height: a list of 1001 px gives 500. Before
            // the list is laid out its height is 0.
            layoutParams.height = solutionRecyclerView.height / 2
            itemView.layoutParams = layoutParams
        } else {
            itemView.visibility = View.VISIBLE
            // All listeners, adapters and colours are set only when URLs exist, so a hidden row
            // keeps whatever an earlier bind gave it.
            withBinding.titleLabel.text =
                LanguageManager.translateKey("recommendedVideoIfUnclear", context)

            // Setup actions
            setupButtonClicks(withBinding)

            setupBlockingView(withBinding)

            setupVideoAdapter(withBinding)

            setupVideoCollectionTouchBehaviour(withBinding)

            // Setup color scheme
            ColorManager.setupColorsForSubviews(withBinding.root)

        }
    }

    private fun setupButtonClicks(withBinding: ItemVideoCollectionBinding) {
        withBinding.privacyButton.setOnClickListener {
            // The banner on the blocking view opens the same popup, so both routes update the lock
            // state the same way.
            presentDsgvo(withBinding)
        }

        withBinding.manualButton.setOnClickListener{
            // A new OnboardingManager is created on every tap.
            val onboardingManager = OnboardingManager()
            onboardingManager.startOnboarding(OnboardingType.YOUTUBE, context)
        }
    }

    private fun setupVideoAdapter(withBinding: ItemVideoCollectionBinding) {
        // The last index is the video row's own position, for example 3 when there are 3 steps.
        val videoAdapter = VideoAdapter(
            context, videoFullScreenView, solutionRecyclerView,
            // Position of Videos is last
            this.itemCount - 1
        )

        // URLs are loaded into the adapter before it is attached to the nested list.
        videoAdapter.updateVideoUrls()

        // Each bind gives the nested list a new layout manager and a new adapter.
        withBinding.videoRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        withBinding.videoRecyclerView.adapter = videoAdapter
    }

    private fun setupBlockingView(withBinding: ItemVideoCollectionBinding) {
        withBinding.blockingViewText.text = LanguageManager.translateKey("touchTounlock", context)
        withBinding.blockingViewTextBanner.setOnClickListener {presentDsgvo(withBinding)}

        // A null value counts as not accepted, which leaves the row locked.
        val isDsgvoAccepted = StorageViewModel.sharedInstance.isYoutubeDSGVOAccepted.value ?: false
        setupBlockingState(isDsgvoAccepted, withBinding)
    }

    private fun setupBlockingState(isDsgvoAccepted: Boolean, withBinding: ItemVideoCollectionBinding) {
        // Called from both the bind and the popup callbacks. Accepted shows the open lock and
        // hides the overlay; otherwise the closed lock and overlay are shown.
        if (isDsgvoAccepted) {
            val lockIcon = ContextCompat.getDrawable(context, R.drawable.icon_lock_open)
            withBinding.privacyButton.setImageDrawable(lockIcon)
            withBinding.blockingView.visibility = View.GONE
        } else {
            val lockIcon = ContextCompat.getDrawable(context, R.drawable.icon_lock_locked)
            withBinding.privacyButton.setImageDrawable(lockIcon)
            withBinding.blockingView.visibility = View.VISIBLE
        }
    }

    private fun setupVideoCollectionTouchBehaviour(withBinding: ItemVideoCollectionBinding) {
        // Handle swipes on the video recyclerView. Each bind replaces the listener of the bind
        // before, so they don't pile up on the row.
        (withBinding.videoRecyclerView.getTag(R.id.videoRecyclerView) as? RecyclerView.OnItemTouchListener)
            ?.let { withBinding.videoRecyclerView.removeOnItemTouchListener(it) }
        // Every path returns false, so this listener never claims the gesture. It only decides
        // whether the parent may intercept.
        val itemTouchListener = object: RecyclerView.OnItemTouchListener {
            // Returning false for non-moving events leaves touch-down and release to the nested
            // list.
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                val (isVerticalSwipe, isSwipingRight, isMoving) = TouchManager.getSwipeDirections(event)

                if (!isMoving) {
                    return false
                }

                // Do default behavior
                if (isVerticalSwipe) {
                    // A vertical swipe lets the parent intercept again and leaves scrolling to the
                    // solution list.
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }

                // Handle swipe to the previous page when swiping right at the start of the
                // collection
                if (isSwipingRight && !withBinding.videoRecyclerView.canScrollHorizontally(-1)) {
                    // At the left edge a right swipe is released to the parent, so the gesture can
                    // move on to the previous page.
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Otherwise the parent is blocked from intercepting, so the horizontal scroll
                    // of the videos isn't taken over mid-gesture.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }

                return false // Allow default horizontal scrolling
            }

            // This is left empty because onInterceptTouchEvent never returns true, so no events
            // arrive here.
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
        withBinding.videoRecyclerView.setTag(R.id.videoRecyclerView, itemTouchListener)
        withBinding.videoRecyclerView.addOnItemTouchListener(itemTouchListener)

        // Handle swipes on the collection title
        withBinding.titleLabel.setOnTouchListener { _, _ ->
            StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = true // Handle swipe to previous page

            // Any touch on the title turns pager input back on. Returning false leaves the event
            // to the title's default handling.
            false // Let default behavior occur
        }
    }

    //HOLDER ACTIONS

    private fun presentDsgvo(withBinding: ItemVideoCollectionBinding) {
        // The first callback puts this row into the unlocked state and the second into the locked
        // state. Both act on the binding captured when the listener was set.
        PermissionManager.presentYoutubePopup(
            context,
            {
                setupBlockingState(true, withBinding)
            },
            {
                setupBlockingState(false, withBinding)
            }
        )
    }


}
