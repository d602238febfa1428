/*
 * Inherits all shuriken builder behaviour unchanged; internal keeps it visible only inside the
 * module.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

internal class SengokuBusyoQuestionChallengeActivityBuilder : ShurikenQuestionChallengeActivityBuilder()
