/*
 * Fills the app settings screen in a fixed order: an optional StudyCast section, sound settings,
 * optional Tegaki recognition lists, the app type's reset settings if it returns any, an optional
 * Evlatix card reset section, and finally an information category. Each optional block is gated by
 * a feature check or a boolean resource read when the screen is built. The recognition lists
 * persist their choice under fixed keys. The license, privacy policy and card reset items act
 * through click listeners that open another activity or a confirmation dialog.
 */
package jp.co.renmeto.quiz_kit.view.setting

import android.app.AlertDialog
import android.content.Intent
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import app.inquiry.QuestionInquiry
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.EvlatixFeature
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLatency
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.view.common.activity.TextActivity

class AppSettingsFragment : SettingFragment() {

    /**
     * 設定項目追加
     * @param root 設定項目rootPreference
     */
    override fun addPreferences(root: PreferenceScreen) {
        if (StudyCastConnectionFeature.enabled(root.context)) {
            addStudyCastSection(root)
        }
        addSoundPreferences(root, false)
        if (resources.getBoolean(R.bool.qk_feature_tegaki_enabled)) {
            addTegakiRecognitionSettings(root)
        }
        // リセット設定
        AppState.app.appType.createResetSettings(this, root)?.let {
            // createResetSettings may return null, in which case no reset item is added.
            root.addPreference(it)
        }
        // 暗記カード設定の追加
        if (EvlatixFeature.enabled(root.context)) {
            // This section is gated by EvlatixFeature, not by the Tegaki resource flag used above.
            addTegakiResetSection(root)
        }
        // 情報カテゴリ
        addInformationCategory(root)
    }

    /**
     * 情報カテゴリ（ライセンス・プライバシーポリシー・バージョン情報）を追加
     */
    private fun addInformationCategory(root: PreferenceScreen) {
        val infoCategory = PreferenceCategory(root.context)
        infoCategory.setTitle(R.string.qk_settings_information)
        // The category is attached to root before its children are added, so they join the root's
        // preference hierarchy.
        root.addPreference(infoCategory)

        // License
        infoCategory.addPreference(createLicenseScreen(root))

        // Privacy Policy
        if (resources.getBoolean(R.bool.qk_developer_privacy_policy_enabled)) {
            // The privacy policy item appears only when the resource flag is true. Version
            // information is always added last.
            infoCategory.addPreference(createPrivacyPolicyScreen(root))
        }
        // バージョン情報
        addVersionInformation(infoCategory)
    }

    private fun createLicenseScreen(root: PreferenceScreen): PreferenceScreen {
        return preferenceManager.createPreferenceScreen(root.context).apply {
            setTitle("License")
            setOnPreferenceClickListener {
                // Returning true from the listener marks the click as handled.
                openLicenseText(it)
            }
        }
    }

    private fun openLicenseText(preference: Preference): Boolean {
        // license表示
        Intent(activity, TextActivity::class.java).apply {
            // The title and the assembled text are passed as string extras under these fixed keys.
            putExtra(
                "jp.co.renmeto.quiz_kit.title_name",
                "License"
            )
            putExtra(
                "jp.co.renmeto.quiz_kit.text",
                getLicenseText()
            )
            startActivity(this)
        }
        return true
    }

    private fun getLicenseText(): String {
        var text = getString(R.string.qk_settings_sound_copyright_text)
        if (resources.getBoolean(R.bool.qk_feature_tegaki_enabled)) {
            text += "\n\n" + getString(R.string.qk_settings_kanji_stroke_font_copyright)
        }
        text += "\n\n" + resources.getString(R.string.qk_settings_apache_licence_2_0)
        return text
    }

    private fun createPrivacyPolicyScreen(root: PreferenceScreen): PreferenceScreen {
        return preferenceManager.createPreferenceScreen(root.context).apply {
            setTitle(resources.getString(R.string.qk_privacy_policy))
            setOnPreferenceClickListener {
                openPrivacyPolicy(it)
            }
        }
    }

    private fun openPrivacyPolicy(it: Preference): Boolean {
        // requireContext throws if the fragment is not attached.
        QuestionInquiry.openPrivacyPolicy(requireContext())
        return true
    }

