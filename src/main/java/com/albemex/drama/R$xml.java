/*
 * Gives four XML resources integer IDs that Resources.getXml accepts.
 */
package com.albemex.drama;

public final class R$xml {
    public static int backup_rules = 2132148225;
    public static int data_extraction_rules = 2132148227;
    public static int network_security_config = 2132148230;
    public static int remote_config_defaults = 2132148232;

    private R$xml() {
    }
}
