/*
 * Kotlin no-argument function object whose invoke runs close and returns Unit.INSTANCE, so it fits
 * where Kotlin expects () -> Unit.
 */
package jp.co.renmeto.quiz_kit.view.study.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class StudyCloseAction implements Function0 {

    @Override
    public Object invoke() {
        this.close();
        return Unit.INSTANCE;
    }

    StudyCloseAction(StudyScreenNavigator navigator, StudyActivityContainer container) {
        super();

    }

    public final void close() {
        throw null;

    }
}
