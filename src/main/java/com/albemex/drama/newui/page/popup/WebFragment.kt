/*
 * Fragment that loads the URL passed as the "target_url" argument into a WebView, with a loading
 * layer until the page finishes and a retry layer on network failures. The URL's host is kept in
 * targetHost, and isTargetHost compares each request's host against it. Only errors from that host
 * raise the error view, and only same-host navigation stays in this WebView; links to other hosts
 * open in InnerWebActivity. With no URL, the WebView is left unconfigured and nothing loads.
 */
package com.albemex.drama.newui.page.popup

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.binding.FragmentWebBinding
import com.albemex.drama.newui.page.InnerWebActivity

class WebFragment : Fragment() {
    lateinit var binding: FragmentWebBinding
    /**
     * Kept so retry can reload the first page, not whatever page was last shown.
     */
    private var targetUrl: String = ""
    /**
     * Stays empty when there is no URL or it has no host, and then isTargetHost returns false for
     * every request.
     */
    private var targetHost: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    private fun setupWebView() {
        val url = arguments?.getString("target_url")
        // A missing or empty argument returns before the loading layer is shown, leaving a blank
        // WebView.
        if (url.isNullOrEmpty()) {
            return
        }
        targetUrl = url
        targetHost = Uri.parse(targetUrl).host ?: ""

        binding.webContent.apply {
            settings.javaScriptEnabled = true
            // Compatibility mode lets some http subresources load inside an https page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
        }

        // Cleared in onPageFinished, which also fires after a failed load, or in showErrorView.
        showLoading()
        binding.webContent.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Failures of resources from other hosts, such as third-party images or scripts,
                // are ignored, so they never cover the page.
                if (isTargetHost(request?.url)) {
                    val errorCode = error?.errorCode
                    // A null or unlisted code is not in this list, so the page stays as it is.
                    if (errorCode in listOf(
                            WebViewClient.ERROR_CONNECT, // 连接失败
                            WebViewClient.ERROR_HOST_LOOKUP, // DNS解析失败
                            WebViewClient.ERROR_TIMEOUT, // 超时
                            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE // SSL握手失败
                        )) {
                        showErrorView()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (!isTargetHost(request?.url)) {
                    // Links to other hosts open in a separate in-app browser page
                    val url = request?.url?.toString()
                    val context = context
                    if (!url.isNullOrEmpty() && context != null) {
                        InnerWebActivity.start(context, url)
                    }
                    return true
                }
                // The default returns false, so the WebView loads same-host links itself.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        binding.webContent.loadUrl(targetUrl)
    }

    private fun showErrorView() {
        hideLoading()
        binding.networkLayout.visibility = View.VISIBLE
        // Setting a null listener still marks the layer clickable, so taps are consumed there
        // instead of reaching the WebView below.
        binding.networkLayout.setOnClickListener(null)
        binding.retryButton.setOnClickListener { view: View? ->
            showLoading()
            binding.networkLayout.visibility = View.GONE
            // Retry hides the error layer and reloads the original URL with the loading layer up
            // again.
            binding.webContent.loadUrl(targetUrl)
        }
    }

    private fun hideLoading() {
        binding.loadingLayout.visibility = View.GONE
    }

    private fun showLoading() {
        // As with the error layer, this makes the loading layer swallow taps while it is visible.
        binding.loadingLayout.setOnClickListener(null)
        binding.loadingLayout.visibility = View.VISIBLE
    }

    private fun isTargetHost(uri: Uri?): Boolean {
        val urlString = uri?.toString()
        if (urlString.isNullOrEmpty() || targetHost.isEmpty()) {
            return false
        }
        return uri?.host == targetHost
    }

    companion object
}
