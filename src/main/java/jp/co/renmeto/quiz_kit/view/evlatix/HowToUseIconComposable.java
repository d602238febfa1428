package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o.b_2;

/* compiled from: EvlatixSortingActivity.kt */
final class HowToUseIconComposable implements Function2 {
    public static final HowToUseIconComposable INSTANCE = new HowToUseIconComposable();

    public final void render(h_2 $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (j_2.H()) {
                j_2.Q(-1397882617, $changed, -1, "jp.co.renmeto.quiz_kit.view.evlatix.ComposableSingletons$EvlatixSortingActivityKt.lambda$-1397882617.<anonymous> (EvlatixSortingActivity.kt:99)");
            }
            IconKt.c(r.b_2.a(b_2.b_3.a), "How to Use", null, 0L, $composer, 48, 12);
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
