/*
 * Places up to four multiple-choice buttons on a two-by-two grid and slides them upward from their
 * start slots while the player answers. onSizeChanged derives the grid from the view size,
 * setQuestionWithChallenge shuffles which answer each slot carries and computes per-tick offsets,
 * and advanceAnimation starts a Timer whose SlideTask moves the buttons on the main thread.
 * setChoiceViews has to run first so the slot holders exist, and setIterationCount has to run
 * before setQuestionWithChallenge because the per-tick offsets are divided by stepCount. onLayout
 * re-applies the last animated positions so ordinary layout passes keep the buttons where the
 * animation left them.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.util2.jitter
import java.util.Timer
import java.util.TimerTask
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.UserIOView

class ShooterMCQuestionUserInputView(
   context: Context,
   attrs: AttributeSet
): RelativeLayout(context, attrs), UserIOView {
   override var question: Question? = null
   override var questionIndex: Int = 0

   private val animEnabled: Boolean = context.resources.getBoolean(R.bool.qk_shooter_slide_up_animation_enabled)

   companion object {
      private val choiceIds = intArrayOf(
         R.id.qk_challenge_mc_question_user_input_choice0,
         R.id.qk_challenge_mc_question_user_input_choice1,
         R.id.qk_challenge_mc_question_user_input_choice2,
         R.id.qk_challenge_mc_question_user_input_choice3,)
      private val descrIds = intArrayOf(
         R.id.qk_challenge_mc_question_user_input_choice0_description,
         R.id.qk_challenge_mc_question_user_input_choice1_description,
         R.id.qk_challenge_mc_question_user_input_choice2_description,
         R.id.qk_challenge_mc_question_user_input_choice3_description,)
   }

   /**
    * Number of advanceAnimation calls allowed before the timer is stopped; set by
    * setIterationCount.
    */
   private var iterCount = 0

   override fun onChallengeStart(challenge: Challenge) {
      super.onChallengeStart(challenge)
   }

   private var stepCount = 0
   private var timer: Timer? = null

   private var stepIndex = 0 // このアニメのステップ番号

   /**
    * Each call counts one step: the first call starts the timer and later calls only count, so
    * with iterCount 3 the calls move stepIndex 0→1 (timer starts), 1→2, 2→3, and the fourth call
    * cancels the timer.
    */
   fun advanceAnimation() {
      if (!animEnabled) return

      if (stepIndex >= iterCount) {
         cancelTimer()
         return
      }

      if (stepIndex == 0) {
         cancelTimer()

         // Any earlier timer is cancelled just above so only one SlideTask runs; this one fires at
         // once and then every 100 ms.
         timer = Timer().also {
            it.scheduleAtFixedRate(SlideTask(), 0L, 100)
         }
      }

      ++stepIndex
   }
   fun stopAnimation() {
      cancelTimer()
   }
   fun resetAnimation() {
   }

   /**
    * Timer runs its tasks on its own thread, so SlideTask posts view changes through this
    * main-looper Handler.
    */
   internal var mHandler = Handler(Looper.getMainLooper())

   private fun cancelTimer() {
      if (timer != null) timer!!.cancel()
      timer = null
   }

   fun setIterationCount(count: Int) {
      iterCount = count
      // Converts seconds into timer ticks, e.g. count 5 with a 100 ms interval gives 5 * 1000 /
      // 100 = 50 ticks.
      stepCount = count * 1000 / stepIntervalMs
   }

   private val choiceVHs = arrayOfNulls<ShooterChoiceViewHolder>(4)

   override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
      if (changed) {
         super.onLayout(changed, l, t, r, b)
      }

      val total = choiceVHs.size

         for (i in 0 until total) {
            if (choiceVHs[i] == null) continue

            // Hidden slots are skipped; visible ones are put back at their latest animated
            // position, otherwise a layout pass would snap them to their XML position.
            if ((choiceVHs[i]!!.view as RelativeLayout).visibility != VISIBLE) continue

            choiceVHs[i]!!.layoutCentered(currentPositions[i].x, currentPositions[i].y)
         }
   }

   // 表示先の位置
   private val choicePositions = listOf(Point(), Point(), Point(), Point())
   // アニメ途中（ループ中）の位置
   private val currentPositions = listOf(Point(), Point(), Point(), Point())
   /**
    * Same grid without the gaps, lifted by topGap; these are the end points the slide moves
    * toward.
    */
   private var choicePositionsLow = listOf(Point(), Point(), Point(), Point())
   private var movingPositions = listOf(Point(), Point(), Point(), Point())  // 「移動開始」位置
   private var steps = listOf(PointF(), PointF(), PointF(), PointF())  // アニメの進み具合

   // 選択肢スロット --> 解答番号の対応（問題ごとにシャッフル）
   private var animationEndIndexies = intArrayOf()

   private var stepIntervalMs = 100  // アニメステップの時間間隔[ms]

   override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)

      if (w != oldw || h != oldh) {
         val topGap = ScreenMetrics.dpToPx(200)
         val gapW = ScreenMetrics.dpToPx(10)
         val gapH = ScreenMetrics.dpToPx(30)
         val descrLHeight = resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_question_description_l_layout_height)

         val shapePartialLayout = Rect(0, descrLHeight, w, h)  // [タイトル|選択肢]で，選択肢部分のサイズ

         // Quarter of the choice area, i.e. the centre of its top-left cell; e.g. w 1000, h 1600
         // and descrLHeight 200 give a 1000×1400 area and center (250, 350).
         val center = Point(shapePartialLayout.width() / 4, shapePartialLayout.height() / 4)
         choicePositions[0].set(center.x + gapW, center.y + descrLHeight + gapH)
         choicePositions[1].set(shapePartialLayout.centerX() + center.x + gapW, center.y + descrLHeight + gapH)
         choicePositions[2].set(center.x - gapW, shapePartialLayout.centerY() + center.y)
         choicePositions[3].set(shapePartialLayout.centerX() + center.x - gapW, shapePartialLayout.centerY() + center.y)

         // topGap is 200 dp, so each end point sits 200 dp above its cell centre.
         choicePositionsLow[0].set(center.x, center.y + descrLHeight - topGap)
         choicePositionsLow[1].set(shapePartialLayout.centerX() + center.x, descrLHeight + center.y - topGap)
         choicePositionsLow[2].set(center.x, shapePartialLayout.centerY() + center.y - topGap)
         choicePositionsLow[3].set(shapePartialLayout.centerX() + center.x, shapePartialLayout.centerY() + center.y - topGap)

         for (i in 0 until 4) {
            // 強制的にこの位置にセットする
            choiceVHs[i]?.selectAt(choicePositions[i].x, choicePositions[i].y)

            // currentPositions is what onLayout reuses, so it must match wherever the holder was
            // just placed.
            currentPositions[i].set(choicePositions[i].x, choicePositions[i].y)
         }
      }
   }

   fun setChoiceViews(vh: ShooterMCQuestionViewHolder) {
      for (i in 0 until 4) {
         val choiceId = choiceIds[i]
         val rlChoice = vh.contentView.findViewById<View>(choiceId) as RelativeLayout
         val choiceId2 = descrIds[i]

         choiceVHs[i] = ShooterChoiceViewHolder(
            rlChoice,
            choiceId2)
         choiceVHs[i]?.setListener(vh)
      }
   }

   override fun setEnabled(enabled: Boolean) {
      val total = choiceVHs.size
      for (i in 0 until total) {
         if (choiceVHs[i] == null) continue

         choiceVHs[i]!!.setEnabled(enabled)
      }

   }

   override fun setQuestionWithChallenge(challenge: Challenge) {
      super.setQuestionWithChallenge(challenge)

      val q = question ?: return

      cancelTimer()

      val choicesSize = q.choices.size
      val choiceImagesSize = q.choiceImagePaths.size
      // One slot per choice text or choice image, whichever list is longer; slots beyond that are
      // hidden below.
      ensureShuffleSize(maxOf(choicesSize, choiceImagesSize))
      animationEndIndexies.shuffle()

      stepIndex = 0

      var randLevel = ScreenMetrics.dpToPx(20)
      var endLowerPosY: Int
      var endLowerPosX: Int
      var endPosY: Int
      var endPosX: Int

      val as2Taku = q.is2Taku

      for (i in 0 until 4) {
         if (i < animationEndIndexies.size) {
            // 選択肢が [0, 1, 2, 3] の順で配置される番号 --> 実際の内容
            choiceVHs[i]?.userAnswer = MCUserAnswer(q, i, animationEndIndexies[i])

            endPosY = choicePositions[i].y

            if (as2Taku) {
               // For two-choice questions the start point is the midpoint between slot i and the
               // slot below it (i + 2), so each button sits centred between the two rows.
               endPosX = (choicePositions[i].x + choicePositions[i + 2].x) / 2 + jitter(0, randLevel)
               endPosY = (endPosY + choicePositions[i + 2].y) / 2
            } else {
               endPosX = choicePositions[i].x + jitter(0, randLevel)
            }

            endLowerPosX = choicePositionsLow[i].x + jitter(0, randLevel)
            endLowerPosY = choicePositionsLow[i].y


            movingPositions[i].set(endPosX, endPosY)
            // Per-tick offset toward the end point, e.g. a start y of 600, an end y of 400 and 50
            // ticks give -4 px per tick.
            steps[i].set(
               ((endLowerPosX - endPosX).toFloat() / stepCount),
               ((endLowerPosY - endPosY).toFloat() / stepCount))

            // 強制的にこの位置にセットする
            choiceVHs[i]?.selectAt(movingPositions[i].x, movingPositions[i].y)

            currentPositions[i].set(movingPositions[i].x, movingPositions[i].y)

            // ボタンの表示・非表示
            (choiceVHs[i]?.view as RelativeLayout?)?.visibility = VISIBLE
         } else {
            (choiceVHs[i]?.view as RelativeLayout?)?.visibility = INVISIBLE
         }
      }
   }

   private fun ensureShuffleSize(size: Int) {
      // The identity array is rebuilt only when the size changes; otherwise the previous
      // permutation is shuffled again, which still gives a valid permutation.
      if (animationEndIndexies.size == size) return

      animationEndIndexies = IntArray(size)
      for (i in 0 until size) {
         animationEndIndexies[i] = i
      }
   }

   private inner class SlideTask : TimerTask() {

      /**
       * Tick counter kept separately from the outer stepIndex; it starts at zero for each new
       * timer and is never capped at stepCount.
       */
      private var stepIndex = 0

      override fun run() {
         mHandler.post {
            ++stepIndex

            repeat(animationEndIndexies.size) { i ->
               if (choiceVHs[i]?.isAnswered == true) return@repeat

               // Position is computed from the start point times the tick count rather than added
               // up per tick, so rounding errors do not build up.
               val x = movingPositions[i].x + Math.round(steps[i].x * stepIndex)
               val y = movingPositions[i].y + Math.round(steps[i].y * stepIndex)
               choiceVHs[i]?.layoutCentered(x, y)

               currentPositions[i].set(x, y)
            }
         }
      }
   }
}
