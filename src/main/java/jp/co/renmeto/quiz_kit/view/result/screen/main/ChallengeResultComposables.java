package jp.co.renmeto.quiz_kit.view.result.screen.main;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ChallengeResultComposables {
    public static final ChallengeResultComposables INSTANCE = new ChallengeResultComposables();

    private static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-1033663168, false, ChallengeResultBackIcon.INSTANCE);

    public final Function2 getComposableLambda() {
        return composableLambda;
    }
}
