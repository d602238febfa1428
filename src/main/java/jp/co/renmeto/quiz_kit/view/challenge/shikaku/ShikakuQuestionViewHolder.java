/*
 * Abstract view-holder base built on DaimonHTMLMCQuestionContentViewHolder, with a static accessor
 * for a holder's Button.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku;

import android.widget.Button;

import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionContentViewHolder;

public abstract class ShikakuQuestionViewHolder extends DaimonHTMLMCQuestionContentViewHolder {

    public static final Button getButton(ShikakuQuestionViewHolder holder) {
        throw null;
    }

    protected ShikakuQuestionViewHolder() {
        // Subclasses pass no arguments, and the parent always receives null and false.
        super(null, false);
    }
}
