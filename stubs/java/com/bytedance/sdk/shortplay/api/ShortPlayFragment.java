/* Stand-in for the ByteDance short-play SDK (not served here): the episode player page that
 * PSSDK.createDetailFragment returns. No video: it shows the drama title and episode in a TextView
 * and runs a main-thread timer (12-18 s per episode, base from system property drama.episode.seconds),
 * reporting start, state, progress and completion to the page listener. */
package com.bytedance.sdk.shortplay.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.ttvideoengine.Resolution;

import java.util.Arrays;
import java.util.List;

public class ShortPlayFragment extends Fragment {
    private static final PSSDK.ShortPlayDetailPageListener NONE = new PSSDK.ShortPlayDetailPageListener() { };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShortPlay play;
    private PSSDK.DetailPageConfig config = new PSSDK.DetailPageConfig();
    private PSSDK.ShortPlayDetailPageListener listener;
    private TextView text;
    private ProgressBar bar;
    private int episode = 1, position, duration;
    private boolean started, announced, playing, blocked, userPaused;
    private float speed = 1f;
    private Resolution resolution = Resolution.High;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!playing) return;
            position++;
            l().onProgressChange(play, episode, position, duration);
            updateUi();
            if (position >= duration) complete();
            else if (playing) handler.postDelayed(this, (long) (1000 / speed));
        }
    };

    void setup(ShortPlay shortPlay, PSSDK.DetailPageConfig cfg, PSSDK.ShortPlayDetailPageListener l) {
        play = shortPlay;
        config = cfg;
        listener = l;
        episode = Math.max(1, shortPlay.total > 0 ? Math.min(cfg.startPlayIndex, shortPlay.total) : cfg.startPlayIndex);
    }

    private PSSDK.ShortPlayDetailPageListener l() {
        return listener != null ? listener : NONE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        text = new TextView(inflater.getContext());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        bar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        lp.bottomMargin = config.progressBarMarginToBottom;
        root.addView(bar, lp);
        if (!config.hideCloseAndTitle) {
            TextView close = new TextView(inflater.getContext());
            close.setText("\u2715");
            close.setTextColor(Color.WHITE);
            close.setPadding(32, 32, 32, 32);
            close.setOnClickListener(v -> {
                if (config.closeListener != null) config.closeListener.onClick(v);
                else if (getActivity() != null) getActivity().finish();
            });
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        }
        List<View> controls = l().onObtainPlayerControlViews();
        if (controls != null) for (View v : controls) if (v.getParent() == null) root.addView(v);
        updateUi();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!userPaused) play();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playing = false;
        handler.removeCallbacksAndMessages(null);
        text = null;
        bar = null;
    }

    public void startPlay() {
        userPaused = false;
        if (isResumed()) play();
    }

    public void pausePlay() {
        userPaused = true;
        pause();
    }

    public void setVideoSpeed(float s) {
        if (s > 0) speed = s;
    }

    public void setResolution(Resolution r) {
        if (r != null) resolution = r;
    }

    private void play() {
        if (play == null || playing || blocked || text == null) return;
        if (!started) {
            started = true;
            position = 0;
            // This stub plays no video: an episode lasts drama.episode.seconds (default 12) plus
            // |(id + episode) mod 7| seconds, so id 10, episode 1 gives 12 + 4 = 16 s, counted by
            // the tick timer instead of a real player.
            duration = Integer.getInteger("drama.episode.seconds", 12) + (int) Math.abs((play.id + episode) % 7);
            l().onVideoInfoFetched(play, episode, new PSSDK.VideoPlayInfo(resolution, Arrays.asList(Resolution.values())));
            if (l().isNeedBlock(play, episode)) {
                blocked = true;
                updateUi();
                l().showAdIfNeed(play, episode, new PSSDK.ShortPlayBlockResultListener() { });
                return;
            }
        }
        if (!announced) {
            announced = true;
            l().onShortPlayPlayed(play, episode);
            if (playing || userPaused || !isResumed()) return;
        }
        playing = true;
        l().onVideoPlayStateChanged(play, episode, 1);
        updateUi();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, (long) (1000 / speed));
    }

    private void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        l().onVideoPlayStateChanged(play, episode, 2);
        updateUi();
    }

    private void complete() {
        playing = false;
        started = false;
        announced = false;
        l().onVideoPlayStateChanged(play, episode, 0);
        l().onVideoPlayCompleted(play, episode);
        if (config.autoPlayNext && !config.playSingleItem && episode < play.total && !playing) {
            l().onItemSelected(episode, PSSDK.ShortPlayDetailPageListener.ItemType.VIDEO, episode + 1);
            episode++;
            if (isResumed() && !userPaused) play();
        }
        updateUi();
    }

    private void updateUi() {
        if (text == null) return;
        if (play == null) {
            text.setText("");
            return;
        }
        String state = blocked ? "locked" : playing ? position + "s / " + duration + "s" : "paused";
        text.setText(play.title + "\nEP " + episode + (play.total > 0 ? " / " + play.total : "") + "\n" + state);
        bar.setMax(Math.max(1, duration));
        bar.setProgress(position);
    }
}
