/*
 * Singleton that supplies the page script collecting radio-button choices and turns the collected
 * JSON into one UserAnswer per question. It maps the chosen index to that question's answer kind
 * and choice text.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

import org.json.JSONObject

/**
 * HTMLの多肢選択問題の回答を作成するクラス
 */
class HtmlMcUserAnswersMaker private constructor() : UserAnswersMaker {
    companion object {
        private val instance = HtmlMcUserAnswersMaker()
        fun getInstance() = instance
    }

    /**
     * collectUserInputs keys each qk_question element by its inputs' name attribute. The value is
     * the checked input's value, or an empty string when none is checked; elements with no inputs
     * are left out.
     */
    override val collectScript: String = """function collectUserInputs() {
  var user_inputs = {};
  var questions = document.getElementsByClassName("qk_question");
  for( var i = 0 ; i < questions.length; i ++) {
    var radio_buttons = questions[i].getElementsByTagName("input");
    var user_input = "";
    var question_id = null;
    for( var j = 0; j < radio_buttons.length; j ++) {
      question_id = radio_buttons[j].name;
      if(radio_buttons[j].checked) {
        user_input = radio_buttons[j].value;
        break;
      }
    }
    if(question_id != null) {
      user_inputs[question_id] = user_input;
    }
  }
 return user_inputs;
}
"""

    override fun parseUserAnswers(questions: List<Question>, collectedJsonString: String): List<UserAnswer> {
        return questions.map { question ->
            val jsonObject = JSONObject(collectedJsonString)
            // getString throws JSONException when the question id is absent, for example for a
            // question whose element had no inputs.
            val userAnswerString = jsonObject.getString(question.id)
            // 回答が空、または回答のIndexが範囲外だったら=>未回答
            var answerKind: AnswerKind? = AnswerKind.TIMEOVER
            // 未回答だったら選択肢のテキストは空にする
            var userAnswerContent: String? = ""
            if (!userAnswerString.isBlank()) {
                // Non-numeric text becomes -1. For example, with four answer kinds, "2" picks
                // answerKinds[2] and choices[2], while "7" or "abc" stays TIMEOVER with empty
                // text.
                val userAnswerIndex = userAnswerString.toIntOrNull() ?: -1
                // 回答のIndexがあったら=>回答の種類と選択肢のテキストを返す
                if (0 <= userAnswerIndex && userAnswerIndex < question.answerKinds.size) {
                    answerKind = question.answerKinds[userAnswerIndex]
                    userAnswerContent = question.choices[userAnswerIndex]
                }
            }

            // BATSU is reached only when answerKinds holds null at the chosen index; otherwise
            // answerKind is TIMEOVER or the selected kind.
            UserAnswer(
                    question,
                    // 回答の種類がなければ=>×を返す
                    answerKind ?: AnswerKind.BATSU,
                    userAnswerContent ?: ""
            )
        }
    }

    override val attributes: String
        get() = ""
}
