/*
 * Keeps per-drama favorite flags and the furthest watched episode in the MMKV store
 * "local_storage", under keys made of a prefix plus the drama id. It also keeps whole favorite and
 * watch histories as JSON strings. The save methods write only the raw string. The matching load
 * method must run before the static lists reflect what was stored.
 */
package com.albemex.drama.utils;

public abstract class LocalStorage {
    public static final com.tencent.mmkv.MMKV storage = com.tencent.mmkv.MMKV.mmkvWithID("local_storage");
    /**
     * Filled only by loadFavoriteLog. saveFavoriteLog writes storage but leaves this list as it
     * is.
     */
    public static java.util.List favoriteLog = new java.util.ArrayList();
    public static java.util.List watchLog = new java.util.ArrayList();

    public static void loadWatchLog() {
        String content = storage.decodeString("LOCAL_WATCH_LOG","");
        // A missing or empty log returns early, so the list keeps whatever it already held.
        if (android.text.TextUtils.isEmpty(content)) {
            return;
        }
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<java.util.List<com.albemex.drama.bean.LocalHistoryItem>>() {
        }.getType();
        // Clearing before addAll makes a reload replace the list instead of appending duplicates.
        watchLog.clear();
        watchLog.addAll((java.util.Collection) new com.google.gson.Gson().fromJson(content, type));
    }

    public static boolean isFavorite(long j) {
        return storage.decodeBool("LOCAL_FAVORITE_V2_" + j,false);
    }

    public static void saveFavoriteLog(String content) {
        storage.encode("LOCAL_FAVORITE_LOG",content);
    }

    public static int getWatchCount(long shortPlayId) {
        return storage.decodeInt("LOCAL_WATCH_V2_" + shortPlayId,0);
    }

    public static void saveWatchLog(String content) {
        storage.encode("LOCAL_WATCH_LOG",content);
    }

    public static void loadFavoriteLog() {
        String content = storage.decodeString("LOCAL_FAVORITE_LOG","");
        if (android.text.TextUtils.isEmpty(content)) {
            return;
        }
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<java.util.List<com.albemex.drama.bean.FavoriteDrama>>() {
        }.getType();
        favoriteLog.clear();
        favoriteLog.addAll((java.util.Collection) new com.google.gson.Gson().fromJson(content, type));
    }

    public static void setFavorite(long shortPlayId,boolean isFavorite) {
        storage.encode("LOCAL_FAVORITE_V2_" + shortPlayId,isFavorite);
    }

    public static void updateWatchCount(long shortPlayId,int episodeIndex) {
        // Keeps the highest episode seen: stored 5 with episodeIndex 3 stays 5, while episodeIndex
        // 8 stores 8.
        int maxCount = Math.max(getWatchCount(shortPlayId),episodeIndex);
        storage.encode("LOCAL_WATCH_V2_" + shortPlayId,maxCount);
    }

    public static void toggleFavorite(long shortPlayId) {
        // A missing key reads as false, so the first toggle of a drama marks it favorite.
        boolean isFavorite = isFavorite(shortPlayId);
        boolean newFavoriteState = !isFavorite;
        storage.encode("LOCAL_FAVORITE_V2_" + shortPlayId,newFavoriteState);
    }
}
