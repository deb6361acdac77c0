/*
 * Lists stored history entries and opens a tapped one in MainFragment through the activity-scoped
 * StorageViewModel. onCreateView binds the layout and sets up the menu, the action bar and the row
 * dividers once. The list itself is rebuilt on every onResume: the database query runs on the IO
 * dispatcher and the adapter is built on the main thread. The remove-all menu item clears the
 * database and then rebuilds the list the same way.
 */
package com.seldevia.solving_math_master_project_android.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.MainActivity
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.databinding.FragmentHistoryBinding
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment : Fragment(), MenuProvider {

    private lateinit var binding: FragmentHistoryBinding
    /**
     * Because the model is scoped to the activity, the entry set here is still held after this
     * fragment is replaced.
     */
    private val storageViewModel: StorageViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryBinding.inflate(layoutInflater, container, false)

        setupMenu()
        setupActionBar()
        setupTableRowDivider()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt here instead of in onCreateView, so returning to this screen shows
        // entries added or removed elsewhere.
        setupAdapter()
    }

    /**
     * The provider is tied to the view lifecycle at RESUMED, so the menu shows only while this
     * view is resumed and is removed with the view.
     */
    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    private fun setupActionBar() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.supportActionBar?.title = getString(R.string.History)
        ColorManager.setupColor(appCompatActivity.supportActionBar)
    }

    private fun setupAdapter() {
        // The database query runs off the main thread. Views are touched only back on the main
        // thread, and not at all once the view is destroyed, which cancels the work.
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The query uses the context captured before the launch rather than calling
            // requireContext on the IO thread.
            val entries =
                DBManager.historyDao(context).getHistoryEntriesWithRelations()

            withContext(Dispatchers.Main) {
                // With reverse layout the rows appear in the opposite of query order; for example,
                // entries A, B, C show from top to bottom as C, B, A.
                val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
                layoutManager.reverseLayout = true
                layoutManager.stackFromEnd = true
                binding.recyclerView.layoutManager = layoutManager
                // The adapter and this click handler hold the same list, so the position passed in
                // indexes it directly.
                binding.recyclerView.adapter = HistoryRecycleAdapter(entries) {

                    Firebase.analytics.logEvent(
                        "user_action",
                        bundleOf(
                            "button" to "history_entry"
                        )
                    )

                    val selectedEntry = entries[it]
                    // The entry is stored before the fragment switch, so it is already set when
                    // MainFragment is created.
                    storageViewModel.setHistoryEntry(selectedEntry)

                    (requireActivity() as MainActivity).showFragment(MainFragment())
                }
            }
        }
    }

    private fun setupTableRowDivider() {
        val context = binding.recyclerView.context
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.shape_item_session_divider
        )
        // The double-bang throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(dividerDrawable!!)

        // The decoration is added only here, once per view; setupAdapter adds none, so repeated
        // reloads do not stack dividers.
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }


    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_history, menu)
        // ColorManager colors the menu items after they are inflated.
        ColorManager.setupColor(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {
            R.id.removeAllButton -> {
                Firebase.analytics.logEvent(
                    "user_action",
                    bundleOf(
                        "button" to "remove_history"
                    )
                )

                val context = requireContext()
                // Clearing runs on IO, and then setupAdapter runs its own IO query, so the list is
                // rebuilt from the emptied database.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    DBManager.clearAll(context)
                    withContext(Dispatchers.Main) { setupAdapter() }
                }

            }
        }
        return false
    }
}
