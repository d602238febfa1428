/*
 * Study screen toolbar that adds a sound menu item and, when the subclass asks for it, a gear
 * settings button in place of the up arrow. The item's icon is chosen from GR's sound state
 * whenever the menu is prepared. Toggling sound and each updateControls call invalidate the menu,
 * so the icon is redrawn. With the question sound feature enabled, the item opens settings instead
 * of toggling.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.QuestionSoundFeature
import unnamed.GearMenuFragment

abstract class StudyToolbarActivity : ToolbarBannerActivity() {

    /**
     * One dialog instance is created per activity and reused for every tap on the gear icon.
     */
    val gearMenuDialog = GearMenuFragment()

    protected abstract fun hasGearMenu(): Boolean

    override fun onCreateLeftButton() {
        if (hasGearMenu()) {
            toolbar.setNavigationIcon(R.drawable.ic_settings_white_24dp)
            toolbar.setNavigationOnClickListener { v -> showGearMenuDialog(this, v) }
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.qk_study_menu, menu)
        return true
    }

    override fun onDestroy() {
        if (hasGearMenu()) {
            // Only screens that have the gear menu notify the notification service on destroy.
            QuizApplication.shared.localNotificationService.onApplicationDestroy(this)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.qk_menu_sound_onoff -> {
                if (QuestionSoundFeature.enabled()) {
                    SettingsActivity.start(this)
                } else {
                    // The new sound state is read after toggling to start or stop BGM.
                    // invalidateOptionsMenu then reruns onPrepareOptionsMenu to swap the icon.
                    GR.i().toggleSoundOn(applicationContext)
                    if (GR.i().isSoundOn) {
                        GR.i().playStudyBGM(applicationContext)
                    } else {
                        GR.i().stopBGM()
                    }
                    invalidateOptionsMenu()
                }
            }
        }
        // Handled items still fall through to super, so the returned value comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The safe call skips menus that lack the sound item.
        menu.findItem(R.id.qk_menu_sound_onoff)?.setIcon(
            if (GR.i().isSoundOn) {
                R.drawable.ic_volume_up_white_24dp
            } else {
                R.drawable.ic_volume_off_white_24dp
            }
        )
        return true
    }

    override fun updateControls() {
        super.updateControls()
        // This runs on each resume, so the icon picks up sound changes made while another screen
        // was shown.
        invalidateOptionsMenu()
    }

    private fun showGearMenuDialog(activity: StudyToolbarActivity, view: View) {
        // The tag names the fragment in the manager. The activity passed in is always this
        // instance, from the navigation click listener.
        activity.gearMenuDialog.show(activity.supportFragmentManager, "gearMenuDialog")
    }
}
