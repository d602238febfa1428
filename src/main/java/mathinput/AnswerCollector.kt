/*
 * Keeps one text slot for each expected answer, and a cursor that picks which slot receives keypad
 * input.
 */
package mathinput

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * キーパッドの入力を、問題の答えの数だけある入力欄に集める
 */
class AnswerCollector(question: Question) {
    private val slots = MutableList(question.answerArray.size) { "" }
    private var current = 0

    fun answerSlots(): List<String> = slots

    /**
     * Arrow keys clamp the cursor to 0..size-1, so with a single slot they do nothing. "C" empties
     * only the current slot, and every other key, digits included, is appended to it.
     */
    fun inputKey(key: String) {
        when (key) {
            "←" -> current = (current - 1).coerceAtLeast(0)
            "→" -> current = (current + 1).coerceAtMost(slots.size - 1)
            "C" -> slots[current] = ""
            else -> slots[current] += key
        }
    }
}
