/*
 * Provides the two pages of the main pager, which MainFragment attaches to its ViewPager2.
 */
package com.seldevia.solving_math_master_project_android.ui.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seldevia.solving_math.pq_formula.CalculationFragment

class MainPageAdapter(mainFragment: MainFragment) : FragmentStateAdapter(mainFragment) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        // Only positions 0 and 1 occur, since getItemCount is 2; position 0 is the calculation
        // page.
        return if (position == 0) CalculationFragment() else SolutionFragment()
    }
}
