/*
 * Runs the home screen's two-column layout: a left menu of sections, a main content area and four
 * header buttons. Selecting a menu row (onMenuChanged) swaps only the main content, while clicking
 * a row (onMenuClicked) opens a fuller screen for some sections. Both menu paths, and the VPN and
 * multi-screen buttons, check the host HomeActivity's error type and the subscription status
 * first. With an error or an expired account they show an ErrorFragment or do nothing. The menu
 * items and preferences are built lazily on first use because they need the fragment's context and
 * string resources.
 */
package com.brabetor.ltq.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import com.puretv.R
import com.brabetor.ltq.activity.HomeActivity
import com.brabetor.ltq.activity.MultiScreenPlayerAcivity
import com.brabetor.ltq.browse.ErrorFragment
import com.brabetor.ltq.browse.TwoColumnFragment
import com.brabetor.ltq.browse2.CatalogFragment
import com.brabetor.ltq.catchup.CatchupCategoriesFragment
import com.brabetor.ltq.catchup.CatchupChannelsFragment
import com.brabetor.ltq.dialogs.VpnConfigDialog
import com.brabetor.ltq.download.TvGuideFragment
import com.brabetor.ltq.download.TvGuideFragment2
import com.brabetor.ltq.help.HelpFragment
import com.brabetor.ltq.settings.SettingsFragment
import com.brabetor.ltq.settings.SettingsFragment2
import com.brabetor.ltq.models.MenuItem as HomeMenuItem
import com.brabetor.ltq.settings2.AppPreferences
import com.brabetor.ltq.settings2.ContentType
import com.brabetor.ltq.view.ThemedPopupMenu
import app.core.data.model.CategoryItem

class HomeFragment2 : TwoColumnFragment() {
    /**
     * These ids are the keys matched in onMenuChanged and onMenuClicked, so each must stay unique
     * across the menu.
     */
    val homeMenuId = 10001
    val tvGuideMenuId = 10002
    val sportsScheduleMenuId = 10011
    val recordingsMenuId = 10003
    val catchupMenuId = 10004
    val moviesMenuId = 10005
    val seriesMenuId = 10006
    val appStoreMenuId = 10007
    val accountMenuId = 10008
    val settingsMenuId = 10009
    val vpnMenuId = 10010
    val downloadMenuId = 10012

    /**
     * Deferred until first use because AppPreferences takes the context, so the first call has to
     * come after the fragment is attached.
     */
    private val preferencesLazy = lazy { AppPreferences(context) }

    /**
     * The list order is the on-screen order; the handlers match ids, not positions, so rows can be
     * reordered freely. The app store title fills app_name into the pattern, so a name "Foo" gives
     * "Foo App Store".
     */
    private val menuItemsLazy = lazy { arrayListOf<CategoryItem>(
        HomeMenuItem(homeMenuId, "Home"),
        HomeMenuItem(tvGuideMenuId, "TV Guide"),
        HomeMenuItem(sportsScheduleMenuId, "Sports Schedule"),

        HomeMenuItem(recordingsMenuId, "Recordings"),
        HomeMenuItem(catchupMenuId, "Catchup TV"),
        HomeMenuItem(moviesMenuId, "Movies on Demand"),
        HomeMenuItem(seriesMenuId, "Series on Demand"),
        HomeMenuItem(downloadMenuId, "Movies & Series Download"),
        HomeMenuItem(appStoreMenuId, "%s App Store".format(getString(R.string.app_name))),
        HomeMenuItem(accountMenuId, "My Account"),
        HomeMenuItem(settingsMenuId , "My Settings")
    ) }


    /**
     * Returns the same lazily built list on every call, so a caller that changes it changes what
     * later calls see.
     */
    fun getMenuItems(): ArrayList<CategoryItem> = menuItemsLazy.value
    private fun getPreferences() = preferencesLazy.value

    /**
     * The status text is ignored; only the activity's VPN state matters. The icon is green while
     * the VPN runs and white otherwise, including when there is no HomeActivity.
     */
    override fun setStatus(status: String) {

        if (getHomeActivity()?.isVpnRunning() == true) {
            requireView().findViewById<ImageView>(R.id.btn3).setColorFilter(Color.GREEN)
        } else {
            requireView().findViewById<ImageView>(R.id.btn3).setColorFilter(Color.WHITE)
        }
    }

