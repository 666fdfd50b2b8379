/*
 * Holds four mutable static string keys, three of them readable through singleton getters.
 */
package analytics;

public final class TypeKeys {

    public static String primaryKey = "aoa";
    /**
     * Only this key has no getter here, so callers must read the static field.
     */
    public static String nativeKey = "native";
    public static String rewardKey = "reward";
    public static String intKey = "int";
    public static final TypeKeys INSTANCE = new TypeKeys();

    public final String getPrimaryKey() {
        return primaryKey;
    }

    public final String getIntKey() {
        return intKey;
    }

    public final String getRewardKey() {
        return rewardKey;
    }
}
