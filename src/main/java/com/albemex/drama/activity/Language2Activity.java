/*
 * Runs the first-launch setup screen where the user picks an app language, a gender and interest
 * labels, then plays a staged loading animation before routing onward. onCreate inflates the bound
 * layout and restores the saved language without saving it again. It also starts background
 * fetches whose static handlers fill shared caches: the feed list, the drama list, the detail list
 * and the unlock flags. Tapping OK chains three icon rotations, and the last one either runs its
 * configured seconds or is cut short once an ad placement id validates. Its end then picks between
 * gotoMain, which may show an ad first, and openNextScreen, which saves the choices, starts
 * FellowActivity or MainActivity, finishes this activity and logs the selections.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ads.AdIds;
import cache.DetailHolder;
import cache.ShortPlayHolder;
import callbacks.AdCallback;
import events.LanguageChangeEvent;
import request.RequestBuilder;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.application.VApplication;
import com.albemex.drama.bean.AccountCancelResponse;
import com.albemex.drama.bean.DramaDetailResponse;
import com.albemex.drama.bean.KeyValueParam;
import com.albemex.drama.bean.UnlockResponse;
import com.albemex.drama.utils.AdConfig;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.LocaleUtils;
import com.albemex.drama.utils.NotificationHelper;
import com.albemex.drama.utils.StartupHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as its own click listener, and onClick tells the gender images, the dropdown header and the
 * OK button apart by view id. The six language rows use method references instead.
 */
