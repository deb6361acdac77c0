/*
 * The fragment gathers a calculation's inputs and operator, gets its solution JSON from a stored
 * history entry or from an API request, and passes it to the shared StorageViewModel before moving
 * the parent MainFragment's pager and tab bar. onCreateView runs the setup steps in a fixed order,
 * and ProductSetup.shared is bound to this binding first, because the keyboard, field tags and
 * TextFieldManager all read from it. The calculate action, wired through the keyboard, checks
 * connectivity and then looks up the history database on an IO coroutine. It makes the network
 * request only when no stored steps exist. Removal can come from the menu or, through the view
 * model's flag, when the fragment resumes.
 */
package com.seldevia.solving_math.pq_formula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.database.DBManager
import com.seldevia.solving_math_master_project_android.databinding.FragmentCalculationBinding
import com.seldevia.solving_math_master_project_android.manager.AdManager
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.GoogleAds
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.manager.TextFieldManager
import com.seldevia.solving_math_master_project_android.manager.ToastManager
import com.seldevia.solving_math_master_project_android.manager.error.ErrorManager
import com.seldevia.solving_math_master_project_android.service.ApiService
import com.seldevia.solving_math_master_project_android.service.HistoryService
import com.seldevia.solving_math_master_project_android.service.popup.showSelectionPopup
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import com.seldevia.solving_math_master_project_android.utils.SoMaOperatorType
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import com.seldevia.solving_math_master_project_android.utils.executeAsyncTask
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalculationFragment : Fragment() {

    private var mAdView: AdView? = null

    /**
     * Overwritten from the operator button's text in setupFromHistory and on each popup choice;
     * its latex feeds the database lookup key and its apiValue feeds the request parameters.
     */
    private var operatorType : SoMaOperatorType = SoMaOperatorType.PLUS

    private val storageViewModel: StorageViewModel by activityViewModels()

    private lateinit var binding: FragmentCalculationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCalculationBinding.inflate(layoutInflater, container, false)

        // ProductSetup must be initialised before setupView and setupInputFields, which use its
        // keyboard, fields and tags; the operator is read back in setupFromHistory only after the
        // history has had a chance to fill the views.
        setupProductConfig()
        setupAdBanner()
        setupView()
        setupInputFields()
        setupFromHistory()
        setupButtons()
        setupMenu()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A removal requested elsewhere is performed here; tappedRemoveButton clears the flag
        // again, so it runs once per request.
        if(storageViewModel.isRemoveTapped){
            tappedRemoveButton()
        }
    }

    // ------------------------- Setups -------------------------

    private fun setupProductConfig(){
        ProductSetup.shared.init(binding)
        HistoryService.setDefaultHistoryEntry(requireContext())
    }

    private fun setupAdBanner(){
        // Returns early once a banner exists, so the retry loop cannot load a second one.
        if(mAdView != null){return}

        // While the UMP purchase flow is pending, no banner is loaded. The check repeats every 3
        // seconds until the flow is no longer pending or the view is destroyed.
        if(PermissionManager.isUmpPurchaseFlowPending()){
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)           // wait a few seconds
                setupAdBanner()  // then try again
            }
            return
        }
        mAdView = AdManager.setupAdBanner(binding.adContainer, GoogleAds.calculationBannerIdKey)
    }

    private fun setupView(){
        ColorManager.setupColorsForSubviews(binding.root)
        binding.activityIndicator.visibility = View.GONE
        ProductSetup.shared.setKeyboard { tappedCalculateButton() }
    }

    private fun setupButtons() {
        binding.buttonMathOperator.setOnClickListener {
            // The third symbol is the middle dot; the !! on fromSymbol assumes every option
            // offered here maps to an operator type.
            val options = arrayOf("+", "-", "\u00b7", ":")
            showSelectionPopup(binding.buttonMathOperator, options, 200, requireContext()) { selectedOption ->
                binding.buttonMathOperator.text = selectedOption
                operatorType = SoMaOperatorType.fromSymbol(selectedOption)!!
            }
        }
    }

    private fun setupInputFields() {
        ProductSetup.shared.setTextFieldTags()
        TextFieldManager.init(ProductSetup.shared.allFields, requireContext(), ProductSetup.shared.getMaximumCountOfEnabledFields())
        TextFieldManager.enableFieldsToTopicRequirement()
    }

    private fun setupFromHistory() {
        HistoryService.setInputFromHistory(storageViewModel)
        // Reads the button text, which the history restore may have changed; the !! fails if that
        // text is not a recognised symbol.
        operatorType = SoMaOperatorType.fromSymbol(binding.buttonMathOperator.text.toString())!!
    }

    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_calculation, menu)
                ColorManager.setupColor(menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
                R.id.removeButton -> {
                    // Remove all textField texts
                    tappedRemoveButton()
                    true
                }

                else -> false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    // ------------------------- Tapped Actions -------------------------

    private fun tappedRemoveButton() {
        Firebase.analytics.logEvent("user_action", bundleOf("button" to "remove"))

        TextFieldManager.clearAllFields(withText = true)
        storageViewModel.removeSolutionSteps()
        ((parentFragment as MainFragment).binding.tabLayout).visibility = View.GONE
        storageViewModel.setIsRemoveTapped(false)
    }

    private fun tappedCalculateButton(){
        Firebase.analytics.logEvent("user_action", bundleOf("button" to "calculation"))

        if (!PermissionManager.isInternetAvailable(requireContext())) {
            ToastManager.makeToast(requireContext(), requireActivity().getString(R.string.noInternet))
            return
        }

        TextFieldManager.clearAllFields(withText = false)

        // The database read runs off the main thread; the LaTeX formula built from the current
        // inputs and operator is the lookup key.
        GlobalScope.launch(Dispatchers.IO) {
            val latexFormula = ProductSetup.shared.getLatexFormula(operatorType.latex)
            val dbEntry = DBManager.historyDao(requireContext()).getEntryWithRelations(latexFormula)

            // The API is called when there is no entry, no steps, or an empty JSON string;
            // otherwise the stored steps are reused without a network call. The !! throws if steps
            // exist but their JSON string is null.
            if (dbEntry?.solutionSteps == null || dbEntry.solutionSteps.jsonString!!.isEmpty()){
                makeApiCallForCalculation(latexFormula)
            } else {
                startCalculation(dbEntry.solutionSteps.jsonString!!, dbEntry.historyEntry.latex!!)
            }
        }
    }

    // ------------------------- API Calls -------------------------

    private fun makeApiCallForCalculation(latexString: String) {
        lifecycleScope.executeAsyncTask(
            onPreExecute = {  binding.activityIndicator.visibility = View.VISIBLE },
            doInBackground = {
                try {
                    // Parameters are built with the operator's apiValue, while the cache key used
                    // its latex form.
                    val params = ProductSetup.shared.getApiValues(operatorType.apiValue)
                    ApiService.makePostRequest(ProductSetup.shared.getApiUrl(), params)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // An IOException yields an empty result, which onPostExecute treats the same
                    // as a missing connection.
                    Firebase.analytics.logEvent("error_app", bundleOf("soma_api" to "IOException"))
                    ""
                }
            },
            onPostExecute = { result ->
                binding.activityIndicator.visibility = View.GONE
                if (result.isEmpty()) {
                    // Same toast as the connectivity check in tappedCalculateButton, so failed
                    // requests and missing internet look alike to the user.
                    ToastManager.makeToast(requireContext(), requireActivity().getString(R.string.noInternet))
                } else {
                    startCalculation(result, latexString)
                }
            }
        )
    }

    // ----------------------- Helpers -----------------------

    private fun startCalculation(solutionString: String, latexString: String){
        // Posted to the UI thread because the cached branch calls this from the IO coroutine, and
        // the view model and views are updated here.
        requireActivity().runOnUiThread {
            // Returns null on success; a non-null error is handed to ErrorManager together with
            // all text fields.
            val error = storageViewModel.setSolutionStepsFrom(solutionString)

            if(error != null){
                ErrorManager.makeErrorCall(error, TextFieldManager.allFields, context)
            } else {
                (parentFragment as MainFragment).binding.mainViewPager.setCurrentItem(1)
                ((parentFragment as MainFragment).binding.tabLayout).visibility = View.VISIBLE
                StorageViewModel.sharedInstance.updateCounter(requireView())

                // Saved only after the steps parsed without error, so the next calculation of the
                // same formula takes the stored branch in tappedCalculateButton.
                HistoryService.saveInputInHistory(requireContext(), latexString, solutionString)
            }
        }
    }
}
