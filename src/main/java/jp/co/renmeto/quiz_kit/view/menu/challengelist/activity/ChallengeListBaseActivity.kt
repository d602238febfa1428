/*
 * Builds the scrolling cell list for one quiz category's challenge screen, plus its title and an
 * optional certificate menu item. The category comes from the intent in setObjectsOnCreate;
 * because quizCategory is lateinit, that must happen before onCreate sets the title or any cell is
 * built. createCellViewModels assembles the cells in a fixed order: a promotion or ad at the top,
 * a certificate cell, study contents, feature cells, the quizzes built by the subclass, and a
 * bottom ad. The ad helpers also record house-ad impression paths in houseAdOnResumeImpIds and set
 * topBannerView or bottomBannerView for updateBannerViews.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.lifecycle.AwardCertificateDialog
import app.quiz.menu.AppHouseAdViewModel
import app.quiz.menu.AwardCertificateViewModel
import app.quiz.menu.BannerAdViewModel
import app.quiz.menu.BillingPromotionViewModel
import app.quiz.menu.BookmarksViewModel
import app.quiz.menu.HouseAdViewModel
import app.quiz.menu.HouseAppAdViewModel
import app.quiz.menu.ListBannerAdViewModel
import app.quiz.menu.PlainQuizViewModel
import app.quiz.menu.QuestionPlayerViewModel
import app.quiz.menu.StudyContentViewModel
import intents.QuizCategoryIntentReader
import util.RandomSource
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.feature.QuestionPlayerFeature
import jp.co.renmeto.quiz_kit.model.feature.QuizCategoryAwardCertificateFeature
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.feature.SurvivalModeFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.view.study.activity.ListStudyActivity
import jp.co.renmeto.quiz_kit.view.study.builder.NullStudyContentManager
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.SurvivalModeViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.SurvivalStatsViewModel

/**
 * Subclasses supply only createQuizViewModel, which decides how each loaded quiz appears; menu,
 * title and all other cells come from here.
 */
abstract class ChallengeListBaseActivity : ListStudyActivity() {

    override val pageName: String
        get() = "quiz_categories"

    override val screenNameParam
        get() = quizCategory.id

    /**
     * Holds the category read from the intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var quizCategory: QuizCategory

    override fun hasBanner(): Boolean {
        return true
    }

    private val layoutResId = R.layout.qk_list

    /**
     * The gear menu is shown only when the app model has no study subject, the same case in which
     * the title falls back to the app name.
     */
    override fun hasGearMenu(): Boolean = hasNoStudySubject()

    fun hasNoStudySubject(): Boolean {
        return !AppState.model.hasStudySubject
    }

    override fun setObjectsOnCreate() {
        quizCategory = QuizCategoryIntentReader.read(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = if (hasNoStudySubject()) getString(R.string.qk_app_name) else quizCategory.name
    }

    /**
     * Inflates the certificate item only when the feature puts the button on the navigation bar
     * and the category has a certificate; otherwise the default menu is kept.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!QuizCategoryAwardCertificateFeature.isQuizCategoryAwardCertificateButtonOnNavigationBar(this)) {
            return super.onCreateOptionsMenu(menu)
        }
        if (quizCategory.awardCertifiacate == null) {
            return super.onCreateOptionsMenu(menu)
        }
        /* Inflate the menu; this adds items to the action bar if it is present. */
        menuInflater.inflate(R.menu.qk_challenge_list_quiz_category_award_certificate_menu, menu)
        return true
    }

    /**
     * After the certificate dialog is opened, the item still goes to super, so the returned value
     * is the superclass's.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.qk_menu_award_certificate -> {
                showCertificate()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows nothing when the category has no certificate; the shared clickLocker is passed so the
     * dialog takes part in the same click locking as the list cells.
     */
    private fun showCertificate() {
        quizCategory.awardCertifiacate?.let {
            AwardCertificateDialog.showCertificateWithLocker(this, it,
                false,
                true,
                false,
                clickLocker
            )
        }
    }

    override fun qkStyle(): QKStyle? {
        return quizCategory.qkStyle
    }

