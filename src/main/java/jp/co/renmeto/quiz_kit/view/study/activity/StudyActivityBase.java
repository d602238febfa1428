/*
 * Empty abstract base type for study activities, declaring no members.
 */
package jp.co.renmeto.quiz_kit.view.study.activity;

public abstract class StudyActivityBase {


}
