package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: EvlatixSortingActivity.kt */
final class DarkCardTitleComposable implements Function2 {
    public static final DarkCardTitleComposable INSTANCE = new DarkCardTitleComposable();

    public final void render(h_2 $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (j_2.H()) {
                j_2.Q(1217812313, $changed, -1, "jp.co.renmeto.quiz_kit.view.evlatix.ComposableSingletons$EvlatixSortingActivityKt.lambda$1217812313.<anonymous> (EvlatixSortingActivity.kt:84)");
            }
            TextKt.c("暗記カード", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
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
