/*
 * Singleton answer maker for the bookkeeping questions. Its page script decides between a shiwake
 * and a tenki question and returns the inputs, and parseUserAnswers turns that JSON into a single
 * ShikakuBokiShiwakeQuestionUserAnswer. The attributes string adds an onclick to each choice that
 * calls the script's radioButtonSelected. That function forwards to the appHandler object, which
 * HtmlMcQuestionWebView registers as itself.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeQuestionDescriptionView

import org.json.JSONObject

/**
 * 資格簿記用の回答作成クラス
 */
class ShikakuBokiUserAnswersMaker private constructor() : UserAnswersMaker {
    companion object {
        private val instance = ShikakuBokiUserAnswersMaker()
        fun getInstance() = instance
    }

  /**
   * The getter rebuilds the string on each access. getShiwakeItems is expected from the prepended
   * ShikakuBokiShiwakeQuestionDescriptionView script. A page with at least one shiwakeboki_shiwake
   * element yields type shiwake with kari and kashi items for rows 1 to 4; any other page yields
   * type tenki with every select value in document order.
   */
  override val collectScript: String
    get() = ShikakuBokiShiwakeQuestionDescriptionView.getScript() + "\n"  +
            "        function getShiwakeTenkiItems() {\n" +
            "            return Array.from(document.getElementsByTagName(\"select\")).map((x) => x.value);\n" +
            "        }\n" +
            "        function isShiwakeQuestion() {\n" +
            "            return document.getElementsByClassName(\"shiwakeboki_shiwake\").length >= 1;\n" +
            "        }\n" +
            "        function collectUserInputs() {\n" +
            "            // 仕訳問題の場合\n" +
            "            if(isShiwakeQuestion()) {\n" +
            "                const rows = [1,2,3,4];\n" +
            "                return {type:\"shiwake\", kariItems:getShiwakeItems(rows, \"kari\"), kashiItems:getShiwakeItems(rows, \"kashi\")};\n" +
            "            }\n" +
            "            // 転記問題の場合\n" +
            "            else {\n" +
            "                return {type:\"tenki\", items:getShiwakeTenkiItems()};\n" +
            "            }\n" +
            "        }\n" +
            "        function radioButtonSelected(radioButton) {\n" +
            "            appHandler.radioButtonSelected();\n" +
            "        }\n" +
            "    "

  /**
   * ユーザの回答を取得するためのJavascriptスクリプトの出力を受け取って
   * ユーザの回答を返す。
   */
  override fun parseUserAnswers(questions: List<Question>, collectedJsonString: String): List<UserAnswer> {
    // 問題数は1つのはず
    require(questions.size == 1) { "question count must be 1, was ${questions.size}" }

    // Any count other than one fails the require with IllegalArgumentException before the JSON is
    // read.
    val question = questions.first()

    val jsonObject = JSONObject(collectedJsonString)
    // Any type value other than shiwake goes to the tenki branch, and a missing type key throws
    // JSONException.
    val isShiwakeQuestion = jsonObject.getString("type") == "shiwake"
    val userAnswer : ShikakuBokiShiwakeQuestionUserAnswer
    if (isShiwakeQuestion) {
      val kariArray = jsonObject.getJSONArray("kariItems")
      val kashiArray = jsonObject.getJSONArray("kashiItems")
      // Each JSON array is copied element by element into an array of the same length, so item
      // order is kept. getJSONArray throws JSONException when its key is missing.
      val kariItems = Array<String>(kariArray.length()) {""}
      for (i in kariItems.indices) {
        kariItems[i] = kariArray.getString(i)
      }
      val kashiItems = Array<String>(kashiArray.length()) {""}
      for (i in kashiItems.indices) {
        kashiItems[i] = kashiArray.getString(i)
      }
      userAnswer = ShikakuBokiShiwakeQuestionUserAnswer.createShiwakeBokiShiwakeQuestionUserAnswer(question, kariItems, kashiItems)
    }
    else {
      val itemArray = jsonObject.getJSONArray("items")
      val items = Array<String>(itemArray.length()) {""}
      for (i in items.indices) {
        items[i] = itemArray.getString(i)
      }
      userAnswer = ShikakuBokiShiwakeQuestionUserAnswer.makeShikakuBokiTenkiQuestionUserAnswer(question, items)
    }
    return listOf(userAnswer)
  }

  /**
   * 選択肢にクリックイベントを追加する
   */
  override val attributes: String
  get() = "onclick='radioButtonSelected(this);'"
}
