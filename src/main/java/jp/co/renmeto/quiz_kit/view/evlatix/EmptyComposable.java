package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: EvlatixSortingScreen.kt */
final class EmptyComposable implements Function2 {
    public static final EmptyComposable INSTANCE = new EmptyComposable();

    public final void render(h_2 $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (j_2.H()) {
                j_2.Q(-1640939659, $changed, -1, "jp.co.renmeto.quiz_kit.view.evlatix.ComposableSingletons$EvlatixSortingScreenKt.lambda$-1640939659.<anonymous> (EvlatixSortingScreen.kt:242)");
            }
            if (j_2.H()) {
                j_2.P();
                return;
            }
            return;
        }
        $composer.J();
    }

    @Override
    public Object invoke(Object obj, Object p2) {
        render((h_2) obj, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
