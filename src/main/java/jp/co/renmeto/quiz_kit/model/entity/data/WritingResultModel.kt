/*
 * Holds one written answer with its judgement: a pre-scoring verdict with its reason, and scores
 * per perspective, any of which may be absent. Only the nested types carry @Serializable.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import kotlinx.serialization.Serializable

data class WritingResultModel (
    var question: String,     var translatedQuestion: String,     var answerText: String,     var modifiedAnswerText: String,     val judge: String,
    val preScoring: PreScoring,
    val scores: Scores
) {
    
    // Translated question and modified answer start out empty
    constructor(question: String, answer: String, judge: String, preScoring: PreScoring, scores: Scores)
            : this(question, "", answer, "", judge, preScoring, scores)

    
    @Serializable
    data class PreScoring (
        val judge: String,         val reason: String     )

    
    @Serializable
    data class Scores(
        val content: Perspective?,
        val structure: Perspective?,
        val vocabulary: Perspective?,
        val grammar: Perspective?
    ) {
        // Keeps the order content, structure, vocabulary, grammar and drops null entries, so a
        // null grammar yields three items.
        val perspectives: List<Perspective>
            get() = listOfNotNull(this.content, this.structure, this.vocabulary, this.grammar)

        
        @Serializable
        data class Perspective (
            val score: Int,             val max_score: Int,             val formatted_reason: String         ) {
                        // A score of 0 with an empty reason is invalid, while a positive score
                        // alone is enough.
                        val isValid: Boolean
                get() = this.score > 0 || this.formatted_reason.isNotEmpty()
        }
    }
}
