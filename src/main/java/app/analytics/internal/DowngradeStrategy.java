/*
 * Keeps a congestion level for one key: downgrade raises it, and upgrade lowers it once enough
 * calls build up. The level and the time of each change are saved in the holder's appLogState
 * under key-prefixed entries, so a restart within three hours resumes the level. Both methods do
 * nothing while congestion control is disabled.
 */
package app.analytics.internal;

import java.util.concurrent.TimeUnit;

/**
 * 埋点降级策略
 */
public class DowngradeStrategy {

    // 每个级别：时长，升级前需要累计的计数
    public static final long[][] LEVEL_CONFIG = {
            {TimeUnit.MINUTES.toMillis(1), 0, 10},
            {TimeUnit.MINUTES.toMillis(2), 5, 1},
            {TimeUnit.MINUTES.toMillis(4), 5, 1},
            {TimeUnit.MINUTES.toMillis(8), 4, 1},
            {TimeUnit.MINUTES.toMillis(16), 2, 1}
    };

    public int state;
    public int count;
    public long windowStartTime;
    public long downgradeTime;
    public ConfigHolder holder;
    public String key;
    public int level;

    public DowngradeStrategy(String key, ConfigHolder holder) {
        this.holder = holder;
        this.key = key;
        level = 0;
        // A missing timestamp reads as 0, so the gap exceeds three hours; the stored entries are
        // then removed and the level stays 0.
        long time = holder.appLogState.getLong(this.key + "downgrade_time", 0L);
        long now = System.currentTimeMillis();
        // 超过3小时则清空降级记录
        if (now - time < TimeUnit.HOURS.toMillis(3)) {
            level = holder.appLogState.getInt(this.key + "downgrade_index", 0);
        } else {
            holder.appLogState.edit()
                    .remove(this.key + "downgrade_time").remove(this.key + "downgrade_index")
                    .apply();
        }
    }

    public final boolean isCongestionControlEnabled() {
        return holder.config.isCongestionControlEnable();
    }

    public void downgrade() {

        if (!isCongestionControlEnabled()) {
            return;
        }

        // At the last row the level holds and only count resets, so later upgrades must build up
        // again from zero.
        if (level < LEVEL_CONFIG.length - 1) {
            long time = System.currentTimeMillis();
            level = level + 1;

            state = 1;
            count = 0;
            downgradeTime = time;
            windowStartTime = time;
            holder.appLogState.edit()
                    .putLong(this.key + "downgrade_time", time).putInt(this.key + "downgrade_index", level)
                    .apply();
        } else {
            count = 0;
        }
    }

    public void upgrade() {
        if (!isCongestionControlEnabled()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: after a downgrade to level 1 with count 0, five calls within 30 minutes raise
        // count to 5, and the sixth call, or any call after 30 minutes, drops to level 0. At level
        // 0 the threshold is 0, so nothing changes.
        if (count < LEVEL_CONFIG[level][1] && (now - windowStartTime <= TimeUnit.MINUTES.toMillis(30))) {
            //如果计数未达标，且仍在30分钟窗口内，
            //只计数，不升级
            count++;
        } else if (level > 0) {
            long time = System.currentTimeMillis();
            level = level - 1;
            state = 1;
            // Count restarts at 1 here, not at 0 as in downgrade, so one call fewer is needed for
            // the next step down.
            count = 1;
            downgradeTime = time;
            windowStartTime = time;
            holder.appLogState.edit()
                    .putLong(this.key + "downgrade_time", time).putInt(this.key + "downgrade_index", level)
                    .apply();
        }
    }
}
