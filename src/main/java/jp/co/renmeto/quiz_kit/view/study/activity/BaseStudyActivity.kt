/*
 * Base for the app's start-up study menus. Subclasses say which of three menu shapes they are;
 * when any applies, the activity runs launch work in onCreate, sends the task to the background on
 * back, and tears down the external collaborator in onDestroy. The add* helpers append HTML-menu,
 * house-ad and ad cells to the list that createCellViewModels builds, and createBannerView makes
 * the banner those cells wrap. The cells are built during super.onCreate through setupView, so
 * these helpers run before the launch steps.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.local_notification.NotificationActionHandler
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.AppHouseAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.DefaultHouseAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.HouseAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.HtmlMenuViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.StudyObjectAdViewModel
import util.RandomSource as Utils

/**
 * 項目表示一覧Activityの基底クラス。
 * 項目一覧を表示する。
 */
abstract class BaseStudyActivity : GridStudyActivity() {
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * setupView looks up qk_study_cells, so this layout must contain a view with that ID.
     */
    override val layoutResID = R.layout.qk_study

    /** 科目グループの一覧がアプリの最初のメニュー */
    protected open fun isSubjectGroupMenuEnabled(): Boolean = false

    /** 科目が1つだけで、クイズカテゴリの一覧がアプリの最初のメニュー */
    protected open fun isSingleSubject(): Boolean = false

    /** クイズカテゴリが1つだけで、チャレンジ一覧がアプリの最初のメニュー */
    protected open fun hasNoStudySubject(): Boolean = false

    /** アプリの最初のメニュー（起動時の処理をし、戻るでアプリを閉じる） */
    protected open fun isStudyFeatureEnabled(): Boolean =
        isSubjectGroupMenuEnabled() || isSingleSubject() || hasNoStudySubject()

    /** 最初のメニューは戻るの代わりに歯車メニューを置く */
    override fun hasGearMenu(): Boolean = isStudyFeatureEnabled()

    /**
     * Adds one HtmlMenuViewModel per HTML menu entry that AppState.model lists for this study
     * object's ID, in that order; an empty list adds nothing.
     */
    protected open fun addHtmlMenuViewModels(
        vms: MutableList<CellViewModel>, studyObject: StudyObject
    ) {
        AppState.model.htmlMenuContentsFor(studyObject.id).forEach {
            vms.add(HtmlMenuViewModel(it, clickLocker))
        }
    }

    /**
     * Does nothing when HouseAdFeature is disabled; otherwise adds one house-ad cell and records
     * its impressionId. hasLabel true picks AppHouseAdViewModel, false DefaultHouseAdViewModel;
     * SubjectStudyActivity passes true for the top slot and false for the bottom one.
     */
    protected open fun addHouseAdViewModel(
        vms: MutableList<CellViewModel>, studyObject: StudyObject,
        layoutResID: Int, hasLabel: Boolean
    ) {
        if (!HouseAdFeature.enabled) {
            return
        }
        val vm: HouseAdViewModel =
            if (hasLabel) {
                AppHouseAdViewModel(this, studyObject, HouseAdFeature.app,
                    layoutResID, clickLocker)
            } else {
                DefaultHouseAdViewModel(this, studyObject, HouseAdFeature.app,
                    layoutResID, clickLocker)
            }
        vms.add(vm)
        houseAdOnResumeImpIds.add(vm.impressionId)
    }

    /**
     * Gated on adSpot.adEnabled, while createBannerView is gated on adSpot.enabled.
     */
    protected fun addAdViewModel(
        vms: MutableList<CellViewModel>,
        studyObject: StudyObject, adSpot: AdSpot, layoutResID: Int
    ) {
        if (!adSpot.adEnabled) {
            return
        }
        vms.add(StudyObjectAdViewModel(
            this, studyObject, adSpot, layoutResID, clickLocker))
    }

    /**
     * Returns null when adSpot.enabled is false, so callers treat null as no banner cell. isTop
     * picks the "study/top" or "study/bottom" layout name; both use the study object cell margins.
     */
    fun createBannerView(
        adSpot: AdSpot, isTop: Boolean, backgroundResId: Int,
        textColorString: String
    ): AdaptiveListBannerView? {
        if (!adSpot.enabled) {
            return null
        }
        val layout = if (isTop) "study/top" else "study/bottom"
        return AdaptiveListBannerView(this, adSpot, layout,
            R.dimen.qk_style_basic_study_object_cell_layout_marginLeftRight,
            R.dimen.qk_style_basic_study_object_cell_layout_marginTop,
            backgroundResId, textColorString)
    }

    /**
     * super.onCreate has already built the cells; the rest runs only for a start-up menu, in this
     * order: collaborator hook, one-time help dialog, push processing (skipped when the service is
     * null), pending notification actions, cast launch info, then the notification permission
     * request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStudyFeatureEnabled()) {
            QuizApplication.shared.externalCollaborator
                .onCreateAtStudy(applicationContext,this)
            Utils.showHelpDialogIfNeed(this,
                R.string.qk_study_study_activity_message_help_dialog, "StudyActivity.IsHelpDialogShown")

            QuizApplication.shared.pushNotificationProcessService?.execute(this)
            NotificationActionHandler.consumePending(this)

            // CastConnection経由で起動されていた場合のみ、適切な処理を実施する。
            if (StudyCastConnectionFeature.enabled(this)) {
                StudyCastConnectionFeature.consumeLaunchInfo(this)
            }

            // 通知許可をリクエストする。
            requestNotificationPermission()

            // Back moves the whole task to the background instead of finishing, so the start-up
            // menu is not closed by back.
            this.onBackPressedDispatcher.addCallback(this) {
                moveTaskToBack(true) // 本アプリ全体を裏へ（画面は閉じない）
            }
        }
    }

    /**
     * Requests POST_NOTIFICATIONS only when a local notification service class name is set and the
     * permission is not granted. The Activity Result API requires registerForActivityResult before
     * the activity is STARTED; this is called from onCreate, which meets that rule.
     */
    private fun requestNotificationPermission() {
        // ローカル通知サービスのクラス名が設定されていない場合は許可をリクエストしない
        val serviceClassName = getString(R.string.qk_local_notificatoin_sevice_class_name)
        if (serviceClassName.isBlank()) {
            return
        }

        if (isPostNotificationsDenied(this)) {
            permissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                handlePermissionResult(isGranted)
            }
            permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onDestroy() {
        // Mirrors onCreate: only start-up menus called onCreateAtStudy, so only they call finish,
        // before super.onDestroy.
        if (isStudyFeatureEnabled()) {
            QuizApplication.shared.externalCollaborator
                .finish(applicationContext)
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every resume and for every subclass, so on a fresh start-up menu this follows
        // the same call in onCreate.
        super.onResume()
        // CastConnection経由で起動されていた場合のみ、適切な処理を実施する。
        if (StudyCastConnectionFeature.enabled(this)) {
            StudyCastConnectionFeature.consumeLaunchInfo(this)
        }
    }

    companion object {
        private fun isPostNotificationsDenied(activity: Activity): Boolean {
            // Below API 33 notifications need no runtime permission, so this reports not denied
            // and no request is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return false
            }
            val targetPermission = Manifest.permission.POST_NOTIFICATIONS
            val status = ContextCompat.checkSelfPermission(activity, targetPermission)
            return status != PackageManager.PERMISSION_GRANTED
        }

        private fun handlePermissionResult(isGranted: Boolean) {
            if (isGranted) {
                // 許可された場合
            } else {
                // 拒否された場合
            }
        }
    }
}
