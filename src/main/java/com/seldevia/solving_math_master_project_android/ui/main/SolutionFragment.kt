package com.seldevia.solving_math_master_project_android.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.FragmentSolutionBinding
import com.seldevia.solving_math_master_project_android.manager.AdManager
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.GoogleAds
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.manager.TouchManager
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SolutionFragment : Fragment() {

    private var mAdView: AdView? = null // banner ad view
    private val storageViewModel: StorageViewModel by activityViewModels()
    private lateinit var binding: FragmentSolutionBinding
    private lateinit var adapter : SolutionRecycleAdapter

    // METHOD - ON CREATE VIEW
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Binding has to exist before the setup calls, since they all read it.
        binding = FragmentSolutionBinding.inflate(layoutInflater, container, false)
        setupView()
        setupAdBanner()
        setupMenu()
        setupAdapter()
        setupButtons()

        return binding.root
    }

    // METHOD - ON RESUME
    override fun onResume() {
        // Steps that changed while this fragment was paused are pushed to the adapter and the
        // share button here.
        super.onResume()

        // Update the recycle adapter (if needed)
        adapter.updateSolutionSteps(storageViewModel.solutionSteps)
        binding.fabShare.isEnabled = storageViewModel.solutionSteps != null
    }

    // METHOD - SETUP VIEW
    private fun setupView () {
        ColorManager.setupColorsForSubviews(binding.root)
    }

    // METHOD - SETUP AD BANNER
    private fun setupAdBanner() {

        // Sanity check - Dont need to create a new banner ad
        if (mAdView != null)
        {
            // Stops a later call, such as a retry, from creating a second banner once one exists.
            return
        }

        // Sanity check - Is purchase flow pending?
        if (PermissionManager.isUmpPurchaseFlowPending())
        {
            // While a purchase flow is pending, this retries every 3000 ms on the main thread until
            // the view is destroyed, so the banner is only created once the flow is no longer
            // pending.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main)
            {
                // Try again later
                delay(3000)
                setupAdBanner()
            }
            return
        }

        mAdView = AdManager.setupAdBanner(binding.adContainer, GoogleAds.solutionBannerIdKey)
    }

    // METHOD - SETUP ADAPTER FOR RECYCLE VIEW
    private fun setupAdapter() {

        // Setup adapter for recycle view
        adapter = SolutionRecycleAdapter(storageViewModel.solutionSteps, requireContext(), binding.videoFullScreenView, binding.solutionRecyclerView)
        binding.solutionRecyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.solutionRecyclerView.adapter = adapter

        // Setup pause / resume scrolling of main view pager on swipe
        binding.solutionRecyclerView.setOnTouchListener { _, event ->

            // Get the swipe direction and see if the finger moves. Returning false here and below
            // leaves the event for the RecyclerView to handle as usual.
            val (isVerticalSwipe, _, isMoving) = TouchManager.getSwipeDirections(event)

            // If the finger does not move - Exit early
            if (!isMoving) {
                return@setOnTouchListener false
            }

            // A vertical swipe turns pager input off, so the main pager stops paging while the
            // list scrolls.
            StorageViewModel.sharedInstance.mainViewPager?.isUserInputEnabled = !isVerticalSwipe
            return@setOnTouchListener false
        }
    }

    // METHOD - SETUP BUTTONS
    private fun setupButtons() {
        // Sharing is only possible when solution steps exist.
        binding.fabShare.isEnabled = storageViewModel.solutionSteps != null
        binding.fabShare.setOnClickListener {
            Firebase.analytics.logEvent("user_action", bundleOf("button" to "share"))
            shareFunction()
        }
    }

    // METHOD - SETUP MENU
    private fun setupMenu() {

        val menuHost: MenuHost = requireActivity()
        // Tied to the view lifecycle, the items only show while RESUMED and are removed when the
        // view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

                // Add menu items here
                menuInflater.inflate(R.menu.menu_calculation, menu)
                ColorManager.setupColor(menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean
            {
                // Handle the menu selection
                return when (menuItem.itemId)
                {
                    R.id.removeButton ->
                    {
                        storageViewModel.removeSolutionSteps()
                        // The adapter is cleared directly, and the share button is re-checked
                        // against the emptied view model.
                        adapter.updateSolutionSteps(null)
                        binding.fabShare.isEnabled = storageViewModel.solutionSteps != null
                        storageViewModel.setIsRemoveTapped(true)

                        // This fragment must sit inside MainFragment, or the cast below throws.
                        // After removal the pager returns to page 0.
                        (parentFragment as MainFragment).binding.mainViewPager.setCurrentItem(0)
                        true
                    }
                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    // METHOD - SHARE FUNCTION
    private fun shareFunction() {

        // Convert recycle view into a bitmap
        val bitmap = saveCalculationAsBitmap()

        try {
            // Convert that bitmap into a file
            val file = File(requireContext().externalCacheDir, "calculation.png")
            val outputStream = FileOutputStream(file)
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            // Only the owner can read the file, so the receiving app reads it through the content
            // URI.
            file.setReadable(true, true)

            // Try and share this file
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // getUriForFile throws if this authority has no matching FileProvider covering the
            // cache path. That failure ends up in the catch below.
            val uri = FileProvider.getUriForFile(requireContext(), "com.seldevia.solving_math.simple_fraction_calculator.free.contentprovider", file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share image via"))
        }
        // Otherwise, print out the error
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // METHOD - SAVE CALCULATION AS BITMAP
    private fun saveCalculationAsBitmap(): Bitmap {

        // Width is measured EXACTLY and height UNSPECIFIED, so measuredHeight is the full content
        // height, not just the visible part. ARGB_8888 uses 4 bytes per pixel, so 1080 × 3000
        // needs about 13 MB.
        val recyclerView = binding.solutionRecyclerView

        // Scroll back to the top of the recycler view
        recyclerView.scrollToPosition(0)

        // Make sure we have access to the whole calculation
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Convert the recycle view into a bitmap and return it
        val bitmap = Bitmap.createBitmap(recyclerView.width, recyclerView.measuredHeight,
            Bitmap.Config.ARGB_8888)
        val bgColor = ContextCompat.getColor(requireContext(), R.color.dynamicBackgroundColor)
        // A new ARGB_8888 bitmap starts transparent, so the background is painted first. The fill
        // stays in the bitmap when the second Canvas draws over it.
        Canvas(bitmap).drawColor(bgColor)
        val canvas = Canvas(bitmap)
        recyclerView.draw(canvas)
        return bitmap
    }
}
