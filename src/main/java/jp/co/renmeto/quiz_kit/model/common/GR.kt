/*
 * Holds one process-wide sound instance. reset stops the previous instance's music and then
 * creates a new one with the application context; i returns it, so reset must run before i or
 * OggSoundPlayer.play. Short sounds play through a SoundPool loaded up front, while voice clips
 * and looping background music use separate MediaPlayers. Each path checks isSoundOn, which is
 * kept in the default preferences and reads as on when nothing is saved.
 */
package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.R

/**
 * アプリの音（効果音・音声・BGM）を鳴らす。
 *
 * 効果音は [oggSoundPlayer] (SoundPool) で、問題の音声は [play] で、学習画面のBGMは
 * [playStudyBGM] で鳴らす。サウンドのオン・オフは既定の SharedPreferences に保存する。
 */
class GR private constructor(private val context: Context, soundResIDs: IntArray?) {
    val oggSoundPlayer = OggSoundPlayer(context, soundResIDs ?: IntArray(0))

    var isSoundOn: Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SOUND_ON, true)
        private set

    private var soundPlayer: MediaPlayer? = null
    private var bgmPlayer: MediaPlayer? = null

    fun setIsSoundOn(context: Context, isSoundOn: Boolean) {
        this.isSoundOn = isSoundOn
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SOUND_ON, isSoundOn).apply()
        // Turning sound off stops the clip and the background music at once; SoundPool effects are
        // only blocked at their next play.
        if (!isSoundOn) stopAllMusic()
    }

    fun toggleSoundOn(context: Context) = setIsSoundOn(context, !isSoundOn)

    /** raw リソースの音声を1回鳴らす（前の音声は止める） */
    fun play(context: Context, rawResID: Int) {
        // The previous clip is stopped before the checks, so muting or passing ID 0 also silences
        // an old clip.
        stopSounds()
        if (!isSoundOn || rawResID == 0) return
        // MediaPlayer.create returns null when the resource cannot be prepared, which leaves
        // soundPlayer null; on completion the player releases itself.
        soundPlayer = MediaPlayer.create(context, rawResID)?.apply {
            setOnCompletionListener { stopSounds() }
            start()
        }
    }

    fun stopSounds() {
        soundPlayer?.release()
        soundPlayer = null
    }

    fun playStudyBGM(context: Context) = playBGM(R.raw.qk_study_bgm)

    /** raw リソースの BGM をくり返し鳴らす（鳴っている間は何もしない） */
    fun playBGM(rawResID: Int) {
        // Because of the null check, switching to another track needs stopBGM first.
        if (!isSoundOn || bgmPlayer != null) return
        bgmPlayer = MediaPlayer.create(context, rawResID)?.apply {
            isLooping = true
            start()
        }
    }

    fun stopBGM() {
        bgmPlayer?.release()
        bgmPlayer = null
    }

    fun stopAllMusic() {
        stopSounds()
        stopBGM()
    }

    /** 効果音を SoundPool に読み込んでおき、すぐに鳴らす */
    class OggSoundPlayer(context: Context, soundResIDs: IntArray) {
        private val soundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build()
        /**
         * Every resource is loaded up front, mapping resource ID to pool sound ID. SoundPool loads
         * asynchronously, so a play right after construction may be silent.
         */
        private val soundIDs = soundResIDs.associateWith { soundPool.load(context, it, 1) }

        fun play(soundResID: Int) {
            // Reads the flag from the current singleton, not from an owning GR.
            if (!i().isSoundOn) return
            val soundID = soundIDs[soundResID] ?: return
            soundPool.play(soundID, 1f, 1f, 1, 0, 1f)
        }
    }

    companion object {
        private const val KEY_SOUND_ON = "jp.co.renmeto.quiz_kit.model.common.GR.isSoundOn"
        private lateinit var instance: GR

        fun i(): GR = instance

        fun reset(context: Context, soundResIDs: IntArray?) {
            if (::instance.isInitialized) instance.stopAllMusic()
            instance = GR(context.applicationContext, soundResIDs)
        }
    }
}
