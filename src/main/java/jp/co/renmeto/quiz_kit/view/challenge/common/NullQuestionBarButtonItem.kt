/*
 * Shared empty bar button item, with no members of its own.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

object NullQuestionBarButtonItem : QuestionBarButtonItem()
