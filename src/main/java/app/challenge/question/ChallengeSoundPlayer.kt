/*
 * Overrides question-sound playback so that only the question's extra listening sound is played,
 * as a description, after stopping whatever GR is playing; questions without an extra sound play
 * nothing here.
 */
package app.challenge.question

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer

class ChallengeSoundPlayer(soundEnabled: Boolean,
                           descriptionEnabled: Boolean
): ChallengeMusicPlayer(soundEnabled, descriptionEnabled) {

    override fun playQuestionSound(context: Context, challenge: Challenge) {
        // Runs before both early returns, so it happens even when nothing is played.
        removePlayDescriptionCallBack()

        if (!isPlayQuestionSound) {
            return
        }

        // 追加聞き取り音声を再生
        val question = challenge.currentQuestion
        if (!question.hasExtraSound) {
            return
        }

        GR.i().stopSounds()
        playDescription(context, question.extraSoundPath, 500)
    }

}
