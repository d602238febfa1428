package viewmodel

import jp.co.renmeto.quiz_kit.model.common.GR

/**
 * 画面状態の BGM を鳴らす。null なら止める。
 */
fun playBgm(bgm: Int?) {
    if (bgm == null) GR.i().stopBGM() else GR.i().playBGM(bgm)
}
