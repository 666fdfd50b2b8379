/*
 * Lists three ad kinds; allTypes returns a fresh array of all three.
 */
package ads;

/** 广告类型。 */
public enum AdType {

    INTERSTITIAL, REWARDED, BANNER;

    /** 全部广告类型。 */
    public static AdType[] allTypes() {
        return new AdType[] { INTERSTITIAL, REWARDED, BANNER };
    }
}
