package com.vellanix;

import android.support.v4.app.FragmentActivity;

/**
 * Base of both screens: it carries the options menu that their overrides call through super.
 */
public class SettingsActivity extends FragmentActivity {
}
