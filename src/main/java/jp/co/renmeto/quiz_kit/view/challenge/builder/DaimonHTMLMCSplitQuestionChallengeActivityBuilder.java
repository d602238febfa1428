/*
 * Variant of the Daimon HTML multiple-choice challenge builder that overrides only the content
 * view holder and the description string resource and inherits all other settings.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder;

import jp.co.renmeto.quiz_kit.R;
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionContentViewHolder;
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity;

public class DaimonHTMLMCSplitQuestionChallengeActivityBuilder extends DaimonHTMLMCQuestionChallengeActivityBuilder {
    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(BaseChallengeActivity activity) {
        // The constructor flag true is the only setting passed here; its effect is defined by
        // DaimonHTMLMCQuestionContentViewHolder.
        return new DaimonHTMLMCQuestionContentViewHolder(activity, true);
    }

    @Override
    public int getChallengeDescriptionResID() {
        return R.string.qk_challenge_description_daimon_html_mc_split;
    }
}
