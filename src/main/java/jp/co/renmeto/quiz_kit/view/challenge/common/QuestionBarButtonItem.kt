package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class QuestionBarButtonItem : QuestionTimerInterface.QuestionTimerDelegateInterface {
    //region QuestionBarButtonItemImpl Property (Internal use)
    private var menuItem: MenuItem? = null

    private var challengeActivity: BaseChallengeActivity? = null
    //endregion QuestionBarButtonItemImpl Property (Internal use)

    //region Property
    var question: Question? = null
        private set
    //endregion Property

    //region BarButtonItem eventHandler
    open fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        this.challengeActivity = challengeActivity
        this.menuItem = menuItem
    }
    //endregion BarButtonItem eventHandler

    //region QuestionTimerDelegateInterface
    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {
        // Do nothing.
    }

    override fun OnQuestionTimerTick(
        questionTimer: QuestionTimerInterface,
        passedTime: Long,
        leftTime: Long
    ) {
        // do nothing.
    }

    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {
        // do nothing.
    }
    //endregion QuestionTimerDelegateInterface

    //region Challenge delegatable
    open fun setQuestion(question: Question) {
        this.question = question
    }
    //endregion Challenge delegatable

    //region MenuItem operation
    protected fun setTitle(title: CharSequence) {
        menuItem?.setTitle(title)
    }

    protected fun setTitle(@StringRes titleResId: Int) {
        menuItem?.setTitle(titleResId)
    }

    protected fun setEnabled(enabled: Boolean) {
        menuItem?.isEnabled = enabled
    }

    protected fun setIcon(@DrawableRes iconRes: Int) {
        menuItem?.setIcon(iconRes)
    }

    protected fun setOnClickListener(clickListener: MenuItem.OnMenuItemClickListener) {
        menuItem?.setOnMenuItemClickListener(clickListener)
    }
    //endregion MenuItem operation
}
