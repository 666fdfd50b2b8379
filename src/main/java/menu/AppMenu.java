/*
 * Declares an interface extending Android's Menu without adding any members.
 */
package menu;

import android.view.Menu;

public interface AppMenu extends Menu {}
