/*
 * Drives a challenge activity's action bar through the stages of a challenge: a custom title view,
 * a button supplied by the activity's builder, result buttons such as the bookmark toggle, and the
 * state of the home button. The stage methods record visibility flags through setButtonVisivility,
 * which invalidates the options menu; onPrepareOptionsMenu then applies those flags one menu group
 * at a time. onBuildObjectsViaChallengeActivityBuilder should run before the menu is created,
 * because onCreateOptionsMenu can wire up the builder button only if it is already set.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.Menu
import android.view.MenuItem
import android.view.View
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class ChallengeActivityNavigationBarManager(private val challengeActivity: BaseChallengeActivity) {
    /**
     * Null when the activity supplies no custom question view; the default action bar title then
     * stays in place.
     */
    private val challengeTitleView: View?
    private var leftQuestionBarButtonItem: LeftQuestionBarButtonItem? = null
    private var questionBarButtonItem: QuestionBarButtonItem? = null

    /**
     * Buttons shown after a question has been answered; it holds the bookmark button when the
     * builder enables bookmarks and is otherwise empty.
     */
    private val questionResultQuestionBarButtonItems = mutableListOf<QuestionBarButtonItem>()
    /**
     * These flags are read only in onPrepareOptionsMenu, so a change has no visible effect until
     * the menu is invalidated.
     */
    private var menuItemBuilderQuestionBarButtonVisible: Boolean = false
    private var menuItemNextButtonVisble: Boolean = false
    private var menuItemQuestionResultQuestionBarButtonVisible: Boolean = false


    init {
        this.challengeTitleView = challengeActivity.createQuestionView()?.also {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            challengeActivity.supportActionBar?.setDisplayShowCustomEnabled(true)
            challengeActivity.supportActionBar?.setCustomView(it)
        }

        if (challengeActivity.builder.bookmarksEnabled(challengeActivity)) {
            questionResultQuestionBarButtonItems.add(BookmarkQuestionBarButtonItem())
        }
    }

    fun getQuestionBarButtonItem(): QuestionBarButtonItem? {
        return questionBarButtonItem
    }

    fun onBuildObjectsViaChallengeActivityBuilder() {
        questionBarButtonItem = challengeActivity.builder.buildQuestionBarButtonItem(challengeActivity)
        leftQuestionBarButtonItem = challengeActivity.builder.buildLeftQuestionBarButtonItem(challengeActivity)
    }

    fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the NullQuestionBarButtonItem sentinel suppresses the entry; a still-null item gets
        // a menu entry but no handler.
        if (questionBarButtonItem !== NullQuestionBarButtonItem) {
            val builderMenuItem = menu.add(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID, BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, Menu.NONE, "temp").apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            questionBarButtonItem?.onMenuItemCreated(challengeActivity, builderMenuItem)
        }
        // Each result button gets its own ID (3, 4 and so on, from the base ID plus index) and
        // order index + 2, so it sits after the builder button; the whole group is shown or hidden
        // at once.
        questionResultQuestionBarButtonItems.forEachIndexed { index, bar ->
            bar.onMenuItemCreated(challengeActivity, menu.add(QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID, QUESTION_RESULT_BUTTON_MENU_ITEM_ID + index, index + 2, "temp").apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            })
        }
        return true
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Finishes the activity when no left button has been built.
                leftQuestionBarButtonItem?.let {
                    it.onSelected(challengeActivity)
                } ?: run {
                    challengeActivity.finish()
                }
                true
            }
            else -> {
                false
            }
        }
    }

    fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.setGroupVisible(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID, this@ChallengeActivityNavigationBarManager.menuItemBuilderQuestionBarButtonVisible)
        menu.setGroupVisible(NEXT_BUTTON_MENU_ITEM_GROUP_ID, this@ChallengeActivityNavigationBarManager.menuItemNextButtonVisble)
        menu.setGroupVisible(QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID, this@ChallengeActivityNavigationBarManager.menuItemQuestionResultQuestionBarButtonVisible)

        return true
    }

    fun onShowChallengeResult() {
        this.setButtonVisivility(false, false, false)

        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)
    }

    fun onShowQuestionResult() {
        this.setButtonVisivility(false, true, false)

        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)
    }

    fun setButtonVisivility(questionBarButtonVisible: Boolean, questionResultQuestionBarButtonVisible: Boolean, nextButtonVisible: Boolean) {
        // When result buttons exist and both the builder and result buttons are requested, only
        // the result buttons are shown. For example, (true, true, false) gives builder hidden,
        // result shown, and the next flag left as it was. In every other case the three flags are
        // copied as given.
        if (questionBarButtonVisible && !this@ChallengeActivityNavigationBarManager.questionResultQuestionBarButtonItems.isEmpty()) {
            if (questionResultQuestionBarButtonVisible) {
                this@ChallengeActivityNavigationBarManager.menuItemQuestionResultQuestionBarButtonVisible = true
                this@ChallengeActivityNavigationBarManager.menuItemBuilderQuestionBarButtonVisible = false
            } else {
                this@ChallengeActivityNavigationBarManager.menuItemBuilderQuestionBarButtonVisible = questionBarButtonVisible
                this@ChallengeActivityNavigationBarManager.menuItemQuestionResultQuestionBarButtonVisible = questionResultQuestionBarButtonVisible
                this@ChallengeActivityNavigationBarManager.menuItemNextButtonVisble = nextButtonVisible
            }
        } else {
            this@ChallengeActivityNavigationBarManager.menuItemBuilderQuestionBarButtonVisible = questionBarButtonVisible
            this@ChallengeActivityNavigationBarManager.menuItemQuestionResultQuestionBarButtonVisible = questionResultQuestionBarButtonVisible
            this@ChallengeActivityNavigationBarManager.menuItemNextButtonVisble = nextButtonVisible
        }

        // Causes onPrepareOptionsMenu to run again, so the new flags take effect.
        challengeActivity.invalidateOptionsMenu()
    }

    fun setChallengeResultNavigationBar() {
        this.setButtonVisivility(false, false, true)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.BACK_BUTTON)

        // Brings back the plain activity title in place of the hidden question view.
        challengeTitleView?.also {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(true)
            it.visibility = View.GONE
        }

    }

    /**
     * Hides every button and disables the home button until startQuestion runs, and passes the
     * question to each button so its title or icon resets.
     */
    fun setQuestion(question: Question) {
        setButtonVisivility(false, false, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)

        questionBarButtonItem?.setQuestion(question)

        questionResultQuestionBarButtonItems.forEach { it.setQuestion(question) }
    }

    fun startChallenge() {
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)

        challengeTitleView?.also {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the builder button and enables the home button while the question is being answered.
     */
    fun startQuestion() {
        this.setButtonVisivility(true, false, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.ENABLED)
    }

    companion object {
        /**
         * Group IDs map to the three visibility flags in onPrepareOptionsMenu; item IDs identify
         * the entries added in onCreateOptionsMenu.
         */
        const val BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID = 1
        const val BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID = 1
        const val NEXT_BUTTON_MENU_ITEM_GROUP_ID = 2
        const val NEXT_BUTTON_MENU_ITEM_ID = 2
        const val QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID = 3
        const val QUESTION_RESULT_BUTTON_MENU_ITEM_ID = 3
    }
}
