/*
 * Shows the quiz categories of one subject as a list screen, with the subject read from the
 * launching intent; subclasses supply the layout and the cell for each category. onCreate sets the
 * title and picks a background, and in one style it adds two endlessly scrolling image layers.
 * createCellViewModels builds the list in a fixed order: ad or more-apps cells at the top, feature
 * cells, an optional extra cell, one cell per category, a native ad, and a bottom ad cell. Gallery
 * cells go first when deepLink is set and last otherwise. Only setObjectsOnCreate assigns the
 * lateinit subject, and every later step reads it.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist

import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import gallery.GalleryCell
import navigation.SubjectIntentReader
import util.RandomSource

import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.core.view.doOnPreDraw

import jp.co.renmeto.quiz_kit.AppState as ElviNorAppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.EvlatixFeature
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.view.study.activity.BaseStudyActivity
import jp.co.renmeto.quiz_kit.view.study.viewmodel.AdBannerViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.EvlatixViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.BannerAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.MoreAppsViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.SubjectBookmarksViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.TestQuizCell

/**
 * サブジェクトを取って、クイズカテゴリーリストを表示するビュー
 *
 */
abstract class QuizCategoryListActivity : BaseStudyActivity() {

    /**
     * Read once, when the activity is constructed, so later changes to the subject list do not
     * affect this instance.
     */
    private val hasSingleSubject: Boolean = ElviNorAppState.model.subjects.size == 1

    /**
     * Also read once at construction; it decides whether gallery cells go at the top or the bottom
     * of the list.
     */
    private val deepLink: Boolean = AppSettingsHolder.shared.deepLink

    /**
     * Reading this before setObjectsOnCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var subject: Subject
        private set

    private val settings: AppSettings
        get() = AppSettingsHolder.shared

    // -----------------------------------------------------------------
    // BaseStudyActivityのメソッドをオーバライド
    // -----------------------------------------------------------------
    override val pageName: String
        get() = "subjects"

    override val screenNameParam: String
        get() = subject.id

    override fun hasBanner(): Boolean {
        return true
    }

    // -----------------------------------------------------------------
    // インスタンス化
    //
    // サブクラスのインスタンスでそれぞれレイアウトやクイズカテゴリーセルが変化する。
    //
    // -----------------------------------------------------------------
    override fun setObjectsOnCreate() {
        // Must run before onCreate's own body and createCellViewModels, because both read subject.
        subject = SubjectIntentReader.read(intent)
    }

    /**
     * Called once per category, in subject order, from createCellViewModels.
     */
    abstract fun createCategoryCell(quizCategory: QuizCategory): CellViewModel

