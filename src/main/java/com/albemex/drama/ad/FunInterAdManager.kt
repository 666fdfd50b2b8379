/*
 * Preloads an interstitial for one ad position and keeps the highest-paying ad in AdCache for
 * later display. When remote config selects the AdMob provider, the TopOn placement is mapped to
 * an AdMob id and loading is handed to InterstitialAdProvider. Otherwise a main-thread coroutine
 * guards the position with a busy flag in AdCache.splashAds and pops any cached TopOn and Meta ads
 * as "old" candidates. It then requests a new TopOn ad and a Meta bid, or polls the cache when
 * either is already in flight, and compares all candidates by ecpm. The winner is written to
 * AdCache.listeners under the TopOn placementID, and the winning network name goes into one of the
 * three platform fields.
 */
package com.albemex.drama.ad

import adcore.AdStatusListener
import adcore.BaseInterstitialAdLoader
import adconfig.AdPlacementConfig
import ads.appopen.InterstitialAdProvider
import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.albemex.drama.application.App
import com.albemex.drama.biding.BidingApi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import ads.meta.MetaInterstitialAdLoader
import remoteconfig.RemoteConfigManager
import app.ads.topon.ToponInterstitialAdapter

/**
 * Singleton, so the platform fields and the shared AdCache entries are process-wide and every
 * caller sees the latest preload outcome.
 */
object FunInterAdManager {

      var TAG = "FunInterAdManager"
      /**
       * Holds "topon" or "meta" for positions other than switch_int and back_int; it stays empty
       * until such a non-AdMob preload picks a winner.
       */
      var defaultAdPlatform: String = ""
      var adPlatform: String = ""
      var backAdPlatform: String = ""

