/*
 * Runs Google Sign-In through the activity-result flow and hands the ID token to a callback.
 * startSignIn stores one pending callback and launches the sign-in intent. The host activity must
 * forward its onActivityResult here. That call matches request code 2, clears the pending
 * callback, and reports success with a non-null ID token or failure otherwise.
 */
package com.albemex.drama.newui

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.albemex.drama.application.App
import adconfig.AdPlacementConfig

object GoogleSignInHelper {

    /**
     * The host activity's results are filtered by this code, so it must not clash with other
     * startActivityForResult codes used in that activity.
     */
    private const val REQUEST_CODE_GOOGLE_SIGN_IN = 2

    interface SignInCallback {
        fun onSuccess(idToken: String)
        fun onFailure()
    }

    private var pendingCallback: SignInCallback? = null

    /**
     * Any package name containing lulu is refused, which includes the com.video.lulu package that
     * ApiHosts sends to staging.
     */
    fun isAllowedPackage(): Boolean {
        val packageName = App.context.packageName
        return !packageName.contains("lulu")
    }

    fun startSignIn(activity: Activity, callback: SignInCallback?) {
        // A refused package fails at once, without launching any UI or touching the pending
        // callback.
        if (!isAllowedPackage()) {
            callback?.onFailure()
            return
        }

        // Only one callback is kept. A second startSignIn replaces it, and a result clears
        // it.
        pendingCallback = callback

        // Asks for an ID token for the web client ID from AdPlacementConfig, and that token is
        // what onSuccess later receives.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(AdPlacementConfig.webClientId())
            .requestEmail()
            .build()
        
        val googleSignInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = googleSignInClient.signInIntent
        
        activity.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    /**
     * Results with any other request code are ignored and leave the pending callback in place.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            // The callback is read and cleared before parsing, so a second result with this code
            // finds nothing to call.
            val callback = pendingCallback
            pendingCallback = null
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult throws ApiException when sign-in is cancelled or fails, which ends in
                // the catch below.
                val account = task.getResult(ApiException::class.java)
                
                val idToken = account.idToken
                if (idToken != null) {
                    callback?.onSuccess(idToken)
                } else {
                    callback?.onFailure()
                }
            } catch (e: ApiException) {
                callback?.onFailure()
            }
        }
    }

}
