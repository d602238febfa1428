/*
 * A TestQuiz built from a subject and that subject's first quiz category.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context

import jp.co.renmeto.quiz_kit.model.study.Subject

class SubjectTestQuiz(context: Context, subject: Subject)
  : TestQuiz(context, subject, subject.firstQuizCategory)
