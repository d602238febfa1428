/*
 * Turns a question into an annotated title with ruby and picks the layout by question type. It
 * also derives from that title which answer to show. resultAnswer calls resultTitle and returns
 * the question's answer only when the title has no strong part.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import androidx.compose.ui.graphics.Color
import jp.co.renmeto.quiz_kit.model.entity.AnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.model.entity.buildAnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.KanjiYomiManualQuestion
import jp.co.renmeto.quiz_kit.model.question.KanjiYomiQuestion
import jp.co.renmeto.quiz_kit.model.question.Question

class QuestionUseCaseImpl private constructor() : QuestionUseCase {
    companion object {
        val shared: QuestionUseCase = QuestionUseCaseImpl()
    }

    override fun resultAnswer(question: Question): String? {
        val strong = resultTitle(question).strong
        return if (strong.isNullOrEmpty()) {
            question.answer
        } else {
            null
        }
    }

    override fun resultTitle(question: Question): AnnotatedStringWithRuby {
        val description = question.description
        return when (question) {
            is KanjiKakiQuestion -> {
                // The single character at anaIchi is dropped and the red answer put in its place;
                // e.g. description □を書く, anaIchi 0 and answer 字 yield 字を書く.
                val anaIndex = question.anaIchi
                // Any negative furiganaLocation means no ruby; e.g. location 2 with length 3 gives
                // the inclusive range 2..5.
                val hasFurigana = question.furiganaLocation != -1 && question.furiganaLocation >= 0
                val furiganaRange = question.furiganaLocation..(question.furiganaLocation + question.furiganaLength)
                buildAnnotatedStringWithRuby {
                    addText(description.substring(0, anaIndex))
                    addText(question.answer, Color.Red, true)
                    addText(description.substring(anaIndex + 1))

                    setRuby(question.furigana, if (hasFurigana) furiganaRange else null)
                }
            }

            is KanjiYomiQuestion, is KanjiYomiManualQuestion -> {
                // An empty description2 is found at index 0 and anaLength becomes the whole
                // description, so the full text turns red with ruby over it; e.g. 漢字を読む with
                // description2 漢字 marks 0..2.
                val anaIndex = description.indexOf(question.description2)
                val anaLength = if (question.description2.isNotEmpty()) {
                    question.description2.length
                } else {
                    question.description.length
                }
                if (anaIndex != -1) {
                    buildAnnotatedStringWithRuby {
                        addText(description.substring(0, anaIndex))
                        addText(
                            description.substring(anaIndex, anaIndex + anaLength),
                            Color.Red, true
                        )
                        addText(description.substring(anaIndex + anaLength))

                        setRuby(question.answer, anaIndex..anaIndex + anaLength)
                    }
                } else {
                    // If description2 does not occur, the description is shown unmarked.
                    buildAnnotatedStringWithRuby { addText(description) }
                }
            }

            else -> {
                // For a kanji answer, the matched description2 text is kept and the red answer is
                // inserted right after it, before the rest of the description.
                if (question.answer.isKanji() &&
                    question.description2.isNotEmpty() &&
                    description.contains(question.description2)
                ) {
                    val anaIndex = description.indexOf(question.description2)
                    buildAnnotatedStringWithRuby {
                        addText(description.substring(0, anaIndex))
                        addText(
                            description.substring(anaIndex, anaIndex + question.description2.length),
                            null, false, true
                        )
                        addText(question.answer, Color.Red)
                        addText(description.substring(anaIndex + question.description2.length))
                    }
                } else {
                    // Otherwise the text inside the first <u>…</u> pair is added with the flag set
                    // and the tags are dropped; without such a pair the description is added as
                    // is.
                    val m = """(.*?)<u>(.*?)</u>(.*)""".toRegex().find(description)
                    if (m != null) {
                        buildAnnotatedStringWithRuby {
                            addText(m.groupValues[1])
                            addText(m.groupValues[2], null, true)
                            addText(m.groupValues[3])
                        }
                    } else {
                        buildAnnotatedStringWithRuby { addText(description) }
                    }
                }
            }
        }
    }
}
