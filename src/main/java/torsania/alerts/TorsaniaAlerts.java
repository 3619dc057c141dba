/*
 * Keeps the banner colour and the default preferences in static fields that init fills. getStyle
 * and getTextColor read color, so before init runs they see 0 and give the light theme with black
 * text.
 */
package torsania.alerts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

/**
 * Shows the upgrade banner at start until the user ticks "do not show again".
 */
public class TorsaniaAlerts {

	static final String SHOW_AGAIN = "is_show_upgrade_banner_again";

	/** The banner's colour: Color.WHITE, Color.BLACK or Color.BLUE. */
	public static int color;
	public static SharedPreferences sp;

	public static void init(Activity activity, FragmentManager fragmentManager, int color) {
		TorsaniaAlerts.color = color;
		sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// The preference defaults to true, so the banner shows on a first start; only a stored
		// false hides it, and tests find the dialog by the tag given here.
		if (sp.getBoolean(SHOW_AGAIN, true)) {
			UpgradeBanner.newInstance().show(fragmentManager, "upgrade_banner");
		}
	}

	public static int getStyle() {
		if (color == Color.BLACK) {
			return R.style.DialogThemeDark;
		} else if (color == Color.BLUE) {
			return R.style.DialogThemeBlue;
		}
		return R.style.DialogThemeLight;
	}

	public static int getTextColor() {
		// Any other colour, including white or an unset 0, gets black text.
		return color == Color.BLACK || color == Color.BLUE ? Color.WHITE : Color.BLACK;
	}
}
