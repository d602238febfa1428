/*
 * Plain mutable description of one audio track; each field starts empty or zero until it is filled
 * in.
 */
package jp.co.valmera.appkit.music.models

/** 音声ファイルモデル */
class MusicModel {
  var mediaId: String = ""

  /** 音声ファイル名 */
  var title: String = ""

  /** サブタイトル */
  var subtitle: String = ""

  var mediaUri: String = ""

  /** メディアのリソースID */
  var mediaResourceId: Int = 0

  /** 音声ファイルの長さ */
  var duration: Long = 0
}
