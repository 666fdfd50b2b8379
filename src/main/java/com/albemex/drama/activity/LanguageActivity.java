/*
 * Language picker screen. It shows six language rows and applies a choice at once to the app
 * locale, the stored settings and the short-play SDK content language; on confirm it routes to the
 * player or the main screen. onCreate sets up an edge-to-edge window, inflates the binding and
 * reads need_back. bindViews then draws the stored choice without saving it and wires the clicks,
 * while a native ad loads into the layout. User clicks call setLanguage with isUser true, which
 * also stores the index and posts a LanguageChangeEvent. Confirm starts a new task that replaces
 * this one.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import databinding.ActivityLanguageBinding;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.nativead.api.ATNativeAdView;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.albemex.drama.R;
import com.albemex.drama.application.VApplication;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.LocaleUtils;

import java.util.Locale;

import admanager.AdManager;
import adloader.NativeAdLoader;
import event.LanguageChangeEvent;

public class LanguageActivity extends AppCompatActivity {

    //简体中文
    private void onSimplifiedChineseClick(View view) {
        // The indices 0 to 5 passed by these handlers match the switch cases in setLanguage and
        // the value saved by LanguageSettings.setLanguageIndex, so the three must stay in step.
        setLanguage(0, true);
    }

    //繁体中文
    private void onTraditionalChineseClick(View view) {
        setLanguage(1, true);
    }

    //英文
    private void onEnglishClick(View view) {
        setLanguage(2, true);
    }

    //越南文
    private void onVietnameseClick(View view) {
        setLanguage(3, true);
    }

    //泰语
    private void onThaiClick(View view) {
        setLanguage(4, true);
    }

    //印尼语
    private void onIndonesianClick(View view) {
        setLanguage(5, true);
    }

    /**
     * Each case applies a locale, stores a language code, sets the SDK content language, marks its
     * own radio icon selected and resets the other five. For example, language 3 applies vi_VN,
     * stores "vn" and sends "vi" to PSSDK. An index outside 0 to 5 matches no case: none of these
     * happen, but the texts below are still refreshed.
     */
    public final void setLanguage(int language, boolean isUser) {
        switch (language) {
            case 0://简体中文
                LocaleUtils.applyLocale(this, Locale.CHINA, true);
                LanguageSettings.setLanguageCode("zh");
                PSSDK.setContentLanguage("zh_hans");
                binding.ivZhHans.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.ivZhHant.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivEnglish.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivVietnamese.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivThai.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivIndonesian.setImageResource(R.drawable.ic_radion_round_normal);
                break;
            case 1://繁体中文
                LocaleUtils.applyLocale(this, Locale.TRADITIONAL_CHINESE, true);
                LanguageSettings.setLanguageCode("tw_zh");
                PSSDK.setContentLanguage("zh_hant");
                binding.ivZhHans.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivZhHant.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.ivEnglish.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivVietnamese.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivThai.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivIndonesian.setImageResource(R.drawable.ic_radion_round_normal);
                break;
            case 2://英文
                LocaleUtils.applyLocale(this, Locale.ENGLISH, true);
                LanguageSettings.setLanguageCode("en");
                PSSDK.setContentLanguage("en");
                binding.ivZhHans.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivZhHant.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivEnglish.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.ivVietnamese.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivThai.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivIndonesian.setImageResource(R.drawable.ic_radion_round_normal);
                break;
            case 3://越南语
                LocaleUtils.applyLocale(this, new Locale("vi", "VN"), true);
                LanguageSettings.setLanguageCode("vn");
                PSSDK.setContentLanguage("vi");
                binding.ivZhHans.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivZhHant.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivEnglish.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivVietnamese.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.ivThai.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivIndonesian.setImageResource(R.drawable.ic_radion_round_normal);
                break;
            case 4://泰语
                LocaleUtils.applyLocale(this, new Locale("th", "TH"), true);
                LanguageSettings.setLanguageCode("th");
                PSSDK.setContentLanguage("th");
                binding.ivZhHans.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivZhHant.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivEnglish.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivVietnamese.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivThai.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.ivIndonesian.setImageResource(R.drawable.ic_radion_round_normal);
                break;
            case 5://印尼语
                LocaleUtils.applyLocale(this, new Locale("in", "ID"), true);
                LanguageSettings.setLanguageCode("in");
                PSSDK.setContentLanguage("in");
                binding.ivZhHans.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivZhHant.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivEnglish.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivVietnamese.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivThai.setImageResource(R.drawable.ic_radion_round_normal);
                binding.ivIndonesian.setImageResource(R.mipmap.ic_radio_round_sel);
                break;
        }
        // These strings are fetched after the case above, so they are read with whatever locale it
        // just applied.
        binding.tvOk.setText(getString(R.string.language_ok));
        binding.tvLanguage.setText(getString(R.string.language));
        binding.tvTitle.setText(getString(R.string.language));
        // Only user clicks save the index and broadcast it. The first draw from bindViews passes
        // false, so opening the screen posts no change event.
        if (isUser) {
            //记录当前的语言
            LanguageSettings.setLanguageIndex(language);
            //更新界面语言
            bus.MessageBus.getDefault().post(new LanguageChangeEvent(language));

        }

    }

    /**
     * Chooses between the back arrow and the title. onCreate sets it from the intent before
     * bindViews reads it.
     */
    public boolean needBack = false;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * With no pending drama id, the player opens only when the intent carries both SHORT_PLAY_ID
     * and notify_from other than -1; otherwise the main screen opens. With a pending id, the
     * player opens with notify_from 7. If that id does not parse as a long (for example "abc"
     * throws NumberFormatException), the main screen opens instead. The "ok" action is logged
     * after whichever route was taken.
     */
    private void onConfirmClick(View v) {
        // Stored before any routing, so it is saved even when the pending id fails to parse.
        LanguageSettings.setNeedShowLanguage(false);
        if (LanguageSettings.getPendingDramaId().isEmpty()) {
            long playId = -1;
            int from = -1;
            if (getIntent() != null) {
                playId = getIntent().getLongExtra("SHORT_PLAY_ID", -1);
                from = getIntent().getIntExtra("notify_from", -1);
            }
            //设置完语言后需要判断下是不是要播放哪个剧，自动跳转
            if (playId != -1 && from != -1) {
                Intent intent = new Intent(this, FellowActivity.class);
                intent.putExtra("SHORT_PLAY_ID", playId);
                intent.putExtra("notify_from", from);
                // NEW_TASK with CLEAR_TASK replaces the whole task, so back from the player does
                // not come back to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        } else {
            // 打开后立即播放某剧
            Analytics.logAction("new_language", "drama_id", LanguageSettings.getPendingDramaId());
            try {
                Intent intent = new Intent(this, FellowActivity.class);
                intent.putExtra("SHORT_PLAY_ID", Long.parseLong(LanguageSettings.getPendingDramaId()));
                intent.putExtra("notify_from", 7);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        }
        Analytics.logAction("new_language", "action", "ok");
    }

    /**
     * Passed to NativeAdLoader.load and used as the key for AdManager.hasNativeAd and getNativeAd,
     * so the load and the show must use the same value.
     */
    public String adUnitId = "YOUR_PLACEMENT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 is fully transparent. With the layout flags added below, the content draws
        // under the status bar.
        getWindow().setStatusBarColor(0);
        // The window attributes are adjusted only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            com.anythink.expressad.activity.OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        int systemUi = getWindow().getDecorView().getSystemUiVisibility();
        systemUi |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(systemUi);

        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_language);

        Analytics.logAction("new_language", "action", "show");

        Intent intent = getIntent();
        // With no intent, the back arrow is shown. With an intent, it is shown only when need_back
        // is true, which defaults to false.
        if (intent == null) {
            needBack = true;//默认显示回退按钮
        } else {
            needBack = intent.getBooleanExtra("need_back", false);
        }

        // bindViews has to run after the binding and needBack are assigned, because it reads both.
        bindViews();
        loadNativeAd();
    }

    public ActivityLanguageBinding binding;

    public final void bindViews() {

        // Exactly one of the back layout and the title is visible at a time.
        if (needBack) {//显示回退按钮
            binding.layoutBack.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.GONE);
        } else {//显示标题
            binding.layoutBack.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.VISIBLE);
        }
        // Draws the saved index with isUser false, so nothing is saved again and no event is
        // posted.
        setLanguage(LanguageSettings.getLanguageIndex(), false);
        binding.layoutZhHans.setOnClickListener(this::onSimplifiedChineseClick);
        binding.layoutZhHant.setOnClickListener(this::onTraditionalChineseClick);
        binding.layoutEnglish.setOnClickListener(this::onEnglishClick);
        binding.layoutVietnamese.setOnClickListener(this::onVietnameseClick);
        binding.layoutThai.setOnClickListener(this::onThaiClick);
        binding.layoutIndonesian.setOnClickListener(this::onIndonesianClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvOk.setOnClickListener(this::onConfirmClick);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Notes the time before the request and hands it to show, along with the language_native
     * scene. Load failures are ignored.
     */
    public final void loadNativeAd() {
        final NativeAdLoader mATNative;
        long startTime = System.currentTimeMillis();
        mATNative = new NativeAdLoader();
        mATNative.load(this, adUnitId, "language_native", new ad.NativeAdLoadListener() {
            @Override
            public void onLoadFailed(String msg) {
            }

            @Override
            public void onLoaded() {
                // The listener can fire after the user has left, so it stops on a finishing or
                // destroyed activity before touching the binding.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // When ads are turned off, a loaded ad is not shown.
                if (!VApplication.adsEnabled) {
                    return;
                }

                // Shows the ad only if AdManager holds a native ad under adUnitId, rendering it
                // into binding.nativeAdView.
                if (AdManager.hasNativeAd(adUnitId)) {
                    ATNativeAdView anyThinkNativeAdRenderer = binding.nativeAdView;
                    AdManager.getNativeAd(adUnitId).show(LanguageActivity.this, "language_native", startTime, anyThinkNativeAdRenderer, new ad.AdShowCallback() {
                        @Override
                        public void onAdShow() {
                            super.onAdShow();
                        }
                    });

                }
            }
        }, AdManager.nativeAdCache);
    }
}
