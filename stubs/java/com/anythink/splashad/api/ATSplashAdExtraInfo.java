/* Stand-in for the TopOn/AnyThink ads SDK (not served here): the extra info passed with a splash ad's
 * dismissal; the app reads none of it. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