public class Language2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the most recent progress animator, and each animateProgress call replaces it. So the
     * cancel in the final rotation's repeat handler stops the 60-to-100 run, not the earlier
     * 0-to-60 one.
     */
    public ValueAnimator animator;
    /**
     * Saved as the chosen gender in openNextScreen. It stays "male" if the user never taps either
     * gender image.
     */
    public String gender = "male";
    public databinding.ActivityLanguage2Binding binding;
    /**
     * Reassigned from the stored language code right before each validity check, both in the final
     * rotation's repeat handler and in gotoMain.
     */
    public String adId = "YOUR_AD_PLACEMENT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent status bar, together with the layout flags below, lets the layout draw
        // underneath it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The short-edges cutout mode exists only from API 28, hence the version gate. The params
        // are passed to OOO0 with that constant and then written back with setAttributes, so any
        // change reaches the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            com.anythink.expressad.activity.OOoO0o0ooO0Oo_2.OOO0(lp,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }

        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();

        // Flags are OR-ed onto the current visibility so earlier flags stay set. STABLE plus
        // FULLSCREEN lays content out behind the system bars without it shifting when they change.
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(visibility);
        // binding must exist before any setup call below, since every one of them reads views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language2);
        List<KeyValueParam> params = new ArrayList<>();
        params.add(new KeyValueParam("action", "show"));
        // Logs one first_select_page event with action=show each time the activity is created.
        // openNextScreen logs the same event name again with gender and label parameters.
        Analytics.trackEventWithParams( "first_select_page",params);
        setupLabels();
        setupClickListeners();
        // Applies the stored language index with changeContent false, so restoring it neither
        // saves it again nor posts a LanguageChangeEvent.
        setupLanguageListeners();
        StartupHelper.initStartup();
        fetchInitialData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets openNextScreen read SHORT_PLAY_ID and notify_from from
        // the latest launch rather than the first one.
        setIntent(intent);
    }

    public final void fetchInitialData() {
        // Three independent fetches start here. Their results land in shared static caches, and
        // none of them blocks the screen.
        PSSDK.requestFeedList(1, 200,
                new PSSDK.FeedListResultListener() {
                    @Override
                    public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
                        // Clearing before adding makes each success replace the shared list rather
                        // than append to it. A failure leaves the previous list untouched.
                        ShortPlayHolder.shortPlayItems.clear();
                        ShortPlayHolder.shortPlayItems.addAll(feedListLoadResult.dataList);
                    }

                    @Override
                    public void onFail(PSSDK.ErrorInfo errorInfo) {
                    }
                });
        RequestBuilder req = new RequestBuilder();
        // Each observe call ties delivery to this activity's lifecycle, and the response is cast
        // to the type its handler expects.
        req.attach(this).observe(this, response -> saveDramaList((AccountCancelResponse) response));
        // Only fetch the detail list when nothing is cached yet
        if (DetailHolder.detailCache.detail.size() == 0) {
            req.fetchDetail(this).observe(this, response -> cacheDetailList((DramaDetailResponse) response));
        }
        // Unlock state is requested with -1L, and unlockEpisodes writes every returned item into
        // CacheUtil.
        req.unlockRequest(this, -1L).observe(this, response -> unlockEpisodes((UnlockResponse) response));
    }

    /**
     * Only a non-null, non-empty detail list replaces the cache, so an empty or null response
     * keeps the previous details. After a replacement the cache is saved and triggerNoticeFix
     * runs.
     */
    public static void cacheDetailList(DramaDetailResponse response) {
        if (response != null && response.detail != null && response.detail.size() != 0) {
            DetailHolder.detailCache.detail.clear();
            DetailHolder.detailCache.detail.addAll(response.detail);
            DetailHolder.save();
            NotificationHelper.triggerNoticeFix();
        }
    }

    /**
     * Any non-null response marks the drama list as cached and stores its detail field as JSON. A
     * null detail is written by Gson as the text null.
     */
    public static void saveDramaList(AccountCancelResponse response) {
        if (response != null) {
            LanguageSettings.setDramaListCached(true);
            CoinManager.cacheDramaList(new Gson().toJson(response.detail));
        }
    }

    /**
     * Marks each returned drama uuid and episode pair as unlocked. A repeated pair simply writes
     * true again, and a null or empty list writes nothing.
     */
    public static void unlockEpisodes(UnlockResponse response) {
        if (response != null && response.detail != null && response.detail.size() != 0) {
            for (UnlockResponse.UnlockItem item : response.detail) {
                CacheUtil.saveUnlock(item.unlock_drama_uuid, item.unlock_drama_episode, true);
            }
        }
    }

    /**
     * Rebuilds the eight interest labels from string resources so they follow the current locale.
     * It runs again on every language change, so it also resets the selection each time.
     */
    public final void setupLabels() {
        binding.labelsView.OOoO0o0ooO0Oo();
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.label1));
        list.add(getString(R.string.label2));
        list.add(getString(R.string.label3));
        list.add(getString(R.string.label4));
        list.add(getString(R.string.label5));
        list.add(getString(R.string.label6));
        list.add(getString(R.string.label7));
        list.add(getString(R.string.label8));
        binding.labelsView.setLabels(list);
        // Preselects position 0, so the first label is selected until the user changes it.
        binding.labelsView.setSelects(0);
        binding.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
            }
        });
    }

    public final void setupClickListeners() {
        binding.ivMale.setOnClickListener(this);
        binding.ivFemale.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
    }

    /**
     * The dropdown header and its arrow share onClick for toggling. Each row passes a fixed index
     * from 0 to 5, which applyLanguage maps to a locale.
     */
    public final void setupLanguageListeners() {
        applyLanguage(LanguageSettings.getLanguageIndex(), false);
        binding.selectedLanguage.setOnClickListener(this);
        binding.languageArrow.setOnClickListener(this);
        binding.rowChineseSimplified.setOnClickListener(this::onSimplifiedChineseClick);
        binding.rowChineseTraditional.setOnClickListener(this::onTraditionalChineseClick);
        binding.rowEnglish.setOnClickListener(this::onEnglishClick);
        binding.rowVietnamese.setOnClickListener(this::onVietnameseClick);
        binding.rowThai.setOnClickListener(this::onThaiClick);
        binding.rowIndonesian.setOnClickListener(this::onIndonesianClick);
    }

    /**
     * Each row handler applies its index with changeContent true, then closes the dropdown and
     * points the arrow down, mirroring the close branch in onClick.
     */
    private void onSimplifiedChineseClick(View v) {
        applyLanguage(0, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    private void onTraditionalChineseClick(View v) {
        applyLanguage(1, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    private void onEnglishClick(View v) {
        applyLanguage(2, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    private void onVietnameseClick(View v) {
        applyLanguage(3, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    private void onThaiClick(View v) {
        applyLanguage(4, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    private void onIndonesianClick(View v) {
        applyLanguage(5, true);
        binding.languageList.setVisibility(View.GONE);
        binding.languageArrow.setImageResource(R.mipmap.ic_down);
    }

    /**
     * For indexes 0 to 5 this sets the app locale, the stored language code and the SDK content
     * language. It then marks that one radio image selected and the other five normal. The stored
     * code and the SDK value differ for some entries: index 1 stores tw_zh but sends zh_hant, and
     * index 3 stores vn but sends vi. gotoMain compares the stored code. Any other index matches
     * no case and only refreshes the texts.
     */
    public final void applyLanguage(int languageIndex, boolean changeContent) {
        switch (languageIndex) {
            case 0:
                LocaleUtils.setLocale(this, Locale.CHINA, true);
                LanguageSettings.setLanguageCode("zh");
                PSSDK.setContentLanguage("zh_hans");
                binding.radioZhCn.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.radioZhTw.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioEn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioVi.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioTh.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioId.setImageResource(R.drawable.ic_radion_round_normal);
                binding.selectedLanguage.setText(getString(R.string.language_zh_cn));
                break;
            case 1:
                LocaleUtils.setLocale(this, Locale.TRADITIONAL_CHINESE, true);
                LanguageSettings.setLanguageCode("tw_zh");
                PSSDK.setContentLanguage("zh_hant");
                binding.radioZhCn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioZhTw.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.radioEn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioVi.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioTh.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioId.setImageResource(R.drawable.ic_radion_round_normal);
                binding.selectedLanguage.setText(getString(R.string.language_zh_tw));
                break;
            case 2:
                LocaleUtils.setLocale(this, Locale.ENGLISH, true);
                LanguageSettings.setLanguageCode("en");
                PSSDK.setContentLanguage("en");
                binding.radioZhCn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioZhTw.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioEn.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.radioVi.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioTh.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioId.setImageResource(R.drawable.ic_radion_round_normal);
                binding.selectedLanguage.setText(getString(R.string.language_english));
                break;
            case 3:
                LocaleUtils.setLocale(this, new Locale("vi", "VN"), true);
                LanguageSettings.setLanguageCode("vn");
                PSSDK.setContentLanguage("vi");
                binding.radioZhCn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioZhTw.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioEn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioVi.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.radioTh.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioId.setImageResource(R.drawable.ic_radion_round_normal);
                binding.selectedLanguage.setText(getString(R.string.language_vi));
                break;
            case 4:
                LocaleUtils.setLocale(this, new Locale("th", "TH"), true);
                LanguageSettings.setLanguageCode("th");
                PSSDK.setContentLanguage("th");
                binding.radioZhCn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioZhTw.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioEn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioVi.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioTh.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.radioId.setImageResource(R.drawable.ic_radion_round_normal);
                binding.selectedLanguage.setText(getString(R.string.language_th));
                break;
            case 5:
                LocaleUtils.setLocale(this, new Locale("in", "ID"), true);
                LanguageSettings.setLanguageCode("in");
                PSSDK.setContentLanguage("in");
                binding.radioZhCn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioZhTw.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioEn.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioVi.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioTh.setImageResource(R.drawable.ic_radion_round_normal);
                binding.radioId.setImageResource(R.mipmap.ic_radio_round_sel);
                binding.selectedLanguage.setText(getString(R.string.language_id));
                break;
        }
        // These texts are read again after the locale switch so the screen shows the newly chosen
        // language.
        binding.okButton.setText(getString(R.string.match_btn));
        binding.welcomeText.setText(getString(R.string.welcom_fun_drama));
        binding.maleText.setText(getString(R.string.male));
        binding.femaleText.setText(getString(R.string.female));
        binding.selectLanguageText.setText(getString(R.string.select_language));
        binding.typeLanguageText.setText(getString(R.string.type_language));
        binding.matchDramaText.setText(getString(R.string.match_juji));
        binding.matchLanguageText.setText(getString(R.string.match_language));
        binding.matchGenderText.setText(getString(R.string.match_gender));
        binding.matchLabelText.setText(getString(R.string.match_lable));
        // Re-running setupLabels translates the labels but also moves the selection back to the
        // first one. For example, choosing the fourth label and then switching language leaves
        // label one selected.
        setupLabels();
        // Only user choices are saved and broadcast, because the startup restore passes false. The
        // event carrying the index is passed to O0Oo00oooo000.
        if (changeContent) {
            LanguageSettings.setLanguageIndex(languageIndex);
            ooo0oO000.OooOo0O0Oo0O_2.OooOo0O0Oo0O().O0Oo00oooo000(new LanguageChangeEvent(languageIndex));
        }
    }

    @Override
    public void onClick(View v) {
        // The two gender branches mirror each other. The tapped side shows its icon and turns its
        // text green, the other side hides its icon and goes white, and gender records the choice.
        if (v.getId() == R.id.ivMale) {
            binding.maleIcon.setVisibility(View.VISIBLE);
            binding.maleText.setTextColor(Color.parseColor("#50D40A"));
            gender = "male";

            binding.femaleIcon.setVisibility(View.GONE);
            binding.femaleText.setTextColor(Color.parseColor("#ffffff"));
        }
        if (v.getId() == R.id.ivFemale) {
            binding.femaleIcon.setVisibility(View.VISIBLE);
            binding.femaleText.setTextColor(Color.parseColor("#50D40A"));
            gender = "female";

            binding.maleIcon.setVisibility(View.GONE);
            binding.maleText.setTextColor(Color.parseColor("#ffffff"));
        }
        // Tapping the current-language text or its menu icon toggles the dropdown, with the arrow
        // pointing up while the list is open.
        if (v.getId() == R.id.tv_selected_language || v.getId() == R.id.iv_menu) {
            if (binding.languageList.getVisibility() == View.VISIBLE) {
                binding.languageList.setVisibility(View.GONE);
                binding.languageArrow.setImageResource(R.mipmap.ic_down);
            } else {
                binding.languageList.setVisibility(View.VISIBLE);
                binding.languageArrow.setImageResource(R.mipmap.ic_up);
            }
        }
        // OK only starts the loading sequence; navigation happens when the last rotation ends.
        if (v.getId() == R.id.ok) {
            startLoadingAnimation();

        }
    }

    /**
     * StartupHelper timers are reset first. The scan image then spins while progress climbs from 0
     * to 60 over 4000 ms.
     */
    public final void startLoadingAnimation() {
        StartupHelper.resetTimers();
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.scanView.startScan();
        rotateImage(binding.scanImage, 0, 1);
        animateProgress(0, 60, 4000);
    }

    /**
     * index picks the stage: 0 for the scan image, 1 for the first loading icon, 2 for the second.
     * Each turn takes 1000 ms and runs repeatCount + 1 times, so stages 0 and 1 each last 2 s.
     * Stage 2 lasts getProgressSeconds() + 1 seconds: for a value of 5 it spins 6 s while progress
     * runs 60 to 100 over 5 s.
     */
    public final void rotateImage(ImageView view, int index, int repeatCount) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(repeatCount);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Only the final stage checks for an ad, once after each completed turn, so the
                // first check comes after one second. A repeat count of 0 means no repeats and so
                // no check at all.
                if (index == 2) {
                    if (Objects.equals(LanguageSettings.getLanguageCode(), AdIds.DEFAULT_LANG))
                        adId = AdIds.CHINESE_AD_ID;
                    else
                        adId = "YOUR_AD_PLACEMENT_ID";
                    // Stop waiting as soon as the ad placement is ready
                    if (AdIds.isValidAdId(adId)) {
                        // Animator.cancel also triggers onAnimationEnd, so cancelling here jumps
                        // straight to the stage 2 end branch and navigation starts early. The
                        // progress animator is stopped too so it no longer rewrites the
                        // percentage.
                        rotateAnimator.cancel();
                        animator.cancel();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Every stage marks its own icon complete when it ends, whether it ran out or was
                // cancelled.
                view.setImageResource(R.mipmap.ic_scan_complete);
                if (index == 0) {
                    rotateImage(binding.loadingIconOne, 1, 1);
                }
                if (index == 1) {
                    // getProgressSeconds() is cast to int for the repeat count and multiplied by
                    // 1000L for the progress duration, so the rotation and the progress stretch
                    // together.
                    rotateImage(binding.loadingIconTwo, 2, (int) AdConfig.getProgressSeconds());
                    animateProgress(60, 100, AdConfig.getProgressSeconds() * 1000L);
                }
                if (index == 2) {
                    // The route comes from stored flags: with no unlocked ids isGenderSet decides,
                    // and otherwise hasLanguageReward decides. True goes through gotoMain, which
                    // may show an ad, and false goes straight to openNextScreen.
                    binding.progressText.setText(getString(R.string.completed));
                    if (LanguageSettings.getUnlockedIds().isEmpty()) {
                        if (AdConfig.isGenderSet()) {
                            navigateToMain(Language2Activity.this);
                        } else proceedToNextPage(Language2Activity.this);
                    } else {
                        if (AdConfig.hasLanguageReward()) {
                            navigateToMain(Language2Activity.this);
                        } else proceedToNextPage(Language2Activity.this);
                    }
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Delegates to gotoMain, which may show an ad before the next screen opens.
     */
    public static void navigateToMain(Language2Activity activity) {
        activity.gotoMain();

    }

    /**
     * Skips the ad path and opens the next screen right away. gotoMain's ad-closed callback also
     * calls it.
     */
    public static void proceedToNextPage(Language2Activity activity) {
        activity.openNextScreen();
    }

    /**
     * Each call replaces the animator field. Updates write the current integer as a percentage,
     * for example 30% halfway through a 0-to-60 run.
     */
    public void animateProgress(int startProgress, int endProgress, long durationMillis) {
        animator = ValueAnimator.ofInt(startProgress, endProgress);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            binding.progressText.setText(progress + "%");
        });
        animator.start();
    }

    public final void gotoMain() {
        // The message is built but never logged
        new StringBuilder().append("gotoMain: ").append(AdIds.isValidAdId(adId));
        // createTime is taken before the placement is chosen and is passed to showAd.
        long createTime = System.currentTimeMillis();
        // The placement depends on whether the stored language code matches AdIds.DEFAULT_LANG.
        if (Objects.equals(LanguageSettings.getLanguageCode(), AdIds.DEFAULT_LANG))
            adId = AdIds.CHINESE_AD_ID;
        else
            adId = "YOUR_AD_PLACEMENT_ID";
        // An ad is shown only when the id validates and the app is in the foreground; otherwise
        // the next screen opens at once. When the ad closes, openNextScreen runs through
        // proceedToNextPage.
        if (AdIds.isValidAdId(adId) && VApplication.isForeground)
            AdIds.getAdManager(adId).showAd(this, "load_ad_open", createTime, binding.adContainer, new AdCallback() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    proceedToNextPage(Language2Activity.this);
                }

                @Override
                public void onAdFinished() {
                    super.onAdFinished();
                }
            });
        else
            openNextScreen();
    }

    public final void openNextScreen() {
        // Confirmation and gender are stored first, before either target screen is started.
        LanguageSettings.setLanguageConfirmed(true);
        AdConfig.saveGender(gender);
        // With no stored last drama, the route comes from this activity's intent. Both
        // SHORT_PLAY_ID and notify_from must differ from -1 to open FellowActivity; otherwise
        // MainActivity opens.
        if (LanguageSettings.getLastDramaId().isEmpty()) {
            long sId = -1;
            int sourceId = -1;
            if (getIntent() != null) {
                sId = getIntent().getLongExtra("SHORT_PLAY_ID", -1);
                sourceId = getIntent().getIntExtra("notify_from", -1);
            }
            if (sId != -1 && sourceId != -1) {
                Intent intent = new Intent(this, FellowActivity.class);
                intent.putExtra("SHORT_PLAY_ID", sId);
                intent.putExtra("notify_from", sourceId);
                // CLEAR_TOP with SINGLE_TOP reuses an existing FellowActivity in the task instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, dropping
                // this screen and everything beneath it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            Analytics.trackEvent("new_language", "drama_id", LanguageSettings.getLastDramaId());

            try {
                Intent intent = new Intent(this, FellowActivity.class);
                // The stored id is a string, and parseLong throws for non-numeric text; the catch
                // then falls back to MainActivity. The extras open the drama at sub index 0 with
                // index -1 and notify_from 7.
                intent.putExtra("SHORT_PLAY_ID", Long.parseLong(LanguageSettings.getLastDramaId()));
                intent.putExtra("SHORT_PLAY_SUB_INDEX", 0);
                intent.putExtra("SHORT_PLAY_INDEX", -1);
                intent.putExtra("notify_from", 7);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }catch (Exception e){
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        }

        // finish does not end this method, so these events still run after either route. They
        // record the OK action and then the chosen gender and labels.
        Analytics.trackEvent("new_language", "action", "ok");
        Analytics.flush();

        List<KeyValueParam> list = new ArrayList<>();
        list.add(new KeyValueParam("gender", gender));
        // The selected labels are logged in the list's toString form.
        list.add(new KeyValueParam("sort", binding.labelsView.getSelectLabels().toString()));
        Analytics.trackEventWithParams("first_select_page", list);
    }
}
