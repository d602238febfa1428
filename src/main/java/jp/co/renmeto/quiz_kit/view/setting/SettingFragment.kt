/*
 * Base for settings screens: on creation it builds an empty preference screen, lets the subclass
 * fill it through addPreferences, and then installs it. A shared helper adds a sound category with
 * one switch whose state is read from and written to GR's sound setting.
 */
package jp.co.renmeto.quiz_kit.view.setting

import android.os.Bundle
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * 設定画面の基底。サブクラスが [addPreferences] で項目を並べる
 */
abstract class SettingFragment : PreferenceFragmentCompat() {
    val clickLocker = ClickLocker()

    abstract fun addPreferences(root: PreferenceScreen)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val root = preferenceManager.createPreferenceScreen(requireContext())
        addPreferences(root)
        // The screen is assigned only after the subclass has filled it.
        preferenceScreen = root
    }

    /**
     * 音のオン・オフ
     * @param isPersistent 設定値を SharedPreferences にも残す（既定では [GR] が保存する）
     */
    fun addSoundPreferences(root: PreferenceScreen, isPersistent: Boolean) {
        val category = PreferenceCategory(root.context)
        category.setTitle(R.string.qk_settings_sound)
        root.addPreference(category)
        // the framework switch: SwitchCompat tints need android:lStar, which this build's framework resources lack
        val sound = SwitchPreference(root.context)
        sound.setTitle(R.string.qk_settings_sound)
        sound.isPersistent = isPersistent
        // The switch starts from GR's current value rather than from SharedPreferences, so it
        // matches GR even when isPersistent is false.
        sound.isChecked = GR.i().isSoundOn
        sound.setOnPreferenceChangeListener { _, newValue ->
            GR.i().setIsSoundOn(requireContext(), newValue as Boolean)
            // Returning true lets the switch take the new value.
            true
        }
        category.addPreference(sound)
    }
}