    /**
     * StudyCast項目追加。
     * 1セレクタのみ
     */
    private fun addStudyCastSection(root: PreferenceScreen) {
        val catPreference = PreferenceCategory(root.context)
        catPreference.setTitle("StudyCast連携")
        root.addPreference(catPreference)

        catPreference.addPreference(
            SwitchPreference(root.context).apply {
                // Key and default both come from the current connection.
                setKey(StudyCastConnectionFeature.connection?.sharedPreferencesOnOffKey)
                setTitle("StudyCast連携")
                setDefaultValue(StudyCastConnectionFeature.connection?.isConnected)
                setSummaryOn("オン")
                setSummaryOff("オフ")
                setOnPreferenceChangeListener { preference, newValue ->
                    StudyCastConnectionFeature.connection?.updateConnectingToStudyCast(preference.context, newValue as Boolean)
                    true
                }
            })
    }

    /**
     * 手書き認識の処理設定
     */
    private fun addTegakiRecognitionSettings(root: PreferenceScreen) {
        val cat = PreferenceCategory(root.context)
        cat.setTitle(R.string.qk_settings_tegaki_recognition)
        root.addPreference(cat)
        val levels = ListPreference(root.context).apply {
            // The key is the class name of TegakiRecognitionLevel, whereas the latency list uses
            // its KEY constant.
            setKey(TegakiRecognitionLevel::class.java.name)
            setTitle(R.string.qk_settings_tegaki_recognition_level)
            // These summaries only matter until SimpleSummaryProvider is installed below, which
            // then shows the selected entry instead.
            setSummary(TegakiRecognitionLevel.currentValue(root.context).resID)
            setDefaultValue(TegakiRecognitionLevel.currentValue(root.context).toString())

            setEntries(TegakiRecognitionLevel.entryStrings(root.context).toTypedArray())
            setEntryValues(TegakiRecognitionLevel.valueStrings().toTypedArray())
        }
        // 処理の遅延
        val latencies = ListPreference(root.context).apply {
            setKey(TegakiRecognitionLatency.KEY)
            setTitle(R.string.qk_settings_tegaki_recognition_latency)
            // This context is the list preference's own, the same one it was created with.
            val defaultLatency = TegakiRecognitionLatency.defaultValue(context)
            setDefaultValue(defaultLatency.toString())
            val latency = TegakiRecognitionLatency.currentValue(root.context)
            setSummary(latency.getName(root.context))

            // entries ＋ entryValues
            setEntries(TegakiRecognitionLatency.entryStrings(root.context).toTypedArray())
            setEntryValues(TegakiRecognitionLatency.valueStrings().toTypedArray())
        }
        cat.addPreference(levels)
        cat.addPreference(latencies)
        // The provider is installed after the setSummary calls because androidx throws if
        // setSummary is called once a summary provider is set.
        listOf(levels, latencies).forEach { it.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance() }
    }

    // ========================================= バージョン情報 =========================================

    /**
     * バージョン情報項目追加
     * @param root 追加先のカテゴリ
     */
    private fun addVersionInformation(root: PreferenceCategory) {
        val versionPreference = preferenceManager.createPreferenceScreen(root.context).apply {
            setTitle(R.string.qk_version_information)
            // The summary is the human-readable version string AppState.app builds from the app
            // name.
            setSummary(AppState.app.getHumanReadbleVersionName(root.context, root.context.getString(R.string.qk_app_name)))
            // The item is not selectable, so tapping it does nothing.
            setSelectable(false)
        }
        root.addPreference(versionPreference)
    }

    private fun addTegakiResetSection(root: PreferenceScreen) {
        val catPreference = PreferenceCategory(root.context)
        catPreference.setTitle("暗記カード")
        root.addPreference(catPreference)
        // 暗記カードのリセット
        val reset = preferenceManager.createPreferenceScreen(root.context).apply {
            setTitle("暗記カードのリセット")
            setOnPreferenceClickListener {
                // A tap only opens a confirmation dialog. Choosing yes resets and saves the model
                // and then shows a completion dialog; choosing no just closes the dialog.
                AlertDialog.Builder(context)
                    .setMessage("暗記カードの振り分け状態をリセットしますか？")
                    .setPositiveButton(context.getString(R.string.qk_yes)) { _, _ ->
                        AppState.evlatixModel.reset()
                        // Saving right after reset persists the cleared sorting state.
                        AppState.evlatixModel.save()
                        AlertDialog.Builder(context)
                            .setMessage("暗記カードの振り分け状態をリセットしました")
                            .setPositiveButton(R.string.qk_ok,null)
                            .show()
                    }
                    .setNegativeButton(context.getString(R.string.qk_no), null)
                    .show()
                // The click is reported as handled at once; the reset itself happens later and
                // only if the user confirms.
                true
            }
        }
        root.addPreference(reset)
    }

}
