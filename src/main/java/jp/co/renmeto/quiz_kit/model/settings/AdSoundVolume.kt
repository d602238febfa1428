package jp.co.renmeto.quiz_kit.model.settings

/**
 * 広告の音量（アプリの音量として広告SDKに渡す）
 */
enum class AdSoundVolume(val volume: Float) {
    /** 小さめ */
    S(0.1f),
}
