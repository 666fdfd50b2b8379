/*
 * Full-screen in-app browser for one URL passed in the launch intent. initWebView reads the URL
 * and remembers its host. It then configures the WebView and installs clients that hide the
 * loading overlay when a page finishes, show a retryable network-error overlay on same-host
 * connection failures, and hand non-web links to other apps. The page title from the web content
 * fills the title bar.
 */
package com.albemex.drama.newui.page

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.albemex.drama.R
import app.binding.ActivityInnerWebBinding

class InnerWebActivity : AppCompatActivity() {
    lateinit var binding: ActivityInnerWebBinding
    /**
     * Set once in initWebView; retry reloads this value, not the page the user navigated to.
     */
    private var targetUrl = ""
    /**
     * Host of targetUrl, or empty when it has none; an empty value makes isSameHostUrl return
     * false, so the error overlay never appears.
     */
    private var targetHost = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityInnerWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge enabled, the root is padded by the system bar insets so content is not
        // drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initWebView()
        binding.btnClose.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webContent.destroy()
    }

    private fun initWebView() {
        // Without a non-empty target_url extra the method returns before any setup, leaving a
        // blank WebView and no loading overlay.
        val url = intent?.getStringExtra("target_url") ?: return
        if(url.isNullOrEmpty()) return
        targetUrl = url
        targetHost = Uri.parse(targetUrl).host ?: ""
        binding.webContent.settings.javaScriptEnabled = true
        binding.webContent.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webContent.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.webContent.settings.domStorageEnabled = true
        binding.webContent.settings.databaseEnabled = true
        binding.webContent.settings.mediaPlaybackRequiresUserGesture = false
        binding.webContent.settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        binding.webContent.settings.useWideViewPort = true
        binding.webContent.settings.loadWithOverviewMode = true

        showProgressBar()
        // Downloads are handed to whatever app handles ACTION_VIEW for the file URL; a missing
        // handler is only logged.
        binding.webContent.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.webContent.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                binding.pageTitle.text = title
            }
        }

        binding.webContent.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // WebView reports errors for sub-resources too, so only failed requests on the
                // starting host, with one of the four listed codes, switch to the error overlay.
                if (isSameHostUrl(request?.url)) {
                    val code = error?.errorCode
                    val networkErrorCodes = listOf(
                        WebViewClient.ERROR_CONNECT,       // -6, 连接错误
                        WebViewClient.ERROR_HOST_LOOKUP,   // -2, 主机查找失败
                        WebViewClient.ERROR_TIMEOUT,        // -8, 超时
                        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE // -11, SSL错误（可能网络问题）
                    )
                    if (code in networkErrorCodes) {
                        showErrorView()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url
                val urlString = url?.toString()
                if(urlString.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, request)
                // Returning false lets the WebView load http and https links itself.
                if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                    return false
                }else if (urlString.startsWith("intent://")) {
                    try {
                        // The parsed intent gets the browsable category and loses its explicit
                        // component and selector, so it resolves only by action and data to
                        // activities accepting browsable intents. A parse or launch failure falls
                        // through to return false.
                        val intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // 仅允许网页打开可浏览的外部页面
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }
                // Any other scheme, such as mailto or tel, goes to an external app; if none
                // handles it startActivity throws, and false returns loading to the WebView.
                return try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                    startActivity(intent)
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
        binding.webContent.loadUrl(targetUrl)
    }

    private fun hideProgressBar() {
        binding.clLoading.visibility = View.GONE
    }

    private fun showProgressBar() {
        // Setting even a null listener marks the overlay clickable, so taps on it are consumed
        // instead of reaching the WebView underneath.
        binding.clLoading.setOnClickListener(null)
        binding.clLoading.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        hideProgressBar()
        binding.clNetwork.visibility = View.VISIBLE
        binding.clNetwork.setOnClickListener(null)
        // Retry hides the error overlay, shows the loading one and reloads the original URL.
        binding.retry.setOnClickListener {
            showProgressBar()
            binding.clNetwork.visibility = View.GONE
            binding.webContent.loadUrl(targetUrl)
        }
    }

    fun isSameHostUrl(uri: Uri?): Boolean {
        val urlString = uri?.toString()
        if (urlString.isNullOrEmpty()) return false
        if(targetHost.isEmpty()) return false
        return uri?.host == targetHost
    }

    companion object {
        /**
         * The URL travels under the target_url extra that initWebView reads.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, InnerWebActivity::class.java)
            intent.putExtra("target_url", url)
            context.startActivity(intent)
        }
    }
}