    /**
     * Button 1 offers two manual refreshes; the item ids 1 and 2 apply only inside this popup and
     * do not clash with the menu ids.
     */
    override fun onButton1Click(view: View) {
        val popupWrapper = ContextThemeWrapper(context, R.style.AppTheme_PopupMenu)
        val popup = androidx.appcompat.widget.PopupMenu(popupWrapper, view)

        popup.menu.apply {
            add(0, 1, 0, "Update Playlist")
            add(0, 2, 0, "Update EPG")
        }

        popup.setOnMenuItemClickListener(object : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                // Both handlers cast activity to HomeActivity, so this popup expects to be hosted
                // by it.
                return when(item?.itemId) {
                    1 -> {
                        (activity as HomeActivity).loadData(true)
                        true
                    }
                    2 -> {
                        (activity as HomeActivity).loadTvGuide(true)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        })
        popup.show()

    }

    override fun onButton2Click(view: View) {
        // Button 2 offers logout and exit; each choice goes to a confirmation method on the
        // activity, which does nothing if there is no HomeActivity.
        val menu = ThemedPopupMenu(context, view)

        menu.menu.add(0, 1, 0, "Logout")
        menu.menu.add(0, 2, 0, "Exit")

        menu.setOnMenuItemClickListener {
            when(it.itemId) {
                1 -> {
                    getHomeActivity()?.showLogoutDialog()
                    true
                }
                2 -> {
                    getHomeActivity()?.showExitDialog()
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    override fun onButton3Click(view: View) {
        // A missing activity counts as error type 0, so only a positive error or an "Expired"
        // status blocks the VPN. If neither login field is filled in, the config dialog opens
        // instead of a connection attempt, and whitespace-only values count as empty.
        if ((getHomeActivity()?.getErrorType() ?: 0) <= 0 && getSubscription().status != "Expired") {
            if (getPreferences().getVpnUser().isBlank() || getPreferences().getVpnPass().isBlank())  {
                VpnConfigDialog().show(childFragmentManager, null)
            } else {
                getHomeActivity()?.connectVpn()
            }
        }
    }

    override fun onButton4Click(view: View) {
        if ((getHomeActivity()?.getErrorType() ?: 0) <= 0 && getSubscription().status != "Expired") {
            val menu = ThemedPopupMenu(context, view)
            // The item titles are also the screen counts, and the order arguments 1 to 3 keep them
            // ascending.
            menu.menu.add(0, 1, 1, "2")
            menu.menu.add(0, 2, 2, "4")
            menu.menu.add(0, 3, 3, "6")
            menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {

                override fun onMenuItemClick(item: MenuItem): Boolean {
                    startActivity(
                        Intent(
                            context,
                            MultiScreenPlayerAcivity::class.java
                        ).apply {
                            // The title is parsed back to an Int, so tapping "6" starts the player
                            // with numOfScreens = 6.
                            putExtra("numOfScreens", item.title.toString().toInt())
                        })
                    return true
                }

            })
            menu.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButton2Icon(R.drawable.ic_power, true)
        setButton1Icon(R.drawable.ic_update, true)
        setButton3Icon(R.drawable.ic_vpn, true)
        setButton4Icon(R.drawable.ic_multiscreen, true)

        // The menu is set from the lazy list, so recreating the view reuses the same items.
        setMenus(getMenuItems())
        // The VPN button shows the connection state from the start, also when the view is made again.
        setStatus("")
    }

    /**
     * The error check comes before the expiry check, so when both apply the activity's own error
     * message is shown. The fallback strings are used only when the activity returns no message.
     */
    override fun onMenuChanged(menu: CategoryItem, index: Int) {
        // Downloads stay reachable even when an error is pending or the account has expired
        if (menu.id != downloadMenuId) {
            if ((getHomeActivity()?.getErrorType() ?: 0) > 0) {
                val message: String = getHomeActivity()?.getErrorMessage() ?: "Error Occured"
                val subtitle: String = getHomeActivity()?.getErrorDescription() ?: "An Unspecified error occured. Please try again or contact us"
                replaceMainContent(ErrorFragment.factory.newInstance(message, subtitle))
                return
            } else if (getSubscription().status == "Expired") {
                replaceMainContent(
                    ErrorFragment.factory.newInstance(
                        "Account Expired",
                        "Your account is expired. Please contact your service provider to renew"
                    )
                )
                return
            }
        }
        // Each branch builds a new fragment, so coming back to a section restarts it rather than
        // restoring earlier state.
        when(menu.id) {
            homeMenuId -> {
                replaceMainContent(HomeFragment())
            }
            tvGuideMenuId -> {
                replaceMainContent(TvGuideFragment())
            }
            sportsScheduleMenuId -> {
                replaceMainContent(
                    SportsScheduleFragment()
                )
            }
            catchupMenuId -> {
                replaceMainContent(
                    CatchupChannelsFragment()
                )
            }
            // Movies and series use the same VodFragment factory and differ only in ContentType.
            moviesMenuId -> {
                replaceMainContent(VodFragment.factory.create(ContentType.MOVIE))
            }
            seriesMenuId -> {
                replaceMainContent(VodFragment.factory.create(ContentType.SERIES))
            }
            recordingsMenuId -> {
                replaceMainContent(RecordingsFragment())
            }
            appStoreMenuId -> {
                replaceMainContent(AppStoreFragment())
            }
            accountMenuId -> {
                replaceMainContent(AccountFragment())
            }
            settingsMenuId -> {
                replaceMainContent(SettingsFragment())
            }
            // This id has a case here and opens the help screen in the content area.
            vpnMenuId -> {
                replaceMainContent(HelpFragment())
            }
            downloadMenuId -> {
                replaceMainContent(DownloadsFragment())
            }
        }
    }

    /**
     * A click on a menu row opens its section full screen, with the same gating as the buttons.
     * With an error or an expired account, a click does nothing. Items without a case do nothing.
     */
    override fun onMenuClicked(menu: CategoryItem, view: View?) {
        if ((getHomeActivity()?.getErrorType() ?: 0) <= 0 && getSubscription().status != "Expired") {
            when (menu.id) {
                moviesMenuId -> {
                    replaceFragment(CatalogFragment.factory.newInstance(ContentType.MOVIE))
                }
                seriesMenuId -> {
                    replaceFragment(CatalogFragment.factory.newInstance(ContentType.SERIES))
                }
                settingsMenuId -> {
                    // A click opens SettingsFragment2 with argument 1, while a selection shows
                    // SettingsFragment; the tvGuide case likewise uses a different class from the
                    // one in onMenuChanged.
                    replaceFragment(SettingsFragment2.companion.newInstance(1))
                }
                catchupMenuId -> {
                    replaceFragment(CatchupCategoriesFragment())
                }
                tvGuideMenuId -> {
                    replaceFragment(TvGuideFragment2())
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
