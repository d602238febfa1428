/*
 * Grades bookkeeping answers for two question forms and renders HTML tables of the user's entries
 * and the correct ones. For journal-entry questions, the answer string holds the debit and credit
 * sides separated by '&' and items separated by '/', each item written as "account:amount"; each
 * side is graded as an unordered multiset and rendered row by row. For posting questions, answers
 * separated by '/' are matched by position to select-box inputs, then substituted into the select
 * elements of the description's first table. Both paths give MARU only when every part matches.
 */
package jp.co.renmeto.quiz_kit.model.question

/**
 * [ShikakuBokiShiwakeQuestion] の答えとユーザーが入力した答えを保持するクラスです。
 */
class ShikakuBokiShiwakeQuestionUserAnswer(
    question: Question,
    answerKind: AnswerKind,
    val htmlTableUserInput: String,
    val htmlTableAnswer: String,
) : UserAnswer(question, answerKind, "") {
    companion object {
        /**
         * @param question 対象の問題
         * @param kariItems ユーザーが左に入力した項目リスト
         * @param kashiItems ユーザーが右に入力した項目リスト
         */
        fun createShiwakeBokiShiwakeQuestionUserAnswer(
            question: Question,
            kariItems: Array<String>,
            kashiItems: Array<String>
        ): ShikakuBokiShiwakeQuestionUserAnswer {
            // Example: "現金:100/売上:50&売掛金:150" gives left ["売上:50","現金:100"] after sorting and
            // right ["売掛金:150"]; indices 0 and 1 require the answer string to contain an '&'.
            val sortedQuestionAnswerItems =
                question.answer
                    .split('&')
                    .map { it.split('/').sorted() }
            val sortedQuestionLeftItems = sortedQuestionAnswerItems[0]
            val sortedQuestionRightItems =
                sortedQuestionAnswerItems[1]
                    .filter { it != ":" }

            // A side is correct only when its items match as a multiset, so the order of entry on
            // screen does not matter.
            val (leftIsCorrect, kariHTMLItems) =
                judgeItemAndCreateHTMLItems(
                    kariItems.toList(),
                    sortedQuestionLeftItems
                )
            val (rightIsCorrect, kashiHTMLItems) =
                judgeItemAndCreateHTMLItems(
                    kashiItems.toList(),
                    sortedQuestionRightItems
                )

            // The answer tables use the unsorted order of the answer string, and none of their
            // cells is highlighted.
            val answerLeftItems =
                question.answer.split('&').map { it.split('/') }[0].map {
                    HTMLItem(
                        it,
                        false
                    )
                }
            val answerRightItems =
                question.answer.split('&').map { it.split('/') }[1].map {
                    HTMLItem(
                        it,
                        false
                    )
                }

            return ShikakuBokiShiwakeQuestionUserAnswer(
                question,
                if (leftIsCorrect && rightIsCorrect) AnswerKind.MARU else AnswerKind.BATSU,
                createShiwakeTableHTML(kariHTMLItems, kashiHTMLItems),
                createShiwakeTableHTML(answerLeftItems, answerRightItems),
            )
        }

        /**
         * @param question 対象の問題
         * @param items ユーザーが選択した項目リスト
         */
        fun makeShikakuBokiTenkiQuestionUserAnswer(question: Question, items: Array<String>):
                ShikakuBokiShiwakeQuestionUserAnswer {
            val answers = question.answer.split('/')
            // Answers pair with inputs by position, so a count mismatch raises
            // IllegalStateException instead of letting the zip silently truncate.
            if (answers.size != items.size) {
                error(
                    "ShiwakeBokiTenkiQuestion では、セレクトボックスの数は答えの数と一致している必要があります。at $question"
                )
            }

            val tenkiItemResults =
                answers
                    .zip(items)
                    .map { (answer, userInput) ->
                        TenkiItemResult(
                            answer,
                            userInput,
                            if (answer == userInput) AnswerKind.MARU else AnswerKind.BATSU
                        )
                    }
            val answerKind =
                if (tenkiItemResults.any { it.result != AnswerKind.MARU }) {
                    AnswerKind.BATSU
                } else {
                    AnswerKind.MARU
                }

            // Both tables come from the same results: the first shows user input with wrong items
            // marked, the second shows the correct answers.
            return ShikakuBokiShiwakeQuestionUserAnswer(
                question,
                answerKind,
                makeShiwakeBokiTenkiResultHTMLTable(question, tenkiItemResults, true),
                makeShiwakeBokiTenkiResultHTMLTable(question, tenkiItemResults, false)
            )
        }

        /**
         * An item is highlighted only when it is absent from the answer list, so a duplicated item
         * that appears once in the answer stays unhighlighted even though the multiset check
         * fails.
         */
        private fun judgeItemAndCreateHTMLItems(
            userItems: List<String>,
            answerItems: List<String>
        ): Pair<Boolean, List<HTMLItem>> {
            return Pair(
                userItems.sorted() == answerItems.sorted(),
                userItems.map { item -> HTMLItem(item, answerItems.indexOf(item) == -1) }
            )
        }

        /**
         * The row count is the larger side's size; for example, two debit items and one credit
         * item give two rows, the second with empty credit cells.
         */
        private fun createShiwakeTableHTML(
            kariItems: List<HTMLItem>,
            kashiItems: List<HTMLItem>
        ) =
            (
                    0 until
                            kariItems
                                .size
                                .coerceAtLeast(kashiItems.size)
                    ).joinToString(
                separator = "",
                prefix = """<table class="shiwakeboki_shiwake"><tr><th>借方科目</th><th>金額</th><th>貸方科目</th><th>金額</th></tr>""",
                postfix = """</table>"""

            ) {
                shiwakeTableRow(kariItems, kashiItems, it)
            }

        private fun shiwakeTableRow(
            kariItems: List<HTMLItem>,
            kashiItems: List<HTMLItem>,
            index: Int
        ) = run {
            // Each item splits at ":" into account and amount cells, and a side with no item at
            // this index gets two empty cells.
            val kariRawItem =
                if (index < kariItems.size) {
                    kariItems[index].item.split(":")
                } else {
                    listOf("", "")
                }
            val kariColor =
                if (index < kariItems.size && kariItems[index].shouldHighlighted) {
                    "style='background-color:#F8BBD0'"
                } else {
                    ""
                }
            val kashiRawItem =
                if (index < kashiItems.size) {
                    kashiItems[index].item.split(":")
                } else {
                    listOf("", "")
                }
            val kashiColor =
                if (index < kashiItems.size && kashiItems[index].shouldHighlighted) {
                    "style='background-color:#F8BBD0'"
                } else {
                    ""
                }
            """<tr><td $kariColor>${kariRawItem[0]}</td><td $kariColor>${kariRawItem[1]}</td>""" +
                    """<td $kashiColor>${kashiRawItem[0]}</td><td $kashiColor>${kashiRawItem[1]}</td></tr>"""
        }

        fun makeShiwakeBokiTenkiResultHTMLTable(
            question: Question,
            itemResults: List<TenkiItemResult>,
            forUserInput: Boolean
        ) = convertInnerHtmlFrom(question.description, "<table", "</table>") { orig ->
            var index = -1
            Regex("<select>([\\s\\S]*?)</select>").replace(orig) {
                (index++)
                if (it.groupValues.size == 2) {
                    val itemResult = itemResults[index]
                    if (forUserInput) {
                        var userInput = itemResult.userInput
                        // Whitespace-only input is shown as empty.
                        userInput = if (itemResult.userInput.isBlank()) "" else userInput
                        // Wrong entries are wrapped in a span with the shikaku_shiwakeboki_wrong
                        // class.
                        if (itemResult.result != AnswerKind.MARU) {
                            "<span class='shikaku_shiwakeboki_wrong'>$userInput</span>"
                        } else {
                            userInput
                        }
                    } else {
                        itemResult.answer
                    }
                } else {
                    it.value
                }
            }
        }

        /**
         * Returns only the first element that starts with openTagStartString, with its inner HTML
         * transformed, so text outside it is dropped; if either tag boundary is missing, the input
         * comes back unchanged.
         */
        private fun convertInnerHtmlFrom(
            html: String,
            openTagStartString: String,
            closeTagString: String,
            transformer: (String) -> String
        ): String {
            val startIndex = html.indexOf(openTagStartString)
            if (startIndex == -1)
                return html
            // The first '>' after the tag start ends the opening tag, so openTag keeps its
            // attributes.
            val innerHtmlStartIndex = html.indexOf(">", startIndex)
            if (innerHtmlStartIndex == -1)
                return html
            val closeTagStartIndex = html.indexOf(closeTagString, innerHtmlStartIndex)
            if (closeTagStartIndex == -1)
                return html
            val openTag = html.substring(startIndex, innerHtmlStartIndex + 1)
            val innerHtml = html.substring(innerHtmlStartIndex + 1, closeTagStartIndex)
            return "$openTag${transformer(innerHtml)}$closeTagString"
        }
    }

    /**
     * shouldHighlighted marks a user item that is not among the answer items.
     */
    data class HTMLItem(val item: String, val shouldHighlighted: Boolean)
    data class TenkiItemResult(val answer: String, val userInput: String, val result: AnswerKind)
}
