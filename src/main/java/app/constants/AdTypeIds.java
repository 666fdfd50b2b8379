/*
 * Static, non-final integer ids for ad types, reassignable at runtime.
 */
package app.constants;

public abstract class AdTypeIds {
    public static int ID_PRIMARY = 1000001;

    /**
     * Computed once at class load as 1000002, so later changes to ID_PRIMARY do not move it.
     */
    public static int ID_SECONDARY = ID_PRIMARY + 1;

    public static int ID_EXTENDED = 1001000;
}
