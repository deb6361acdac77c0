/*
 * Hosts the app's main screen. It inflates the layout and wires a navigation drawer whose items
 * swap fragments, start purchases, onboarding or consent popups, or open other apps listed by
 * remote config. onCreate runs the one-time setup steps in a fixed order. onStart runs again on
 * every return to the screen, reloading the remote-config app list and retrying the banner ad, and
 * both steps guard against building things twice. Ads start only from consent callbacks, and the
 * banner waits while PermissionManager reports a pending flow.
 */
package com.seldevia.solving_math_master_project_android

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.SubMenu
import android.view.WindowManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.databinding.ActivityMainBinding
import com.seldevia.solving_math_master_project_android.manager.AdManager
import com.seldevia.solving_math_master_project_android.manager.ColorManager
import com.seldevia.solving_math_master_project_android.manager.GoogleAds
import com.seldevia.solving_math_master_project_android.manager.LanguageManager
import com.seldevia.solving_math_master_project_android.manager.PermissionManager
import com.seldevia.solving_math_master_project_android.manager.PurchaseManager
import com.seldevia.solving_math_master_project_android.manager.RemoteConfigManager
import com.seldevia.solving_math_master_project_android.manager.RequestCode
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingManager
import com.seldevia.solving_math_master_project_android.manager.onboarding.OnboardingType
import com.seldevia.solving_math_master_project_android.service.RatingService
import com.seldevia.solving_math_master_project_android.ui.history.HistoryFragment
import com.seldevia.solving_math_master_project_android.ui.main.MainFragment
import com.seldevia.solving_math_master_project_android.utils.StorageViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in setupBinding, which must run before any other setup step that touches the
     * drawer, navigation view or ad container.
     */
    private lateinit var binding: ActivityMainBinding;
    /**
     * Created in setupDrawerCalling during onCreate, so it is initialized before
     * onOptionsItemSelected can use it.
     */
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle;
    /**
     * Stays null until a banner is built; once it is set, later setupAdBanner calls from onStart
     * return at once instead of adding a second banner.
     */
    private var mAdView: AdView? = null;
    /**
     * Keeps the remote-config submenu so that repeated callbacks refill the same submenu instead
     * of appending a new one.
     */
    private var otherAppsMenu: SubMenu? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate.
        installSplashScreen();
        super.onCreate(savedInstanceState);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // log whether this is the first start (consent not yet accepted)
        if (StorageViewModel.sharedInstance.isDSGVOAccepted.value == true) {
            // Only a value of exactly true counts as a normal start; false or null takes the
            // first-start branch, which also records the device language.
            Firebase.analytics.logEvent("user_action", bundleOf(
                "app_start" to "normal"
            ))
        } else {
            Firebase.analytics.logEvent("user_action", bundleOf(
                "app_start" to "first"
            ))
            Firebase.analytics.logEvent("language_key", bundleOf(
                "key" to Locale.getDefault().language
            ))
        }

        // invoked stuff
        setupBinding();
        // Prepares preferences and colors before setupDrawerCalling calls ColorManager.setupColor
        // and before the drawer listener reads StorageViewModel.
        setupUtils();
        setupDrawerCalling();
        setupInAppPurchase();
        setupDrawerActions();
        setupLeftMenu();

        startOnboarding();

        requestPermissions();
    }

    /**
     * Runs on every start, not just the first, so the other-apps menu and the banner are retried
     * each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart();
        setupDataFromRemoteConfig();
        setupAdBanner();
    }

    override fun onDestroy() {
        // Closes the purchase connection before the activity is torn down.
        PurchaseManager.closeConnection();
        super.onDestroy();
    }

    private fun startOnboarding() {
        OnboardingManager().startOnboarding(OnboardingType.INTRO, this, true);
    }


    private fun requestPermissions() {
        // setupAds runs only from this callback, so ads start after the consent step reports back.
        PermissionManager.initiateUmpConsent(this) {
            setupAds();
        };

        // Results for both requests arrive in onRequestPermissionsResult.
        PermissionManager.requestPermission(RequestCode.Internet, this);
        PermissionManager.requestPermission(RequestCode.AccessNetworkState, this);
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty result array is treated as a denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            println("Permission has been denied by user");
        } else {
            println("Permission has been granted by user");
        }
    }

    /**
     * Called from the startup consent callback and again from the drawer's consent popup, so it
     * can run more than once; it sets GoogleAds.context before starting AdManager.
     */
    public fun setupAds() {
        GoogleAds.context = this;
        AdManager.start(this)
        AdManager.setupInterstitial();
    }

    private fun setupUtils() {
        StorageViewModel.sharedInstance.setupPreferences(this);
        ColorManager.setupManager(this, resources);
    }

    private fun setupDataFromRemoteConfig() {
        // The callback's JSONArray of other apps goes straight into the drawer submenu.
        RemoteConfigManager.setupRemoteConfig(this) {
            setupLeftMenuLinkings(it);
        };
    }

    private fun setupLeftMenu() {
        // The paid version has nothing to buy or restore, so both purchase entries are hidden.
        if (StorageViewModel.isPaidAppVersion()) {
            binding.navigationView.menu.findItem(R.id.remove_ads).isVisible = false;
            binding.navigationView.menu.findItem(R.id.restore_purchase).isVisible = false;
        }
    }

    private fun setupAdBanner() {
        if(mAdView != null) {
            return;
        }
        // While the flow is pending, this re-checks every 3 seconds until the activity is
        // destroyed; each retry passes the mAdView guard again.
        if (PermissionManager.isUmpPurchaseFlowPending()) {
            // retry once the consent/purchase flow had time to finish
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000);
                setupAdBanner();
            }

            return;
        }
        // Builds the banner only once the pending flow is over, placing it in adContainer under
        // the left-menu banner id key.
        mAdView = AdManager.setupAdBanner(binding.adContainer, GoogleAds.leftMenuBannerIdKey);
    }

    private fun setupLeftMenuLinkings(somaApps: JSONArray) {
        // An empty list returns early and leaves any submenu built on an earlier start unchanged.
        if (somaApps.length() == 0) return;

        // onStart calls this on every return to the activity, so the submenu is made once and
        // refilled each time.
        val subMenu: SubMenu = otherAppsMenu ?: binding.navigationView.menu.addSubMenu(getString(R.string.Otherapps));
        otherAppsMenu = subMenu;
        subMenu.clear();
        for (key in 0..somaApps.length()-1) {
            val data: JSONObject = somaApps.getJSONObject(key);
            // Each entry with shouldShow true becomes an item whose id is its index in the array.
            // For [A hidden, B, C], the items get ids 1 and 2, which the drawer listener passes to
            // getSomaApp.
            if (!data.getBoolean("shouldShow")) continue;

            val appName: JSONObject = data.getJSONObject("appName");
            // Falls back to the default language when appName has no non-null entry for the device
            // language. For example, a device set to "de" with only an "en" name uses the default
            // language's key.
            val userLanguage: String = if (appName.isNull(LanguageManager.getDeviceLanguage())) LanguageManager.getDefaultLanguage() else LanguageManager.getDeviceLanguage();
            val userName: String = appName.getString(userLanguage);

            // Skips the entry named like this app, so the app does not list itself.
            if (userName == getString(R.string.app_name)) continue;
            // Group 1 tells the drawer listener that the item is a remote app, not a built-in
            // action.
            subMenu.add(1, key, 0, userName).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }

        // add empty space at end of submenu
        for (key in 0..1) {
            // Two disabled blank items pad the end of the submenu; because they are disabled, they
            // cannot be selected.
            subMenu.add(0,0,0, "").isEnabled = false;
        }
    }

    private fun setupBinding() {
        binding = ActivityMainBinding.inflate(layoutInflater);
        setContentView(binding.root);
    }

    private fun setupDrawerCalling() {
        actionBarDrawerToggle = ActionBarDrawerToggle(this, binding.mainDrawer, R.string.open, R.string.Close);
        binding.mainDrawer.addDrawerListener(actionBarDrawerToggle);
        // Aligns the drawer indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        ColorManager.setupColor(actionBarDrawerToggle);

        // Shows the home button, whose clicks the toggle handles in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
    }

    private fun setupInAppPurchase() {
        PurchaseManager.setupInAppPurchase(this);
    }

    private fun setupDrawerActions() {
        binding.navigationView.setNavigationItemSelectedListener {

            println(it.groupId);
            println(it.itemId);

            // Group 0 holds the built-in menu entries; group 1 holds the apps added by
            // setupLeftMenuLinkings.
            if (it.groupId == 0) {
                when (it.itemId) {
                    R.id.calculation -> {
                        showFragment(MainFragment());
                        binding.mainDrawer.closeDrawer(GravityCompat.START);
                    }
                    R.id.popup_rating -> {
                        RatingService().rateApp(this);
                    }

                    R.id.discord -> {
                        openDiscord();
                    }

                    R.id.remove_ads -> {
                        PurchaseManager.makePurchase();
                    }
                    R.id.restore_purchase -> {
                        // restorePurchases is a suspending call; runBlocking waits for it on the
                        // calling thread before the listener returns.
                        runBlocking {
                            PurchaseManager.restorePurchases();
                        }
                    }
                    R.id.introduction -> {
                        OnboardingManager().startOnboarding(OnboardingType.INTRO, this@MainActivity);
                    }
                    R.id.popup_dsgvo -> {
                        // The consent popup chains into UMP consent, and only then re-runs
                        // setupAds.
                        PermissionManager.presentDsgvoPopup(this@MainActivity, false) {
                            PermissionManager.presentUmpConsent(this@MainActivity) {
                                setupAds();
                            }
                        }

                    }
                    R.id.history -> {
                        showFragment(HistoryFragment());
                        binding.mainDrawer.closeDrawer(GravityCompat.START);
                    }
                }
            }
            else if (it.groupId == 1) {
                // open other apps from list from remote config
                val appIdObject: JSONArray? =  StorageViewModel.sharedInstance.getSomaApp(it.itemId)?.getJSONArray("appIdentifiers");
                // Index 1 of appIdentifiers is opened in the paid version and index 0 in the free
                // version.
                openApp(appIdObject!![if (StorageViewModel.isPaidAppVersion()) 1 else 0].toString());
            }
            // Returning true for every item marks the tapped item as selected.
            true
        }
    }

    //Show the navigation drawer by calling the open drawer function
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home-button clicks to open or close the drawer; any other item goes
        // to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true;

        return super.onOptionsItemSelected(item);
    }

    //Open another app by its package name, or its store page if it is not installed
    private fun openApp(withPackageName: String) {

        // Sender and receiver are logged as two separate events with the same name.
        Firebase.analytics.logEvent("open_other_app", bundleOf(
            "sender" to "pq_pro"
        ))
        Firebase.analytics.logEvent("open_other_app", bundleOf(
            "receiver" to withPackageName
        ))

        //try to start the app
        val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(withPackageName);
        // getLaunchIntentForPackage returns null when no launchable app with that package is
        // found, so the user is sent to its store page instead.
        if (launchIntent != null) startActivity(launchIntent)
        else {
            //go to store
            val intent: Intent = Intent(Intent.ACTION_VIEW);
            // The market URI hands the package id to an installed store app.
            intent.data = Uri.parse("market://details?id=" + withPackageName);
            startActivity(intent);
        }
    }

    //Open the Discord link
    private fun openDiscord() {
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.com/invite/example"));
        startActivity(intent);
    }

    //Show the fragment by calling it
    fun showFragment(fragment: Fragment) {
        //Call the fragment
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction();
        // The new fragment replaces whatever is in the container; without addToBackStack, Back
        // does not return to the previous fragment.
        transaction.replace(R.id.fragmentContainerView, fragment);
        transaction.commit();
    }

    /**
     * Finishes this instance and relaunches it with the same intent, so onCreate and every setup
     * step run again.
     */
    fun restart() {
        finish();
        startActivity(intent);
    }
}
