/*
 * Settings screen that hosts AppSettingsFragment in qk_settings_container. All companion helpers
 * just start this activity.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.setting.AppSettingsFragment

/**
 * 設定画面（[AppSettingsFragment]）
 */
class SettingsActivity : ToolbarBannerActivity() {
    override val pageName: String = "settings"
    override val screenNameParam: String = ""
    override val layoutResID: Int = R.layout.qk_settings

    override fun hasBanner(): Boolean = false

    override fun setObjectsOnCreate() {}

    override fun onStart() {
        super.onStart()
        // The fragment is added only when the container is empty, so a repeat onStart does not
        // stack a second fragment on the one already there.
        if (supportFragmentManager.findFragmentById(R.id.qk_settings_container) == null) {
            title = getString(R.string.qk_settings)
            supportFragmentManager.beginTransaction()
                .replace(R.id.qk_settings_container, AppSettingsFragment())
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }

        /**
         * launchApp and launchAwardCertificate both only open the settings screen.
         */
        fun launchApp(activity: Activity) = start(activity)

        /** 賞状の設定（設定画面） */
        fun launchAwardCertificate(activity: Activity) = start(activity)
    }
}
