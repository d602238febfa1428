/*
 * Navigation targets the question screen can report; Next is the only one.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

sealed class Destination {
    data object Next: Destination()
}
