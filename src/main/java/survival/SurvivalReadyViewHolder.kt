package survival

import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeReadyViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * サバイバルの開始: 準備の画面は出さず、すぐ始める（ラウンドは結果の画面で出す）
 */
class SurvivalReadyViewHolder(challengeActivity: BaseChallengeActivity, parent: ViewGroup?) :
    ChallengeReadyViewHolder(challengeActivity, parent, 0)
