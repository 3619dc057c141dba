/*
 * Supplies the options menu that both screens inherit. onCreateOptionsMenu adds one item for each
 * entry of ITEMS, and onOptionsItemSelected maps the chosen id back to its action: the instruction
 * dialog, the voice input settings, the store page, a share chooser or a mail chooser.
 */
package com.vellanix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Base of both screens: it carries the options menu that their overrides call through super.
 * Each item's id is the id of its title string.
 */
public class SettingsActivity extends FragmentActivity {

	/**
	 * Array order is the menu's display order; MenuTest expects five items, with the instruction
	 * first and questions and answers last.
	 */
	private static final int[] ITEMS = { R.string.menu_instruction, R.string.menu_voice_settings,
			R.string.menu_rate_it, R.string.menu_share, R.string.menu_question_and_answer };

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int item : ITEMS) {
			menu.add(Menu.NONE, item, Menu.NONE, item);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Built on every selection, although only rate and share use it; it is the store details
		// link for this app's own package, as getPackageName returns it.
		String store = "market://details?id=" + getPackageName();
		switch (item.getItemId()) {
		case R.string.menu_instruction:
			new AlertDialog.Builder(this).setTitle(R.string.menu_instruction)
					.setView(getLayoutInflater().inflate(R.layout.text_instruction, null))
					.setPositiveButton(android.R.string.ok, null).show();
			return true;
		case R.string.menu_voice_settings:
			startActivity(new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
			return true;
		case R.string.menu_rate_it:
			// With no app for the store scheme, startActivity throws ActivityNotFoundException,
			// and the catch turns that into a toast instead of a crash.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.text_toast_market_error, Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.string.menu_share:
			Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + store);
			startActivity(Intent.createChooser(share, getString(R.string.menu_share)));
			return true;
		case R.string.menu_question_and_answer:
			Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + LangSelectActivity.EMAIL));
			startActivity(Intent.createChooser(mail, getString(R.string.text_send_mail)));
			return true;
		}
		// Ids not handled above go to the framework's default handling.
		return super.onOptionsItemSelected(item);
	}
}
