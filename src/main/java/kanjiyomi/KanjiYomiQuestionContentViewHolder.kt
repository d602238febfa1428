package kanjiyomi

import jp.co.renmeto.quiz_kit.view.challenge.button.ChallengeQuestionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 漢字読み（手裏剣）の問題部分。レイアウトの問題文Viewと入力ボタンで出題する
 * @param layoutId 問題部分のレイアウト
 * @param questionDescriptionContainerViewId レイアウト中の問題文Viewのid
 */
class KanjiYomiQuestionContentViewHolder(
    challengeFragment: BaseChallengeActivity,
    layoutId: Int,
    questionDescriptionContainerViewId: Int
) : ChallengeQuestionView(challengeFragment, layoutId, questionDescriptionContainerViewId)
