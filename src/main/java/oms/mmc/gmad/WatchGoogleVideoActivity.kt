/*
 * A full-screen activity that loads a rewarded ad for the unit id in its intent and shows it as
 * soon as it loads. Callers build the intent with getIntent and start it for a result. When the
 * user earns the reward, the activity sets RESULT_OK and finishes half a second later. If loading
 * fails, the progress bar is hidden and a failure message stays on screen, and the activity does
 * not close by itself.
 */
package oms.mmc.gmad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class WatchGoogleVideoActivity : Activity() {
    /**
     * Set in onAdLoaded and cleared when loading fails or once the ad is on screen, so it is
     * non-null only between loading and showing.
     */
    var rewardAd: RewardedAd ?= null

    /**
     * Bound to the looper of the thread that constructs the activity (the main thread), so the
     * delayed getReward runs there.
     */
    private val mHandler = Handler()

    /**
     * The default unit id, replaced in onCreate only when the intent has a KEY_VIDEO_UNIT_ID
     * extra.
     */
    private var videoUnitId = "ca-app-pub-3940256099942544/5224354917"
    val TAG = WatchGoogleVideoActivity::class.java.simpleName


    /**
     * Ends the flow with success: the caller's onActivityResult gets RESULT_OK with no data
     * Intent.
     */
    private fun getReward() {
        // 设置结果码
        setResult(RESULT_OK)

        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gmlib_activity_watch_reward_video)


        if (intent.hasExtra(KEY_VIDEO_UNIT_ID)) {
            videoUnitId = intent.getStringExtra(KEY_VIDEO_UNIT_ID).toString()
        }

        // Loading starts right away in onCreate; both callbacks hide the progress bar, and only a
        // failure leaves the tip text visible.
        RewardedAd.load(
            this,
            videoUnitId,
            AdRequest.Builder().build(),
            object :
                RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    findViewById<ProgressBar>(R.id.WatchVideo_progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.WatchVideo_tvLoadTip).text =
                        resources.getString(R.string.video_load_fail)
                    loadAdError.message?.let { Log.d(TAG, it) }
                    rewardAd = null
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    findViewById<ProgressBar>(R.id.WatchVideo_progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.WatchVideo_tvLoadTip).visibility = View.GONE
                    rewardAd = ad
                    rewardAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        // Dismissing only logs. If no reward was earned, the activity stays open
                        // with an empty view and no result set, so the caller gets RESULT_CANCELED
                        // when the user leaves.
                        override fun onAdDismissedFullScreenContent() {
                            // Ad was dismissed.
                            Log.d(TAG, "Ad was dismissed.")
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Ad showed fullscreen content.
                            Log.d(TAG, "Ad is show.")
                            // The reference is dropped once the ad is on screen, so rewardAd no
                            // longer points at an ad that has been shown.
                            rewardAd = null

                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Ad failed to show.
                            Log.d(TAG, "Ad failed to show.")
                        }

                        override fun onAdImpression() {
                        }

                    })

                    if (rewardAd != null) {
                        // The trailing lambda is the reward listener: it runs only when the user
                        // earns the reward, and it posts getReward 500 ms later instead of
                        // finishing inside the ad callback.
                        rewardAd?.show(
                            this@WatchGoogleVideoActivity
                        ) {
                            //获取到奖励
                            mHandler.postDelayed({
                                getReward()
                            }, 500)
                            Log.d(TAG, "User earned the reward.")

                        }
                    } else {
                        Log.d(TAG, "The rewarded ad wasn't ready yet.")
                    }
                }
            })

    }

    companion object {
        /**
         * Extra keys written by getIntent. KEY_IS_AUTO_CLOSE is private, so other code can set
         * that flag only through getIntent.
         */
        const val KEY_VIDEO_UNIT_ID = "videoUnitId"
        const val KEY_IS_COMPLETE_REWARD = "isCompleteReward"
        private const val KEY_IS_AUTO_CLOSE = "isAutoClose"


        /**
         * Puts the unit id and both flags into extras under the companion keys; start the intent
         * with startActivityForResult to receive RESULT_OK.
         */
        fun getIntent(activity: Activity, videoUnitId: String, isCompleteReward: Boolean = true, isAutoClose: Boolean = false): Intent {
            val intent = Intent(activity, WatchGoogleVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra(KEY_IS_AUTO_CLOSE, isAutoClose)
            return intent
        }

        /**
         * Sets the same extras as the Activity overload. requireContext throws
         * IllegalStateException if the fragment is not attached.
         */
        fun getIntent(fragment: Fragment, videoUnitId: String, isCompleteReward: Boolean = true, isAutoClose: Boolean = false): Intent {
            val intent = Intent(fragment.requireContext(), WatchGoogleVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra(KEY_IS_AUTO_CLOSE, isAutoClose)
            return intent
        }


    }
}
