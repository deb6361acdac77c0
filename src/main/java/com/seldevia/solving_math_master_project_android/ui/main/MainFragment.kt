/*
 * Builds the main screen: two swipeable pages, one for calculation and one for the result, with a
 * tab strip and an action bar title. onCreateView inflates the binding first, because
 * setupViewPager, setupActionBar and the colour setup all read it. The tab strip is hidden until
 * the activity-scoped StorageViewModel holds solution steps. The pager is also stored on
 * StorageViewModel.sharedInstance so it can be reached from outside this fragment.
 */
package com.seldevia.solving_math_master_project_android.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.FragmentMainBinding
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel

class MainFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance.
     */
    private val storageViewModel: StorageViewModel by activityViewModels()

    lateinit var binding: FragmentMainBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Binding
        binding = FragmentMainBinding.inflate(layoutInflater, container, false)

        // ViewPager + TabLayout
        setupViewPager()
        setupActionBar()

        // Requires the host to be an AppCompatActivity, or the cast throws.
        ColorManager.setupColorsForFragmentMain(binding, activity as AppCompatActivity)


        return binding.root
    }

    private fun setupViewPager() {
        // ViewPager2 adapter
        binding.mainViewPager.adapter = MainPageAdapter(this)
        binding.mainViewPager.setCurrentItem(0)

        // Tab titles are picked by position: 0 gives the calculation title and 1 the result title,
        // matching MainPageAdapter's page order.
        TabLayoutMediator(binding.tabLayout, binding.mainViewPager) { tab, position ->
            tab.text = listOf(getString(R.string.CalculateTitle), getString(R.string.Result)
            )[position]
        }.attach()

        // Checked once when the view is created, so the tab strip's visibility does not change
        // here later.
        binding.tabLayout.visibility = if (storageViewModel.solutionSteps != null) View.VISIBLE else View.GONE

        // Speichere ViewPager im ViewModel für globale Steuerung
        StorageViewModel.sharedInstance.mainViewPager = binding.mainViewPager
    }

    private fun setupActionBar() {
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.title = getString(R.string.app_name) // MainFragment title
    }

}
