/*
 * Declares an empty class with no members, state or behavior.
 */
package jp.co.renmeto.quiz_kit.model.usecase

class AdUseCase
