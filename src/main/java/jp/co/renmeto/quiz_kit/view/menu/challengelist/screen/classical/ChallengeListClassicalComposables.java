package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ChallengeListClassicalComposables {
    public static final ChallengeListClassicalComposables INSTANCE = new ChallengeListClassicalComposables();

    private static Function2 composableLambda = ComposableLambdaKt.composableLambdaInstance(-212661871, false, ChallengeListClassicalBackIcon.INSTANCE);

    public final Function2 getComposableLambda() {
        return composableLambda;
    }
}
