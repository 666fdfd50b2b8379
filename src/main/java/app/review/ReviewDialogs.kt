/*
 * Runs a one-time rating prompt: tryShowReviews checks the review state kept by DataManager, marks
 * it shown and saves it, then builds and shows a bottom sheet with three options. The first two
 * options open a feedback sheet, and the third opens a thanks dialog whose button opens the store
 * page. Each dialog is built on first use and cached in a field, so its views, listeners and
 * logged drama_id come from the call that built it. Most steps log an app_reviews event through
 * EventTracker, and most failures are caught and dropped.
 */
package app.review

import analytics.EventTracker
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import java.io.Serializable

class ReviewDialogs(var activity: Activity?) {
    /**
     * Set true when one of the three options is tapped, and false on close or when the reviews
     * sheet is dismissed.
     */
    private var reviewClicked: Boolean = false
    private var reviewsDialog: BottomSheetDialog? = null
    private var feedbackDialog: BottomSheetDialog? = null
    private var mainDialog: Dialog? = null
    private var dramaId: Long = 0

    /**
     * Returns true only when the sheet was shown. A null state gives endNum 0, so the result is
     * false. A state with isShowOver false and endNum 2 is marked, saved and displayed. A null
     * context or any exception also gives false.
     */
    fun tryShowReviews(context: Context?, dramaId: Long): Boolean {
        this.dramaId = dramaId
        try {
            if (context != null) {
                val cachedPlayStatus = DataManager.getReviewState()
                // Shown only once, and only when endNum has reached at least 1
                if (cachedPlayStatus?.isShowOver != true && (cachedPlayStatus?.endNum ?: 0) >= 1) {
                    // The flag is saved before the sheet is built, so if building or showing
                    // throws, the prompt still counts as shown and is not offered again.
                    cachedPlayStatus?.isShowOver = true
                    DataManager.saveCachedPlayStatus(cachedPlayStatus)
                    this.showReviewsDialog(context, dramaId)
                    reviewsDialog?.show()
                    return true
                }
            }
        } catch (_: Exception) {
        }
        return false
    }

