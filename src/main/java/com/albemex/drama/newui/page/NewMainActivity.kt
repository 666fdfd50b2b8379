package com.albemex.drama.newui.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.binding.ActivityNewMainBinding
import app.binding.ItemNewMainTabBinding
import com.albemex.drama.R
import com.albemex.drama.dialog.popup.NotifyAllowPopup
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.NotificationHelper
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.newui.page.fragment.DiscoverFragment
import com.albemex.drama.newui.page.fragment.MineFragment
import com.albemex.drama.newui.page.fragment.PurpleFutureFragment
import com.albemex.drama.newui.page.popup.RecommendPopup
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.lxj.xpopup.XPopup
import event.DeeplinkEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remoteconfig.RemoteConfigManager

/**
 * 主页：首页 / 发现 / 我的 三个 tab
 *
 * Started by the splash with the drama to open (a deep link or notification, -1 for none).
 */
class NewMainActivity : AppCompatActivity() {

    companion object {
        /** True while the main screen is not in front (another screen or the background). */
        @JvmStatic
        var isBackForeground = false

        @JvmStatic
        fun start(activity: Activity, dramaId: Long, deeplinkType: String) {
            val intent = Intent(activity, NewMainActivity::class.java)
            intent.putExtra("dramaId", dramaId)
            intent.putExtra("deeplinkType", deeplinkType)
            activity.startActivity(intent)
        }

        /** After a language change: the catalogue caches are dropped so the tabs load it again. */
        @JvmStatic
        fun reloadData(activity: Activity) {
            SdkInitializer.applyContentLanguage()
        }

        /** Recommendation shows are not reported while the main screen is hidden. */
        @JvmStatic
        fun shouldSkipTracking(): Boolean = isBackForeground
    }

    /** One bottom tab: its page and its selected/unselected icons. */
    class TabItem(val fragment: Fragment, val name: Int, val icons: Pair<Int, Int>)

    object TabSelection {
        var selectedTab = 0
            private set

        fun setSelectedTab(index: Int) {
            selectedTab = index
        }
    }

    lateinit var binding: ActivityNewMainBinding
    private val tabItems = ArrayList<TabItem>()
    private val tabBindings = ArrayList<ItemNewMainTabBinding>()
    private var cardClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)

        tabItems.add(TabItem(PurpleFutureFragment(), R.string.home, Pair(R.mipmap.ic_home_sel, R.mipmap.ic_home_nor)))
        tabItems.add(TabItem(DiscoverFragment(), R.string.video, Pair(R.mipmap.ic_video_sel, R.mipmap.ic_video_nor)))
        tabItems.add(TabItem(MineFragment.newInstance(false), R.string.mine, Pair(R.mipmap.ic_mine_sel, R.mipmap.ic_mine_nor)))
        tabItems.forEachIndexed { index, item ->
            val tab = ItemNewMainTabBinding.inflate(layoutInflater, binding.tab, true)
            tab.tabName.setText(item.name)
            tab.tabIcon.setImageResource(item.icons.second)
            tab.root.setOnClickListener { binding.pager.setCurrentItem(index, false) }
            tabBindings.add(tab)
        }
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = TabFragmentAdapter(this, tabItems)
        binding.pager.registerOnPageChangeCallback(TabPageChangeCallback(tabBindings, binding.pager, tabItems))
        binding.pager.setCurrentItem(0, false)

        // The discover tab shows its loading view until the catalogue is in.
        DataManager.getFeedListAsync {
            EventBus.getDefault().post(DeeplinkEvent(DeeplinkEvent.Type.FLUSH_DISCOVER, null))
        }

        binding.close.setOnClickListener {
            cardClosed = true
            binding.btomTj.visibility = View.GONE
        }

        // A drama from a deep link or a notification opens straight away; otherwise the entry
        // recommendation shows when remote config switches it on.
        val dramaId = intent.getLongExtra("dramaId", -1L)
        if (dramaId > 0) {
            if (savedInstanceState == null) VideoActivity.start(this, dramaId, intent.getStringExtra("deeplinkType") ?: "")
        } else {
            val enter = RemoteConfigManager.getEnterDramaRecommend()
            val ids = RemoteConfigManager.getEnterDramaIds()
            if (enter?.config == true && ids.isNotEmpty()) {
                XPopup.Builder(this)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(RecommendPopup(this, ids))
                    .show()
            } else if (!PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)
                && System.currentTimeMillis() - GlobalStorage.guideNotifyPermTime > 1000L * 60 * 60 * 12) {
                // The notification-permission guide shows at most once in 12 hours.
                GlobalStorage.guideNotifyPermTime = System.currentTimeMillis()
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(NotifyAllowPopup(this) { allow ->
                        if (allow) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 10088)
                    })
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isBackForeground = false
    }

    override fun onPause() {
        super.onPause()
        isBackForeground = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once granted, the fixed notification is posted (it checks the permission again).
        if (requestCode == 10088) NotificationHelper().showFixedNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: DeeplinkEvent) {
        when (event.type) {
            DeeplinkEvent.Type.SWITCH_TAB_0 -> binding.pager.setCurrentItem(0, false)
            DeeplinkEvent.Type.FLUSH_LANGUAGE -> recreate()
            else -> {}
        }
    }

    /**
     * The discover feed is shown: the last drama the user watched that is in it is offered in
     * the bottom card.
     */
    fun onPlayListReceived(list: List<ShortPlay>) {
        if (cardClosed) return
        val record = DataManager.getLocalRecordList()?.sortedByDescending { it.time }
            ?.firstOrNull { r -> list.any { it.id == r.dramaId } } ?: return
        val shortPlay = list.first { it.id == record.dramaId }
        binding.name.text = shortPlay.title
        binding.msg.text = "${record.watchIndex}/${shortPlay.total}"
        Glide.with(this).load(shortPlay.coverImage).into(binding.img)
        binding.btn.setOnClickListener {
            binding.btomTj.visibility = View.GONE
            VideoActivity.start(this, shortPlay.id, "continue_playing")
        }
        binding.btomTj.visibility = View.VISIBLE
    }
}
