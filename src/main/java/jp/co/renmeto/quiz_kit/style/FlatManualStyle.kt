/*
 * FlatManualStyle keeps every layout, renderer and builder mapping of FlatStyle and changes only
 * the list of sound resources it reports as required. That list equals FlatStyle's list plus
 * qk_challenge_question_level2, so this style needs 23 sounds where FlatStyle needs 22.
 */
package jp.co.renmeto.quiz_kit.style

import jp.co.renmeto.quiz_kit.R

/**
 * An subclass of a style that inherits styles from [FlatStyle]
 */
class FlatManualStyle : FlatStyle() {

    /**
     * Replaces the FlatStyle list instead of appending to it, so a sound added to FlatStyle later
     * must also be added here by hand. The extra level2 question sound comes directly after
     * qk_challenge_question.
     */
    override fun requiredSoundResIDs(): IntArray {
        return intArrayOf(
            R.raw.qk_app_button,
            R.raw.qk_challenge_button_input,
            R.raw.qk_challenge_question_answer_batsu,
            R.raw.qk_challenge_question_answer_maru,
            R.raw.qk_challenge_question,
            R.raw.qk_challenge_question_level2,
            R.raw.qk_challenge_result_level_0,
            R.raw.qk_challenge_result_level_1,
            R.raw.qk_challenge_result_level_2,
            R.raw.qk_challenge_result_level_3,
            R.raw.qk_challenge_result_level_4,
            R.raw.qk_challenge_result_level_5,
            R.raw.qk_challenge_user_io_button_cancel,
            R.raw.qk_challenge_user_io_button_input_result_batsu,
            R.raw.qk_challenge_user_io_button_input,
            R.raw.qk_challenge_show_answer,
            R.raw.qk_challenge_tick,
            R.raw.qk_challenge_tegaki_user_clear,
            R.raw.qk_challenge_undo,
            R.raw.qk_challenge_input,
            R.raw.qk_challenge_result_image_move,
            R.raw.qk_challenge_hint,
            R.raw.qk_challenge_question_user_input_answer_maru
        )
    }

}