    override fun createCellViewModels(): List<CellViewModel> {

        val quizzes = mutableListOf<CellViewModel>()

        // Reads the lateinit property once into a local, so every cell in this pass is built from
        // the same category object.
        val quizCategory = quizCategory
        val nullQuiz = quizCategory.quizzes.nullQuiz

        val bsUseCase = BillingUseCaseImpl.shared
        // Only the first on-sale product is promoted; an empty list gives null and no promotion
        // cell.
        val promotionProductType = bsUseCase.onSaleProducts.firstOrNull()
        // The top slot holds a promotion or an ad, never both: the promotion wins when this screen
        // is the promotion screen, and with neither a promotion nor houseAdEnabled there is no top
        // cell.
        if (bsUseCase.promotionScreen == ScreenType.ChallengeList && promotionProductType != null) {
            quizzes.add(
                BillingPromotionViewModel(
                    promotionProductType,
                    nullQuiz,
                    clickLocker
                )
            )
        } else if (AppState.adManager.houseAdEnabled) {
            addTopRecommendApps(quizzes)
        }

        // This check is the reverse of the one in onCreateOptionsMenu, so a certificate appears
        // either in the menu or as a list cell, not in both.
        if (!QuizCategoryAwardCertificateFeature.isQuizCategoryAwardCertificateButtonOnNavigationBar(this)) {
            quizCategory.awardCertifiacate?.let {
                val awardCertificateViewModel = AwardCertificateViewModel(
                    quizCategory, it, clickLocker
                )
                quizzes.add(awardCertificateViewModel)
            }
        }

        val contentManagers = quizCategory.studyContentManagers
        for (contentManager in contentManagers) {
            // Compared by identity so the shared NullStudyContentManager.I placeholder produces no
            // cell.
            if (contentManager === NullStudyContentManager.I) {
                continue
            }
            val studyContentViewModel = StudyContentViewModel(
                quizCategory,
                contentManager,
                clickLocker
            )
            quizzes.add(studyContentViewModel)
        }

        if (isQuestionPlayerVisible()) {
            val questionPlayerViewModel = QuestionPlayerViewModel(
                nullQuiz,
                quizCategory,
                clickLocker
            )
            quizzes.add(questionPlayerViewModel)
        }

        if (isBookmarksVisible()) {
            val bookmarksViewModel = BookmarksViewModel(
                nullQuiz,
                quizCategory.bookmarks,
                clickLocker
            )
            quizzes.add(bookmarksViewModel)
        }

        // Survival mode adds two adjacent cells, the mode and its stats.
        if (isSurvivalModeVisible()) {
            val survivalModeViewModel = SurvivalModeViewModel(
                nullQuiz,
                quizCategory,
                clickLocker
            )
            quizzes.add(survivalModeViewModel)
            val survivalStatsViewModel = SurvivalStatsViewModel(
                nullQuiz,
                quizCategory,
                clickLocker
            )
            quizzes.add(survivalStatsViewModel)
        }

        if (isSpecialQuizVisible()) {
            val specialQuiz = quizCategory.quizzes.specialQuiz
            quizzes.add(
                PlainQuizViewModel(
                    specialQuiz, clickLocker
                )
            )
        }

        // Quiz cells keep the order of loadedQuizzes; the subclass decides each cell's type.
        val contentQuizzes = quizCategory.quizzes.loadedQuizzes
        for (quiz in contentQuizzes) {
            val viewModel = createQuizViewModel(quiz)
            quizzes.add(viewModel)
        }

        // The bottom ad uses the same houseAdEnabled flag as the top ad, so turning it off removes
        // both.
        if (AppState.adManager.houseAdEnabled) {
            addBottomBannerOrHouseAd(quizzes)
        }

        return quizzes
    }

    /**
     * The impression path is stored so the house ad can be counted when the screen resumes.
     */
    private fun addHouseAdEntry(quizzes: MutableList<CellViewModel>) {
        val houseAdViewModel = HouseAdViewModel(
            this, quizCategory, clickLocker,
            pageName, screenNameParam
        )
        houseAdOnResumeImpIds.add(houseAdViewModel.impressionPath)

        quizzes.add(houseAdViewModel)
    }

    protected fun addHouseAdFromFeature(vms: MutableList<CellViewModel>) {
        val vm = HouseAppAdViewModel(
            this, quizCategory, HouseAdFeature.app, clickLocker
        )
        houseAdOnResumeImpIds.add(vm.impressionPath)
        vms.add(vm)
    }

