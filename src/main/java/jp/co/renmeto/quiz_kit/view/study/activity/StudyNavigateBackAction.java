/*
 * Kotlin no-argument function object that hands invoke to navigateBack and returns Unit.INSTANCE,
 * the Unit result Kotlin callers expect.
 */
package jp.co.renmeto.quiz_kit.view.study.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class StudyNavigateBackAction implements Function0 {

    @Override
    public Object invoke() {
        this.navigateBack();
        return Unit.INSTANCE;
    }

    StudyNavigateBackAction(StudyNavigationTarget target, StudyActivityBase activity) {
        super();

    }

    public final void navigateBack() {
        throw null;

    }
}
