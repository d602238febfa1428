/*
 * Holds process-wide settings that the music service reads: the session activity class, a listener
 * for start-up errors, and the track list. MusicBrowserService stops itself when the activity
 * class is null.
 */
package jp.co.valmera.appkit.music.managers

import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicService

object MusicResourceManager {
  // SessionActivityで返すIntentのRequestCode
  const val REQUEST_CODE = 100

  // MediaItemのRootに与えるID。
  const val ROOT_ID = "root"

  /** サービスリスナー */
  var musicServiceListener: MusicService.MusicServiceListener? = null

  var sessionActivityClass: Class<out Any>? = null

  // MusicModelのリスト
  var musicModels: List<MusicModel> = listOf()
}
