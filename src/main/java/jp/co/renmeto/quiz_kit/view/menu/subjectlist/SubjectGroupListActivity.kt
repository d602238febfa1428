/*
 * Builds the menu screen for one subject group: it reads the group from the launching intent,
 * picks a background image (optionally with two endlessly scrolling layers), and assembles the
 * ordered list of menu cells. `subjectGroup` is lateinit, so `setObjectsOnCreate` must have run
 * before `onCreate`, `screenNameParam` or `createCellViewModels` read it. The cell list mixes
 * feature cells, ad cells and one cell per subject, and subclasses supply only the subject cell
 * through `createSubjectItem`. Users who have ad-free enabled trigger a `reload` on every resume.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist

import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.core.view.doOnPreDraw
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import gallery.GalleryCell
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.AboutSukenFeature
import jp.co.renmeto.quiz_kit.model.feature.EvlatixFeature
import jp.co.renmeto.quiz_kit.model.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.view.study.activity.BaseStudyActivity
import jp.co.renmeto.quiz_kit.view.study.viewmodel.AdBannerViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.EvlatixViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.BannerAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.MathExamViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.MoreAppsViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.TodaysRecommendedQuizViewModel
import app.quiz.menu.BillingPromotionViewModel
import reader.SubjectGroupIntentReader
import util.RandomSource

abstract class SubjectGroupListActivity : BaseStudyActivity() {

    /**
     * Filled from the intent by `setObjectsOnCreate`; any read before that throws
     * `UninitializedPropertyAccessException`.
     */
    protected lateinit var subjectGroup: SubjectGroup

    /**
     * The getter reads `shared` again on each access instead of keeping a copy.
     */
    private val featureSettings: AppSettings
        get() = AppSettingsHolder.shared

    override val pageName: String = "subject_groups"

    /**
     * Derived from `subjectGroup`, so this is valid only after `setObjectsOnCreate`.
     */
    override val screenNameParam: String
        get() = subjectGroup.id

    override fun setObjectsOnCreate() {
        subjectGroup = SubjectGroupIntentReader.read(intent)
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = subjectGroup.name
        val backgroundImageView = findViewById<ImageView>(R.id.qk_study_background)
        // `first()` throws `NoSuchElementException` for a group with no subjects, and only the
        // first subject's `hasImage` decides the background for the whole group.
        val firstSubject = subjectGroup.subjects.first()
        if (firstSubject.hasImage) {
            // Animated style: a static base image with two moving layers on top, where the second
            // layer crosses one width in 20 s against 100 s for the first, so it moves five times
            // faster.
            if (featureSettings.isNinjaAppStyleMenuAnimationEnabled) {
                backgroundImageView.setImageResource(R.drawable.qk_study_subject_background)
                val animationImageView1 =
                    findViewById<ImageView>(R.id.qk_study_background_animation_1)
                val animationImageView2 =
                    findViewById<ImageView>(R.id.qk_study_background_animation_2)
                startBackgroundAnimation(
                    animationImageView1,
                    R.drawable.qk_study_subject_background_animation_1,
                    100_000,
                )
                startBackgroundAnimation(
                    animationImageView2,
                    R.drawable.qk_study_subject_background_animation_2,
                    20_000,
                )
            } else {
                backgroundImageView.setImageResource(R.drawable.qk_study_app_has_image_background)
            }
        } else {
            backgroundImageView.setImageResource(R.drawable.qk_study_app_background)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only ad-free users rebuild on resume; other users keep the list built earlier.
        if (UserDataRepositoryImpl.shared.isEnableAdFree) {
            reload()
        }
    }

    /**
     * True only when a study subject group exists and there is either no study app or course
     * selection is on; for example, hasStudyApp=true with courseSelection=false gives false.
     */
    override fun isSubjectGroupMenuEnabled(): Boolean =
        AppState.model.hasStudySubjectGroup && (!AppState.model.hasStudyApp ||
                AppSettingsHolder.shared.courseSelection)

    /**
     * Cell order: recommended quiz, math exam, then either a billing promotion or a top house ad
     * or More Apps slot, review, HTML menus, subjects, gallery, native ad, and finally the bottom
     * banner.
     */
    override fun createCellViewModels(): List<CellViewModel> {
        val cellViewModels = mutableListOf<CellViewModel>()
        if (TodaysRecommendedQuizFeature.remoteEnabled(this)) {
            cellViewModels.add(TodaysRecommendedQuizViewModel(clickLocker))
        }
        if (AboutSukenFeature.enabled) {
            cellViewModels.add(MathExamViewModel(clickLocker))
        }
        val billingUseCase = BillingUseCaseImpl.shared
        // Only the first on-sale product is ever offered, and an empty list means no promotion.
        val billingProduct = billingUseCase.onSaleProducts.firstOrNull()
        // The promotion takes the top slot, which rules out the top house ad or More Apps cell for
        // this list.
        if (billingUseCase.promotionScreen == ScreenType.Top && billingProduct != null) {
            cellViewModels.add(
                BillingPromotionViewModel(
                    billingProduct,
                    subjectGroup,
                    clickLocker)
            )
        } else {
            val adEnabled = AppState.adManager.houseAdEnabled
            // `true` asks about the top slot; the bottom banner below asks the same question with
            // `false`.
            if (adEnabled && AppState.style.canAddMoreAppsOnStudyGroupFor(subjectGroup, true)) {
                addHouseAdOrMoreApps(cellViewModels)
            }
        }
        // Evlatix（復習）
        if (isSubjectGroupMenuEnabled() && EvlatixFeature.enabled(this)) {
            cellViewModels.add(EvlatixViewModel(clickLocker))
        }
        // HTML
        addHtmlMenuViewModels(cellViewModels, subjectGroup)
        // SubjectItems
        for (subject in subjectGroup.subjects) {
            // Subclasses build each subject cell, and the cells keep the group's subject order.
            cellViewModels.add(createSubjectItem(subject))
        }
        // Gallery
        GalleryFeature.studySubjectGroupGalleryQuizCategory?.let {
            cellViewModels.add(GalleryCell(it.gallery, R.layout.qk_study_object_gallery_cell, clickLocker))
        }
        // Ad
        addAdViewModel(cellViewModels, subjectGroup, AppState.adManager.menuCellNative, AppState.style.drillMenuCellNativeAdSubjectLayoutResID())
        val downBannerAdEnabled = AppState.adManager.houseAdEnabled &&
                AppState.style.canAddMoreAppsOnStudyGroupFor(subjectGroup, false)
        if (downBannerAdEnabled) {
            addListBannerAd(cellViewModels)
        }
        return cellViewModels
    }

    abstract fun createSubjectItem(subject: Subject): CellViewModel

    /**
     * Fills the top ad slot. With house ads on, it picks at random between More Apps and a house
     * ad; otherwise it uses a list banner and falls back to More Apps when no banner can be
     * created.
     */
    private fun addHouseAdOrMoreApps(viewModels: MutableList<CellViewModel>) {
        if (HouseAdFeature.enabled) {
            // ハウス広告・More Appsランダム表示
            if (MoreAppsFeature.enabled(this) && RandomSource.random.nextBoolean()) {
                viewModels.add(MoreAppsViewModel(this, clickLocker, pageName, screenNameParam))
            } else {
                addHouseAdViewModel(viewModels, subjectGroup, AppState.style.drillHouseAdSubjectLayoutResID(), true)
            }
        } else {
            val backgroundResourceID = R.drawable.qk_study_subject_ad_cell_background
            val titleString = resources.getString(R.string.qk_study_app_ad_cell_text_string)
            val bannerView = createBannerView(adSpot = AppState.adManager.listBannerAdSpot, isTop = true, backgroundResourceID, titleString)
            if (bannerView != null) {
                viewModels.add(BannerAdViewModel(this, bannerView, clickLocker))
            }
            // Stored even when null, and a null here is what selects the More Apps fallback below.
            topBannerView = bannerView
            if (topBannerView == null) {
                MoreAppsFeature.enabled(this).also { enabled ->
                    if (enabled) {
                        viewModels.add(MoreAppsViewModel(this, clickLocker, pageName, screenNameParam))
                    }
                }
            }
        }
    }

    /**
     * Fills the bottom slot with a house ad, or with a list banner that is recorded as
     * `bottomBannerView` before `updateBannerViews` runs.
     */
    private fun addListBannerAd(viewModels: MutableList<CellViewModel>) {
        if (HouseAdFeature.enabled) {
            addHouseAdViewModel(viewModels, subjectGroup, AppState.style.drillHouseAdSubjectLayoutResID(), false)
        } else {
            val backgroundResourceID = R.drawable.qk_study_subject_ad_cell_background
            val titleString = resources.getString(R.string.qk_study_app_ad_cell_text_string)
            val bannerView = createBannerView(adSpot = AppState.adManager.listBannerAdSpot, isTop = false, backgroundResourceID, titleString)
            if (bannerView != null) {
                viewModels.add(AdBannerViewModel(this, bannerView, clickLocker))
            }
            // Stored even when null, before the banner views are updated.
            bottomBannerView = bannerView
            updateBannerViews()
        }
    }

    private fun startBackgroundAnimation(
        animationImageView: ImageView,
        animationImageResourceId: Int,
        animationDuration: Long
    ) {
        // Throws `ClassCastException` if the parent is not a `ViewGroup`.
        val parentView = animationImageView.parent as ViewGroup
        animationImageView.setImageResource(animationImageResourceId)
        val copyImageView = ImageView(this)
        // The copy shares the original's `LayoutParams` object, so it gets the same size and
        // placement rules.
        copyImageView.layoutParams = animationImageView.layoutParams
        copyImageView.setImageResource(animationImageResourceId)
        copyImageView.scaleType = animationImageView.scaleType
        // Inserted directly after the original, so the copy is drawn just above it and below any
        // later siblings.
        parentView.addView(copyImageView, parentView.indexOfChild(animationImageView) + 1)
        // The copy follows the original one width behind so the two images tile seamlessly
        animationImageView.doOnPreDraw {
            // The width is only known after layout, hence `doOnPreDraw`. With width 1080, the
            // original slides 0→1080 while the copy slides −1080→0; at every restart both jump
            // back together, so the seam never shows.
            val move = animationImageView.width.toFloat()
            val anim1 =
                TranslateAnimation(0f, move, 0f, 0f).apply {
                    duration = animationDuration
                    interpolator = LinearInterpolator()
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.RESTART
                }
            val anim2 =
                TranslateAnimation(-move, 0f, 0f, 0f).apply {
                    duration = animationDuration
                    interpolator = LinearInterpolator()
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.RESTART
                }
            animationImageView.startAnimation(anim1)
            copyImageView.startAnimation(anim2)
        }
    }
}
