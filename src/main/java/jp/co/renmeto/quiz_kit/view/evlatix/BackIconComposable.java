package jp.co.renmeto.quiz_kit.view.evlatix;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.h_2;
import androidx.compose.runtime.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o.a_2;

/* compiled from: EvlatixSortingActivity.kt */
final class BackIconComposable implements Function2 {
    public static final BackIconComposable INSTANCE = new BackIconComposable();

    public final void render(h_2 $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.h()) {
            if (j_2.H()) {
                j_2.Q(406256952, $changed, -1, "jp.co.renmeto.quiz_kit.view.evlatix.ComposableSingletons$EvlatixSortingActivityKt.lambda$406256952.<anonymous> (EvlatixSortingActivity.kt:87)");
            }
            IconKt.c(p.a_2.a(a_2.a), "Back", null, 0L, $composer, 48, 12);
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