    /**
     * Builds the sheet on the first call only; later calls create a map and return without logging
     * or touching the cached sheet.
     */
    private fun showReviewsDialog(context: Context, dramaId: Long) {
        // Every listener below captures this one map. Keys are overwritten, not cleared, so after
        // an option tap the from entry stays in later events sent with it.
        val map: MutableMap<String, Any?> = HashMap()
        map["drama_id"] = dramaId.toString()
        // 设置点击事件
        if (reviewsDialog == null) {
            map["action"] = "reviews_show"
            EventTracker.logWithExtras("app_reviews", map)


            reviewsDialog = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_aprmain_layout, null)
            reviewsDialog?.setContentView(view)
            reviewsDialog?.setOnDismissListener {
                reviewClicked = reviewClicked
                reviewClicked = false
            }

            // Dismissal and the close log share one try, so if dismiss throws, reviews_close is
            // not logged.
            view.findViewById<TextView>(R.id.close).also {
                it.setOnClickListener {
                    this.reviewClicked = false
                    try {
                        this.reviewsDialog?.dismiss()
                        map["action"] = "reviews_close"
                        EventTracker.logWithExtras("app_reviews", map)
                    } catch (_: Exception) {
                    }
                }
            }
            // The first two options differ only in the from value, and both lead to the feedback
            // sheet; the third leads to the thanks dialog. The next dialog opens before the click
            // is logged.
            view.findViewById<LinearLayout>(R.id.layout1).also {
                it.setOnClickListener {
                    this.reviewClicked = true
                    try {
                        this.reviewsDialog?.dismiss()
                    } catch (_: Exception) {
                    }
                    showFeedback(context, dramaId)
                    map["action"] = "reviews_click"
                    map["from"] = "type1"
                    EventTracker.logWithExtras("app_reviews", map)
                }
            }
            view.findViewById<LinearLayout>(R.id.layout2).also {
                it.setOnClickListener {
                    this.reviewClicked = true
                    try {
                        this.reviewsDialog?.dismiss()
                    } catch (_: Exception) {
                    }
                    showFeedback(context, dramaId)
                    map["action"] = "reviews_click"
                    map["from"] = "type2"
                    EventTracker.logWithExtras("app_reviews", map)
                }
            }
            view.findViewById<LinearLayout>(R.id.layout3).also {
                it.setOnClickListener {
                    this.reviewClicked = true
                    try {
                        this.reviewsDialog?.dismiss()
                    } catch (_: Exception) {
                    }
                    showMainDialog(context, dramaId)
                    map["action"] = "reviews_click"
                    map["from"] = "type3"
                    EventTracker.logWithExtras("app_reviews", map)
                }
            }
            reviewsDialog?.setContentView(view)
            // A tap outside the sheet does not dismiss it.
            reviewsDialog?.setCanceledOnTouchOutside(false)
        }
    }

    private fun showMainDialog(context: Context, dramaId: Long) {
        try {
            // Built on first use: the thanks dialog, whose button opens the app's store page.
            if (mainDialog == null) {
                mainDialog = Dialog(context)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_apr_good_ts_layout, null)
                mainDialog?.setContentView(view)
                view.findViewById<TextView>(R.id.close).setOnClickListener { mainDialog?.dismiss() }
                // The store intent is started from this listener, which runs later and outside the
                // try above.
                view.findViewById<TextView>(R.id.btn).setOnClickListener {
                    mainDialog?.dismiss()
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
                }
            }
            mainDialog?.show()
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the feedback sheet if needed and shows it, dropping any exception from either step.
     */
    private fun showFeedback(context: Context, dramaId: Long) {
        try {
            showFeedbackDialog(context, dramaId)
            feedbackDialog?.show()
        } catch (_: Exception) {
        }
    }

    /**
     * Uses the same build-once pattern as showReviewsDialog: feedback_show is logged only when the
     * sheet is first built.
     */
    private fun showFeedbackDialog(context: Context, dramaId: Long) {
        val map: MutableMap<String, Any?> = HashMap()
        map["drama_id"] = dramaId.toString()
        // 设置点击事件
        if (feedbackDialog == null) {
            map["action"] = "feedback_show"
            EventTracker.logWithExtras("app_reviews", map)


            feedbackDialog = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_apr_input_layout, null)
            feedbackDialog?.setContentView(view)
            feedbackDialog?.setOnDismissListener { reviewClicked = reviewClicked }

            // Submit dismisses the sheet, shows a toast and logs; it reads no text from the view.
            // The toast text comes from activity, so a null activity gives a null text.
            view.findViewById<TextView>(R.id.btn).also {
                it.setOnClickListener {
                    try {
                        this.feedbackDialog?.dismiss()
                        Toast.makeText(
                            context,
                            activity?.resources?.getString(R.string.aprres_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                        map["action"] = "feedback_click"
                        EventTracker.logWithExtras("app_reviews", map)
                    } catch (_: Exception) {
                    }
                }
            }
            view.findViewById<TextView>(R.id.close).also {
                it.setOnClickListener {
                    try {
                        this.feedbackDialog?.dismiss()
                        map["action"] = "feedback_close"
                        EventTracker.logWithExtras("app_reviews", map)
                    } catch (_: Exception) {
                    }
                }
            }

            // close2 behaves exactly like close and logs the same feedback_close action.
            view.findViewById<TextView>(R.id.close2).also {
                it.setOnClickListener {
                    try {
                        this.feedbackDialog?.dismiss()
                        map["action"] = "feedback_close"
                        EventTracker.logWithExtras("app_reviews", map)
                    } catch (_: Exception) {
                    }
                }
            }

            feedbackDialog?.setContentView(view)
            feedbackDialog?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Persisted record read through DataManager.getReviewState and written through
     * saveCachedPlayStatus. In tryShowReviews a null isShowOver counts as not shown and a null
     * endNum as 0.
     */
    class ReviewState(
        var isShowOver: Boolean? = false,
        var endNum: Int? = 0
    ) : Serializable
}