    /**
     * With the house-ad feature on, the bottom cell is a house app ad; otherwise a list banner is
     * used if its spot is enabled.
     */
    private fun addBottomBannerOrHouseAd(quizzes: MutableList<CellViewModel>) {

        if (HouseAdFeature.enabled) {
            addHouseAdFromFeature(quizzes)
        } else {
            val bottomBanner = createBannerView(AppState.adManager.listBannerAdSpot, false)

            bottomBanner?.let {
                quizzes.add(
                    ListBannerAdViewModel(
                        this, quizCategory, it,
                        clickLocker
                    )
                )
            }
            // Assigned even when null, so updateBannerViews sees that no bottom banner exists.
            bottomBannerView = bottomBanner
            updateBannerViews()
        }
    }

    /**
     * Chooses the top ad: a more-apps banner if that spot is enabled; otherwise a house ad when
     * the feature is on; otherwise a top list banner, falling back to a house ad entry only when
     * more-apps is enabled.
     */
    private fun addTopRecommendApps(
        quizzes: MutableList<CellViewModel>,
        userData: UserDataRepository = UserDataRepositoryImpl.shared
    ) {

        val adSpot = AppState.adManager.moreAppsBannerAdSpot
        val banner = createBannerView(adSpot, true)

        if (banner == null) {
            if (HouseAdFeature.enabled) {
                // With more-apps enabled about half of the visits get HouseAdViewModel and the
                // rest AppHouseAdViewModel; with it disabled the result is always
                // AppHouseAdViewModel.
                if (MoreAppsFeature.enabled(this) && RandomSource.random.nextBoolean()) {
                    addHouseAdEntry(quizzes)
                } else {
                    val houseAdViewModel = AppHouseAdViewModel(
                        this, quizCategory, HouseAdFeature.app, clickLocker
                    )
                    houseAdOnResumeImpIds.add(houseAdViewModel.impressionPath)

                    quizzes.add(houseAdViewModel)
                }
            } else {
                val topBanner = createBannerView(AppState.adManager.listBannerAdSpot, true)
                topBanner?.let {
                    quizzes.add(BannerAdViewModel(
                        this, quizCategory, it,
                        clickLocker
                    ))
                }
                topBannerView = topBanner

                // Reached only when the list banner spot is disabled, since createBannerView
                // returns null only then.
                if (topBannerView == null) {
                    if (MoreAppsFeature.enabled(this)) {
                        addHouseAdEntry(quizzes)
                    }
                }
            }
            return
        }
        quizzes.add(BannerAdViewModel(
            this, quizCategory, banner,
            clickLocker
        ))
    }

    /**
     * Returns null whenever the spot is disabled; isTop only picks the placement name, for example
     * "challenge_list/top" for the top cell, while margins, background and text are the same for
     * both.
     */
    private fun createBannerView(
        adSpot: AdSpot,
        isTop: Boolean
    ): AdaptiveListBannerView? {
        return if (adSpot.enabled) {
            val adPlacement = if (isTop) "challenge_list/top" else "challenge_list/bottom"
            AdaptiveListBannerView(
                this,
                adSpot,
                adPlacement,
                R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                R.drawable.qk_challenge_list_ad_cell_background,
                resources.getString(R.string.qk_challenge_list_ad_cell_text_string))
        } else null
    }

    /**
     * Each visibility check needs both the feature flag and the category's own flag; survival mode
     * uses the category's special-quiz flag.
     */
    fun isSurvivalModeVisible(): Boolean {
        return SurvivalModeFeature.enabled(this) && quizCategory.isSpecialQuizEnabled
    }

    fun isQuestionPlayerVisible(): Boolean {
        // Question player cells are left out for categories whose isDaimon is true.
        return QuestionPlayerFeature.enabled(this) && !quizCategory.isDaimon
    }

    fun isBookmarksVisible(): Boolean {
        return BookmarksFeature.enabled(this) && quizCategory.isBookmarksEnabled
    }

    fun isSpecialQuizVisible(): Boolean {
        return SpecialQuizFeature.enabled(this) && quizCategory.isSpecialQuizEnabled
    }

    /**
     * Called once per loaded quiz during createCellViewModels; the returned cell is appended as
     * is.
     */
    abstract fun createQuizViewModel(quiz: Quiz): CellViewModel
}
