/*
 * Runs the coin recharge screen: it shows the current balance, loads purchasable products behind a
 * blocking loading popup, lists only those of type 0, and starts a purchase when one is tapped.
 * The balance label is refreshed from DataManager whenever its count LiveData emits, with
 * observation tied to this activity's lifecycle. A failed product load offers a retry that reruns
 * the same load with the same adapter, or leaves the screen.
 */
package com.albemex.drama.newui.page

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PayProductAdapter
import app.binding.ActivityChargeCenterBinding
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.PurchaseHelper
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.bean.PayProductBean
import com.albemex.drama.newui.page.popup.LoadingPopup
import com.lxj.xpopup.XPopup

class RechargeCenterActivity : AppCompatActivity() {
    lateinit var binding: ActivityChargeCenterBinding
    private var loadingPopup: LoadingPopup? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //开启全面屏模式
        enableEdgeToEdge()

        // 使用ViewBinding方式
        binding = ActivityChargeCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置窗口边距
        setupWindowInsets()
        // setupViews starts the product load, so binding must already be assigned when it runs.
        setupViews()

        // 订阅余额变化
        DataManager.countLiveData.observe(this) {
            updateBalance()
        }
    }

    /**
     * 设置窗口边距
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 so content draws under the status bar, while the sides and
            // bottom are inset away from the system bars.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * 设置视图
     */
    private fun setupViews() {
        // 设置返回按钮
        binding.purchasesBack.setOnClickListener {
            onBackPressed()
        }

        // 设置产品列表
        val adapter = PayProductAdapter { product ->
            startPayment(product)
        }
        binding.purchasesRv.layoutManager = LinearLayoutManager(this)
        binding.purchasesRv.adapter = adapter

        // 加载产品列表
        loadProducts(adapter)
    }

    /**
     * 更新余额显示
     */
    private fun updateBalance() {
        binding.purchasesCoins.text = DataManager.getTotalFeedCount().toString()
    }

    /**
     * 隐藏加载弹窗
     */
    private fun hideLoading() {
        loadingPopup?.dismissPopup()
    }

    /**
     * 显示加载弹窗
     */
    private fun showLoading() {
        // One popup instance is created on first use and reused by later loads, such as retries.
        if (loadingPopup == null) {
            loadingPopup = LoadingPopup(this)
        }
        // Back presses and outside taps cannot dismiss it; only hideLoading closes it.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(loadingPopup)
            .show()
    }

    /**
     * 加载付费产品列表
     */
    private fun loadProducts(adapter: PayProductAdapter) {
        showLoading()
        DataManager.loadPayProductList { list ->
            hideLoading()
            if (list != null) {
                val filterList = ArrayList<PayProductBean>()
                for (item in list) {
                    // Only products with type 0 are listed, e.g. a list with types [0, 1, 0]
                    // submits two items.
                    if (item.type == 0) {
                        filterList.add(item)
                    }
                }
                adapter.submitList(filterList)
            } else {
                // A null list is treated as a network error; retry calls loadProducts again, which
                // shows the loading popup anew.
                UiHelper.showTipsPopup(this,
                    getString(R.string.tips_net_error),
                    getString(R.string.retry),
                    true,
                    { loadProducts(adapter) },
                    { onBackPressed() })
            }
        }
    }

    /**
     * 开始支付
     */
    private fun startPayment(product: PayProductBean?) {
        // A null product is ignored without any message.
        if (product != null) {
            PurchaseHelper.purchaseProduct(this, product.product_id, object : PurchaseHelper.PurchaseCallback {
                override fun onPurchaseResult(code: Int) {
                    // Every result code, whatever its value, shows the payment-failed toast.
                    UiHelper.showShortToast(getString(R.string.toast_payment_failed))
                }
            })
        }

    }
}
