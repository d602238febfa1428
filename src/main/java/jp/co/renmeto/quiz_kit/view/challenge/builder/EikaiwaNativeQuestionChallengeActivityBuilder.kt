/*
 * Declares a builder subclass that adds no members, inheriting every behavior from
 * CardDrillQuestionChallengeActivityBuilder unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

class EikaiwaNativeQuestionChallengeActivityBuilder : CardDrillQuestionChallengeActivityBuilder() {

}