    // -----------------------------------------------------------------
    // オーバーライド
    // -----------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a single subject the app name is used as the title, because the subject name would
        // add nothing.
        setTitle(if (isSingleSubject()) getString(R.string.qk_app_name) else subject.name)
        val back = findViewById<ImageView>(R.id.qk_study_background)
        // Only the first category's hasImage flag chooses the background, so quizCategories must
        // not be empty; first() throws on an empty collection.
        if (subject.quizCategories.first().hasImage) {
            // The animated two-layer background is used only when this style flag is set and there
            // is a single subject; otherwise a static image is shown.
            if (settings.isNinjaAppStyleMenuAnimationEnabled && isSingleSubject()) {
                back.setImageResource(R.drawable.qk_study_subject_background)
                // Each layer crosses its own width once per duration, so this layer takes 100 s
                // and the next one takes 20 s, five times faster.
                addAnimatedBackgroundLayer(
                    findViewById(R.id.qk_study_background_animation_1),
                    R.drawable.qk_study_subject_background_animation_1,
                    100000
                )
                addAnimatedBackgroundLayer(
                    findViewById(R.id.qk_study_background_animation_2),
                    R.drawable.qk_study_subject_background_animation_2,
                    20000
                )
            } else {
                back.setImageResource(R.drawable.qk_study_has_image_background)
            }
        } else {
            back.setImageResource(R.drawable.qk_study_background)
        }
    }

    /**
     * Puts a copy of the image beside the original and slides both right by one view width, so the
     * copy fills the gap the original leaves.
     */
    private fun addAnimatedBackgroundLayer(view: ImageView, imageResId: Int, durationMillis: Long) {
        val parent = view.parent as ViewGroup
        view.setImageResource(imageResId)
        // The copy shares the original's layout params and scale type, so it has the same size and
        // the same crop.
        val animated = ImageView(this).apply {
            layoutParams = view.layoutParams
            setImageResource(imageResId)
            scaleType = view.scaleType
        }
        // Inserted just after the original, so it draws on top of it at the same spot.
        parent.addView(animated, parent.indexOfChild(view) + 1)
        // Waits until layout has run, since the width is 0 before the view is measured.
        view.doOnPreDraw {
            val imageWidth = view.width.toFloat()
            // For a width of 1080, halfway through, the original spans 540 to 1620 and the copy
            // spans -540 to 540. At the restart both jump back to their start, which looks the
            // same, so the loop shows no seam.
            val viewAnimation = TranslateAnimation(0f, imageWidth, 0f, 0f).apply {
                duration = durationMillis
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
            val animatedAnimation = TranslateAnimation(-imageWidth, 0f, 0f, 0f).apply {
                duration = durationMillis
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
            view.startAnimation(viewAnimation)
            animated.startAnimation(animatedAnimation)
        }
    }

    override fun isSingleSubject(): Boolean {
        return hasSingleSubject
    }

    // サブクラスでオーバーライドして使う
    open fun createExtraCell(): CellViewModel? {
        return null
    }

    /**
     * The same subject decides both the top check (true) and the bottom check (false) of
     * canAddMoreAppsOnStudySubjectFor.
     */
    override fun createCellViewModels(): List<CellViewModel> {
        val cells: MutableList<CellViewModel> = ArrayList()
        if (deepLink) addGalleryCells(cells)
        if (ElviNorAppState.adManager.houseAdEnabled) {
            if (ElviNorAppState.style.canAddMoreAppsOnStudySubjectFor(subject, true)) addMoreAppsCells(
                cells
            )
        }
        // The EvlatixViewModel cell appears only on the single-subject screen.
        if (isSingleSubject()) {
            if (EvlatixFeature.enabled(this)) cells.add(EvlatixViewModel(clickLocker))
        }
        addHtmlMenuViewModels(cells, subject)
        if (BookmarksFeature.enabled(this)) {
            // Bookmark and special-quiz cells need the feature on, the feature's hasSubject check,
            // and a subject that is not isDaimon.
            if (BookmarksFeature.hasSubject(this) && !subject.isDaimon) {
                cells.add(SubjectBookmarksViewModel(subject.bookmarks, clickLocker))
            }
        }
        if (SpecialQuizFeature.enabled(this)) {
            if (SpecialQuizFeature.hasSubject(this) && !subject.isDaimon) {
                cells.add(TestQuizCell(subject.testQuiz, clickLocker))
            }
        }
        // Subclasses place their extra cell after the feature cells and before the category cells.
        val extraCell = createExtraCell()
        extraCell?.let { cells.add(it) }
        for (quizCategory in subject.quizCategories) cells.add(createCategoryCell(quizCategory))

        addAdViewModel(
            cells,
            subject,
            ElviNorAppState.adManager.menuCell2Native,
            ElviNorAppState.style.drillMenuCellNativeAdQuizCategoryLayoutResID()
        )

        // Exactly one of this line and the deepLink line above runs, so gallery cells are never
        // added twice.
        if (!deepLink) addGalleryCells(cells)
        if (ElviNorAppState.adManager.houseAdEnabled) {
            if (ElviNorAppState.style.canAddMoreAppsOnStudySubjectFor(subject, false)) {
                addAdCell(cells)
            }
        }
        return cells
    }

    // -----------------------------------------------------------------
    // リストセル追加のヘルパーメソッドたち
    // -----------------------------------------------------------------
    private fun addAdCell(cells: MutableList<CellViewModel>) {
        // A house-ad cell is used when HouseAdFeature is on; otherwise a banner is tried, and it
        // is added only if one could be created.
        if (HouseAdFeature.enabled) {
            addHouseAdViewModel(
                cells,
                subject,
                ElviNorAppState.style.drillHouseAdSubjectLayoutResID(),
                false
            )
        } else {
            // アドセル
            val bannerAdSpot = ElviNorAppState.adManager.listBannerAdSpot
            val defaultBackground = R.drawable.qk_study_quiz_category_ad_cell_background
            val text = resources.getString(R.string.qk_study_subject_ad_cell_text_string)
            val bannerView = createBannerView(bannerAdSpot, false, defaultBackground, text)
            if (bannerView != null) {
                cells.add(AdBannerViewModel(this, bannerView, clickLocker))
            }
            // Assigned even when null, so a missing banner clears any earlier bottomBannerView.
            bottomBannerView = bannerView
            // ゲッターを呼ぶだけで値は使わない
            bottomBannerView
        }
    }

    private fun addGalleryCells(cells: MutableList<CellViewModel>) {
        // Gallery cells are skipped when the feature is off or when a group gallery category is
        // set; otherwise each category with an enabled gallery adds one cell.
        if (!GalleryFeature.enabled) return
        if (GalleryFeature.studySubjectGroupGalleryQuizCategory != null) return
        for (category in subject.quizCategories) {
            if (category.gallery.enabled) {
                cells.add(GalleryCell(category.gallery, R.layout.qk_study_object_gallery_cell, clickLocker))
            }
        }
    }

    /**
     * Adds at most one cell. A top banner comes first; if topBannerView is null, the house-ad or
     * list-banner fallback chain follows.
     */
    private fun addMoreAppsCells(cells: MutableList<CellViewModel>) {   // 一番上
        val SPOT = ElviNorAppState.adManager.subjectMoreAppsBannerAdSpot
        val defaultBackground = R.drawable.qk_study_quiz_category_ad_cell_background
        val text = resources.getString(R.string.qk_study_app_ad_cell_text_string)
        val topView = createBannerView(SPOT, true, defaultBackground, text)
        topView?.let { cells.add(BannerAdViewModel(this, it, clickLocker)) }
        topBannerView = topView

        if (topBannerView == null) {
            if (HouseAdFeature.enabled) {
                if (MoreAppsFeature.enabled(this)) {
                    // A coin flip: about half the time the more-apps cell replaces the house ad.
                    // When MoreAppsFeature is off, the house ad is always used.
                    if (RandomSource.random.nextBoolean()) {
                        cells.add(MoreAppsViewModel(this, clickLocker, pageName, screenNameParam))
                        return
                    }
                }
                addHouseAdViewModel(
                    cells,
                    subject,
                    ElviNorAppState.style.drillHouseAdQuizCategoryLayoutResID(),
                    true
                )
            } else {
                // Without house ads, a list banner is tried next. The more-apps cell is the last
                // resort and is added only if no middle banner exists and MoreAppsFeature has this
                // subject.
                val bannerAdSpot = ElviNorAppState.adManager.listBannerAdSpot
                val subjectAdText = resources.getString(R.string.qk_study_subject_ad_cell_text_string)
                val middleBannerView = createBannerView(
                    bannerAdSpot,
                    true,
                    defaultBackground,
                    subjectAdText
                )
                if (middleBannerView != null) {
                    cells.add(BannerAdViewModel(this, middleBannerView, clickLocker))
                }
                this.middleBannerView = middleBannerView

                if (this.middleBannerView != null) {
                    return
                }
                if (MoreAppsFeature.enabled(this)) {
                    if (MoreAppsFeature.hasSubject(this)) {
                        cells.add(MoreAppsViewModel(this, clickLocker, pageName, screenNameParam))
                    }
                }
            }
        }
    }
}
