package jp.co.renmeto.quiz_kit.view.result.screen.main;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ChallengeResultBackIcon implements Function2 {
    public static final ChallengeResultBackIcon INSTANCE = new ChallengeResultBackIcon();

    ChallengeResultBackIcon() {
    }

    public final void renderBackIcon(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1033663168,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.result.screen.main.ComposableSingletons$ChallengeResultScreenKt.lambda$-1033663168.<anonymous> (ChallengeResultScreen.kt:73)"
                );
            }

            IconKt.Icon(
                    jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.BackArrowIcon.getVector(
                            icons.HowToUseIcons.INSTANCE.getIconSet()
                    ),
                    "Back",
                    null,
                    Color.Companion.i(),
                    composer,
                    3120,
                    4
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderBackIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
