/*
 * Handles navigation for the hosting activity. initialize stores its FragmentManager, content
 * container id and optional DrawerLayout, which the later calls use to swap content fragments,
 * open or close the drawer and close open dialogs. The references live in WeakRefDelegate
 * properties, so each use is null-safe, and a call made before initialize, or after a reference
 * reads null, does nothing. navigateToItems and navigateToLogin restart the whole task into
 * MainActivity or LoginActivity.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.content.Intent

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.norlador.dmyst.LoginActivity
import com.norlador.dmyst.MainActivity
import com.norlador.dmyst.R
import com.norlador.dmyst.dialogs.BaseContainedDialog
import com.norlador.dmyst.dialogs.BaseDialog
import com.norlador.dmyst.utils.WeakRefDelegate

class RouterService(
    private val context: Context,
    private val globalDataService: GlobalDataService
    ) {
    private var drawerLayout by WeakRefDelegate<DrawerLayout?>(null)

    var fragmentManager by WeakRefDelegate<FragmentManager?>(null)
        private set

    /**
     * Stays 0 until initialize runs; setContent falls back to it when no positive override id is
     * passed.
     */
    private var contentId = 0

    fun openMenu() {
        this.drawerLayout?.openDrawer(GravityCompat.START)
    }

    fun closeMenu() {
        this.drawerLayout?.closeDrawer(GravityCompat.START)
    }

    fun closeAllDialogs() {
        // Each attached fragment is checked against both dialog base classes separately.
        fragmentManager?.fragments?.forEach {
            if (it is BaseContainedDialog) {
                it.closeDialog()
            }

            if (it is BaseDialog) {
                it.closeDialog()
            }
        }
    }

    fun initialize(fragmentManager: FragmentManager, contentId: Int, drawerLayout: DrawerLayout?) {
        this.fragmentManager = fragmentManager
        this.contentId = contentId
        this.drawerLayout = drawerLayout
    }

    fun isTablet(): Boolean {
        // The screen_type integer resource is looked up for the current configuration, and a value
        // of 1 counts as a tablet.
        return context.resources.getInteger(R.integer.screen_type) == 1
    }

    fun getContentId(): Int {
        return this.contentId
    }

    fun setContent(fragment: Fragment, animation: Boolean, forward: Boolean = true, overrideContentId: Int = 0) {
        // If no FragmentManager is registered, the fragment is not shown and no error is raised.
        val fragmentManager = fragmentManager ?: return

        val transaction = fragmentManager.beginTransaction()

        // Forward slides the new fragment in from the right and back slides it in from the left;
        // with animation false, both flags are ignored.
        if (animation) {
            if (forward) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            } else {
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
            }
        }

        // An override of 0 or less falls back to contentId, and 5 targets container 5. Nothing is
        // added to the back stack, so Back does not bring the old fragment back.
        transaction.replace(overrideContentId.takeIf { it > 0 } ?: contentId, fragment)
            .disallowAddToBackStack()
            .commit()
    }

    fun navigateToItems() {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK wipes the
            // existing task so Back cannot return to the old screens.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        context.startActivity(intent)
    }

    fun navigateToLogin() {
        val intent = Intent(context, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        context.startActivity(intent)
    }
}