      /**
       * Returns at once on the non-AdMob path, because the bidding runs in a launched coroutine.
       * placementID is the TopOn placement and also the key under which the winner is cached.
       */
      fun preloadAd(context: Context, placementID:String, ad_position: String) {

            // The user agent is filled only once. Creating a WebView means this call is expected
            // to run on the main thread.
            if (FunOpenAdManager.userAgent.isNullOrEmpty()) {
                  FunOpenAdManager.userAgent = WebView(App.getInstance()).settings.userAgentString
            }

            val provider = RemoteConfigManager.getInterstitialAdType()
            if(provider == AdCache.getAdmobProvider()){
                  // Only the first TopOn id maps to the first AdMob id. The second TopOn id and
                  // any other id both fall through to the second AdMob id.
                  val fullPlementID = if (placementID == AdPlacementConfig.toponInterstitialId()) {
                        AdPlacementConfig.admobInterstitialId()
                  } else if (placementID == AdPlacementConfig.toponSecondInterstitialId()) {
                        AdPlacementConfig.admobSecondInterstitialId()
                  } else {
                        AdPlacementConfig.admobSecondInterstitialId()
                  }
                  InterstitialAdProvider().loadAd(context,fullPlementID, ad_position, provider)
                  return
            }

            Log.d(TAG, "preload:${ad_position} 同时发起 TopOn 预加载 与 Meta 询价，并与旧缓存比价后保留胜者")
            // Runs on the main dispatcher, so the splashAds checks and writes below happen on one
            // thread. The delays and awaits suspend the coroutine without blocking it.
            CoroutineScope(Dispatchers.Main).launch {
                  // AdCache.splashAds is shared by position keys and placement-id keys. A repeat
                  // call for the same position returns while the earlier one is still running.
                  val isLoading = AdCache.splashAds[ad_position] ?: false
                  if (isLoading) {
                        Log.d(TAG, "preload:${ad_position} 上次未结束，不开始新的")
                        return@launch
                  }
                  // Set before the first suspension point, so a second call queued on the main
                  // thread already sees the position as busy.
                  AdCache.splashAds[ad_position] = true

                  // 获取 meta 的 placementID
                  val mPlacementID = BidingApi.getSlidePlacementId()
                  Log.d(TAG, "preload:${ad_position} 将缓存池中的 topon(placementID) 和 meta(metaPlacementID) 广告先行取出 作为 old 参与比价（尽量两者都取出）")

                  // 1) 仅从全局缓存中取出已有广告作为 old（两者尽量都取出）
                  var oldTop: BaseInterstitialAdLoader? = null
                  var oldMeta: BaseInterstitialAdLoader? = null
                  // popListener takes the cached ads out of the cache so that they can compete as
                  // "old" candidates. A Meta entry under placementID also counts as old Meta; of two
                  // Meta entries only the higher one is kept, and other popped entries are not put back.
                  val replaceListener = AdCache.popListener(placementID)
                  if (replaceListener is ToponInterstitialAdapter) oldTop = replaceListener
                  if (replaceListener is MetaInterstitialAdLoader) oldMeta = replaceListener
                  // Example: a Meta ad with ecpm 1.2 popped under placementID and another with 0.8
                  // under mPlacementID leaves oldMeta at 1.2. The 0.8 ad is not put back.
                  val metaListener = AdCache.popListener(mPlacementID)
                  if (metaListener is MetaInterstitialAdLoader && (oldMeta == null || metaListener.ecpm > oldMeta.ecpm)) oldMeta = metaListener

                  // 2) 并行发起：TopOn 预加载（带回调）+ Meta 询价（带回调）
                  Log.d(TAG, "preload:${ad_position} 并行：TopOn 预加载（带回调）；Meta 询价（带回调，不入池）")

                  // TopOn 并行预加载
                  val topWait = CompletableDeferred<Boolean>()

                  // The new TopOn candidate is later read back from AdCache under placementID, not
                  // from this object.
                  val top = ToponInterstitialAdapter()
                  // This method only reads the flag under placementID. When it is true, no new
                  // request is sent and the cache is polled instead.
                  val isTopLoading = AdCache.splashAds[placementID] ?: false
                  if(!isTopLoading) {
                        Log.d(TAG, "preload:${ad_position} TopInterstitialAdLoaderd 发起请求...")
                        top.preload(context, placementID, ad_position, AdCache.getToponProvider(),object : AdStatusListener {
                              override fun onSuccess() {
                                    Log.d(TAG, "AdLoaderStatusSuccess:${ad_position}  TopInterstitialAdLoaderd 请求成功...")
                                    // The isCompleted guard makes a repeated or late callback
                                    // harmless, so the first result decides.
                                    if (!topWait.isCompleted) topWait.complete(true)
                              }
                              override fun onError(errorCode: String) {
                                    Log.d(TAG, "AdLoaderStatusFailed: ${ad_position} TopInterstitialAdLoaderd 请求失败...")
                                    if (!topWait.isCompleted) topWait.complete(false)
                              }
                        })
                  }
                  else{
                        Log.d(TAG, "preload:${ad_position} TopInterstitialAdLoaderd 正在请求...")
                        try {
                              // Polls every 100 ms for at most 3 s, about 30 checks. The timeout
                              // exception is swallowed and counts as failure. Because this wait
                              // runs before the Meta step, it can delay the Meta request by up to
                              // 3 s.
                              withTimeout(3_000) {
                                    while (!topWait.isCompleted) {
                                          val ad = AdCache.listeners[placementID]
                                          if (ad is ToponInterstitialAdapter && ad.isReady()) {
                                                topWait.complete(true)
                                                break
                                          }
                                          delay(100)
                                    }
                              }
                        } catch (t: Throwable) {
                              // 等待超时或异常时按失败处理
                        }
                        // Completing here means the later await cannot hang on a deferred that
                        // nobody will complete.
                        if (!topWait.isCompleted) topWait.complete(false)
                  }

                  // Meta 并行询价（sid=meta，不入缓存仅取 ECPM）
                  val metaWait = CompletableDeferred<Boolean>()

                  // When Meta is not already loading, this bidding loader is itself the new Meta
                  // candidate. Its ecpm is read after the bid callback.
                  val metaLoader = MetaInterstitialAdLoader()
                  val isMetaLoading = AdCache.splashAds[mPlacementID] ?: false
                  if(!isMetaLoading) {
                        Log.d(TAG, "preload:${ad_position} MetaInterstitialAdLoader 发起询价请求...")
                        // Passes the string "meta" in the slot where the TopOn call passes the
                        // provider.
                        metaLoader.preload(
                              context,
                              mPlacementID,
                              ad_position,
                              "meta",
                              object : AdStatusListener {
                                    override fun onSuccess() {
                                          Log.d(TAG,
                                                "AdLoaderStatusSuccess:${ad_position} MetaInterstitialAdLoader 询价请求成功")
                                          if (!metaWait.isCompleted) metaWait.complete(true)
                                    }

                                    override fun onError(errorCode: String) {
                                          Log.d(TAG,
                                                "AdLoaderStatusSuccess:${ad_position} MetaInterstitialAdLoader 询价请求失败")
                                          if (!metaWait.isCompleted) metaWait.complete(false)
                                    }
                              })
                  }
                  else{
                        Log.d(TAG, "preload:${ad_position} MetaInterstitialAdLoader 正在请求...")
                        try {
                              withTimeout(3_000) {
                                    while (!metaWait.isCompleted) {
                                          val ad = AdCache.listeners[mPlacementID]
                                          // The Meta readiness check is isValid(), where the TopOn
                                          // poll uses isReady().
                                          if (ad is MetaInterstitialAdLoader && ad.isValid()) {
                                                metaWait.complete(true)
                                                break
                                          }
                                          delay(100)
                                    }
                              }
                        } catch (t: Throwable) {
                              // 等待超时或异常时按失败处理
                        }
                        if (!metaWait.isCompleted) metaWait.complete(false)
                  }

                  // Each await is bounded by one 20 s window shared by both. If TopOn never calls
                  // back, the timeout is caught and comparison goes ahead with whatever results
                  // exist.
                  try {
                        // 20秒总超时，超时后任何等待项未完成将被取消或按失败处理
                        withTimeout(20_000) {
                              topWait.await()
                              metaWait.await()
                        }
                  } catch (ex: Throwable) {
                        Log.d(TAG, "preload:${ad_position} withTimeout 出现异常～～～～")
                  }

                  // 3) 比价与胜者选择
                  // 额外：若 AdCache 中已存在 topon(placementID) listener，则获取
                  val newTopAdLoader: ToponInterstitialAdapter? = AdCache.popListener(placementID) as? ToponInterstitialAdapter
                  // The pop above takes the fresh TopOn ad out of the cache. It is null when the
                  // request failed or stored nothing.
                  Log.d(TAG, "load:${ad_position} 获取到最新的 topon 对象～? ${newTopAdLoader}")
                  delay(100)

                  // When Meta was already in flight, the ad it stored takes the place of the unrequested loader.
                  val polledMeta: MetaInterstitialAdLoader? = if (isMetaLoading) AdCache.popListener(mPlacementID) as? MetaInterstitialAdLoader else null
                  val newTop = newTopAdLoader
                  // With Meta not in flight, newMeta is the bidding loader even when its bid
                  // failed, so it can still enter the comparison with whatever ecpm it holds.
                  val newMeta = if (isMetaLoading) polledMeta else metaLoader

                  // 从四个中选出 ECPM 最高的作为最终使用对象（胜者之一）
                  val candidates = mutableListOf<BaseInterstitialAdLoader>()
                  if (oldTop != null) candidates.add(oldTop)
                  if (oldMeta != null) candidates.add(oldMeta)
                  if (newTop != null) candidates.add(newTop)
                  if (newMeta != null) candidates.add(newMeta)
                  // maxByOrNull returns the first of equal maxima, so old ads win ties. Example:
                  // oldTop 0.5, newTop 0.9, newMeta 1.1 picks newMeta. With no candidates every
                  // fallback is null too, so winner is null, neither branch below runs and nothing
                  // is written back.
                  val winner: BaseInterstitialAdLoader? = candidates.maxByOrNull { it.ecpm } ?: newTop ?: oldTop ?: oldMeta

                  Log.d(TAG, "load: ${ad_position} 4个的价格：oldTop:${oldTop?.ecpm},oldMeta:${oldMeta?.ecpm},newTop:${newTop?.ecpm},metaInquiryLoader:${newMeta?.ecpm}")

                  // 4) 使用策略：
                  when (winner) {
                        is ToponInterstitialAdapter -> {
                              // The winning network is recorded in a different field for each
                              // position. switch_int goes to adPlatform, back_int goes to
                              // backAdPlatform, and every other position goes to defaultAdPlatform.
                              when(ad_position){
                                    "switch_int" -> adPlatform = "topon"
                                    "back_int" -> backAdPlatform = "topon"
                                    else -> {
                                          defaultAdPlatform = "topon"
                                    }
                              }
                              Log.d(TAG, "preload:${ad_position} toopon 赢得，则使用 topon，舍弃其余")
                              // Stores the TopOn winner under placementID, the key the next
                              // preload pops as oldTop.
                              AdCache.listeners[placementID] = winner
                              // Only the fresh bidding loader reports a lost bid, and only if it
                              // got a positive price. A polled or cached Meta ad is never
                              // reported.
                              if (metaLoader.ecpm > 0.0) {
                                    metaLoader.reportBidResult(false)
                              }
                        }
                        is MetaInterstitialAdLoader -> {
                              when(ad_position){
                                    "switch_int" -> adPlatform = "meta"
                                    "back_int" -> backAdPlatform = "meta"
                                    else -> {
                                          defaultAdPlatform = "meta"
                                    }
                              }

                              // An identity check is used here, so only the cached or polled Meta
                              // objects count as "old".
                              if (winner === oldMeta || winner === polledMeta) {
                                    Log.d(TAG, "preload:${ad_position} meta 缓存赢得，直接使用 meta 缓存")
                                    // A cached Meta ad is stored under the TopOn placementID key,
                                    // so that key can hold either network.
                                    AdCache.listeners[placementID] = winner
                              } else {
                                    // meta 询价赢得：将该询价对象作为胜者加载素材；同时把 old 与 new 中价格最高者回填到缓存用于下次比价
                                    Log.d(TAG, "preload:${ad_position} meta 询价赢得，加载素材；同时让 meta 缓存和 topon 比价：保留高价")
                                    // Example: newTop 0.9, oldTop 0.5, oldMeta null stores newTop
                                    // as the interim entry while the Meta material loads. If all
                                    // three are null, the key is left unset for now.
                                    val win = listOfNotNull(newTop, oldTop, oldMeta).maxByOrNull { it.ecpm }
                                    if (win != null) AdCache.listeners[placementID] = win
                                    // The winning bid is reported before the material load starts.
                                    if (metaLoader.ecpm > 0.0)  metaLoader.reportBidResult(true)
                                    // The material is loaded under the Meta placement, but on
                                    // success the winner replaces the interim entry under
                                    // placementID.
                                    winner.load(context, mPlacementID, ad_position, object : AdStatusListener {
                                          override fun onSuccess() {
                                                Log.d(TAG, "AdLoaderStatusSuccess:${ad_position} Meta 素材加载成功")
                                                AdCache.listeners[placementID] = winner
                                          }

                                          override fun onError(errorCode: String) {
                                                // On failure the interim entry from the three-way
                                                // comparison stays in the cache.
                                                Log.d(TAG, "AdLoaderStatusFailed:${ad_position} Meta 素材加载失败")
                                          }
                                    },"meta")
                              }
                        }
                  }

                  // The flag is cleared before the Meta material load above has finished.
                  AdCache.splashAds[ad_position] = false
            }
      }
}
