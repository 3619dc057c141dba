/*
 * Looks up rhymes for one typed or spoken word in the language chosen on the previous screen. A
 * text watcher enables the fetch button only for a single run of Latin letters and hyphens or of
 * Cyrillic letters. The fetch button or the keyboard send action then starts an AsyncTaskDemo. Its
 * background step builds a request URL from the word, mLang and the shared QUALITY level, reads
 * the reply and turns its JSON status into display text, which onPostExecute shows in mResult.
 * Voice input goes through the system recognizer, and the phrase the user picks runs the same
 * lookup.
 */
package com.vellanix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobile.solareye.ad.AdService;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SettingsActivity implements View.OnClickListener {

	/**
	 * Set once in onCreate from the launching intent's action and read by getRequest to choose the
	 * lang parameter.
	 */
	private Lang mLang;

	/**
	 * Tags the recognizer request so onActivityResult can tell its reply apart from other results.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private static final String TAG = MainActivity.class.getSimpleName();
	private EditText mEditText;
	private Button mFetchButton;
	private ImageButton mSpeakButton;
	private EditText mResult;
	TextView textInfo;
	public static final String EMAIL = "contact@app.example";
	AsyncTaskDemo mTask;
	/**
	 * Limits the invalid-input toast to one showing; onPause resets it to zero, so the toast can
	 * appear again after the screen returns.
	 */
	private int toastCounter = 0;
	/**
	 * Quality level from 1 to 4, sent with every request. It is static, so all instances share it,
	 * and it stays 0 until the spinner listener first sets it.
	 */
	static int QUALITY;
	private enum Lang {
		EN, RU
	}

	@Override
	protected void onPause() {
		super.onPause();
		toastCounter = 0;
		AdService.stop();
	}

	/**
	 * Each line gets ", " appended, including the last. Any read failure returns null.
	 */
	private static String responseToString(HttpResponse response) {
		try {
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in), 8192);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line).append(", ");
			}
			in.close();
			return builder.toString();
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Click on speak button
		if (v.getId() == R.id.speak_button) {
			startVoiceRecognitionActivity();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdService.start(this, R.id.adView);
		mEditText = (EditText) findViewById(R.id.url);

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The regex must match the whole text, so "moon" or "well-known" pass, while "two
				// words", digits, or mixed Latin and Cyrillic fail and disable the button. An
				// empty field passes here because the fetch click shows its own toast for it.
				if (!mEditText.getText().toString()
						.matches("([-a-zA-Z]+)|[а-яА-ЯёЁ]+") && s.length() > 0) {
					mFetchButton.setEnabled(false);
					if (toastCounter == 0) {
						Toast.makeText(MainActivity.this,
								getString(R.string.text_input_output_allowed),
								Toast.LENGTH_SHORT).show();
						toastCounter++;
					}
				} else
					mFetchButton.setEnabled(true);

				// The send-action listener is attached again on every edit and replaces the
				// previous one; the keyboard send key acts as a click on the fetch button.
				mEditText
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								boolean handled = false;
								if (actionId == EditorInfo.IME_ACTION_SEND) {
									mFetchButton.performClick();

									handled = true;
								}
								return handled;
							}
						});

			}
		});
		mSpeakButton = (ImageButton) findViewById(R.id.speak_button);
		textInfo = (TextView) findViewById(R.id.textView3);
		mResult = (EditText) findViewById(R.id.content);
		mFetchButton = (Button) findViewById(R.id.button1);
		// Check to see if a recognition activity is present
		if (isVoiceRecognitionExist())
			mSpeakButton.setOnClickListener(this);
		else
			mSpeakButton.setEnabled(false);

		// Only the two actions sent by LangSelectActivity are accepted; any other launch,
		// including one with no action, throws from onCreate.
		if ("com.slobodastudio.ACTION_EN".equals(getIntent().getAction())) {
			textInfo.setText(getString(R.string.text_language_english));
			mLang = Lang.EN;
		} else if ("com.slobodastudio.ACTION_RU".equals(getIntent().getAction())) {
			textInfo.setText(getString(R.string.text_language_russian));
			mLang = Lang.RU;
		} else {
			throw new IllegalArgumentException(
					"Activity was started with unknown intent action: "
							+ getIntent().getAction());
		}

		mFetchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// matches("") is true only for an empty field. When there is no connection,
				// checkInternetConnection shows its own toast and nothing is sent.
				if (mEditText.getText().toString().matches("")) {
					Toast toast = Toast.makeText(MainActivity.this,
							getString(R.string.text_toast_empty_word),
							Toast.LENGTH_SHORT);
					toast.show();
				}

				else if (checkInternetConnection()) {
					// The task looks up only the first space-separated piece.
					new AsyncTaskDemo().execute(mEditText.getText().toString()
							.split(" "));
				}
			}
		});
		spinerItems();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return true;
	}
	private boolean checkInternetConnection() {
		boolean isConnected = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null network info means there is no active network, so the check fails before
		// isAvailable is reached.
		if ((conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable() && conMgr
					.getActiveNetworkInfo().isConnected())) {
			isConnected = true;
		} else {
			// getRequest calls this from the lookup's background thread; a toast needs the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, getString(R.string.text_toast_internet_error),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return isConnected;
	}

	private String getRequest(String askWord) {
		// Only the toast matters here. The request below runs either way, and a failed connection
		// ends as error_status through the IOException branch.
		checkInternetConnection();

		String url;
		// Example: "moon" in EN with QUALITY 2 gives word=moon&lang=en&quality=2. Uri.encode
		// percent-encodes Cyrillic and reserved characters so they survive in the query.
		switch (mLang) {
		case EN:
			url = "http://rhymes.example/home/android?word=" + Uri.encode(askWord)
					+ "&lang=en&quality=" + QUALITY;
			break;
		case RU:
			url = "http://rhymes.example/home/android?word=" + Uri.encode(askWord)
					+ "&lang=ru&quality=" + QUALITY;
			break;
		default:
			throw new IllegalArgumentException("Unknown lang: " + mLang);
		}

		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		String serverAnswer = null;
		try {
			HttpResponse response = client.execute(request);
			String responseStr = responseToString(response);

			// A null body from responseToString reaches parseJson, which maps it to error_status.
			serverAnswer = parseJson(responseStr);
		} catch (ClientProtocolException e) {
			serverAnswer = getString(R.string.error_status);
		} catch (IOException e) {
			serverAnswer = getString(R.string.error_status);
		} finally {
			// A new client is created on each call, so its connection manager is shut down after
			// every request, whether it succeeded or failed.
			client.getConnectionManager().shutdown();
		}

		return serverAnswer;

	}

	private boolean isVoiceRecognitionExist() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps the server's status field to display text. For "ok" it joins rhyme_arr, so
	 * ["june","spoon"] becomes "june, spoon, " with a trailing separator. For "nothing" it names
	 * the word the server echoes back. word_error, lang_error, and unknown or missing statuses map
	 * to fixed strings. Any JSON failure, such as a missing rhyme_arr, falls back to the not-found
	 * text followed by the edit field's word.
	 */
	private String parseJson(String serverResponse) {
		String output;
		try {
			if (serverResponse != null) {
				JSONObject jsonObj = new JSONObject(serverResponse);
				if (jsonObj.has("status")) {
					String resultStatus = jsonObj.getString("status");
					if ("ok".equals(resultStatus)) {
						JSONArray resultArray = jsonObj
								.getJSONArray("rhyme_arr");
						StringBuilder s = new StringBuilder();
						for (int i = 0; i < resultArray.length(); i++) {
							s.append(resultArray.getString(i)).append(", ");

						}
						output = s.toString();
					} else if ("nothing".equals(resultStatus)) {
						String askWord = jsonObj.getString("word");
						output = new StringBuilder(
								getString(R.string.error_find_rifmes))
								.append(" ").append(askWord).toString();
					} else if ("word_error".equals(resultStatus)) {
						output = getString(R.string.error_asked_words);
					} else if ("lang_error".equals(resultStatus)) {
						output = getString(R.string.error_language);
					} else {
						output = getString(R.string.error_status);
					}
				} else {
					output = getString(R.string.error_status);
				}
			} else {
				output = getString(R.string.error_status);
			}

		} catch (Exception e) {
			output = new StringBuilder(
					getString(R.string.error_find_rifmes)).append(" ")
					.append(mEditText.getText().toString()).toString();
		}
		return output;
	}

	/**
	 * Fills the quality spinner and stores the selected quality level
	 * */
	private void spinerItems() {
		Spinner spinner = (Spinner) findViewById(R.id.spinner1);

		// Spinner Drop down elements
		List<String> list = new ArrayList<String>();

		list.add(getString(R.string.simple));
		list.add(getString(R.string.middle));
		list.add(getString(R.string.hard));
		list.add(getString(R.string.best));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// Default spinner value
		spinner.setSelection(1);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// ArrayAdapter item ids equal positions, so position n sets QUALITY to n+1; for
				// example, the third item (position 2) sends quality=3. The default selection at
				// position 1 corresponds to 2.
				if (parent.getItemIdAtPosition(position) == 0)

					QUALITY = 1;
				else if (parent.getItemIdAtPosition(position) == 1)
					QUALITY = 2;
				else if (parent.getItemIdAtPosition(position) == 2)
					QUALITY = 3;
				else if (parent.getItemIdAtPosition(position) == 3)
					QUALITY = 4;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Not used
			}
		});
	}

	/**
	 * Fire an intent to start the speech recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Speech recognition demo");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * Handle the results from the speech recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Let the user pick one of the phrases the recognizer thought it
		// could have heard

		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// EXTRA_RESULTS holds the recognizer's candidate phrases, offered as dialog items.
			// Picking one fills the field and looks up its first word, so "red moon" looks up
			// "red"; the fetch button and its empty-field check are not involved.
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			final CharSequence[] cs = matches.toArray(new CharSequence[matches
					.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.text_select_word));
			builder.setItems(cs, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					mEditText.setText(cs[item]);
					new AsyncTaskDemo().execute(cs[item].toString().split(" "));
				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores only the result box's visibility, saved under the "mResult" key, so a result
		// shown before recreation stays visible.
		mResult.setVisibility(savedInstanceState.getInt("mResult"));
		Log.d(TAG, "onRestoreInstanceState");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mResult", mResult.getVisibility());
		Log.d(TAG, "onSaveInstanceState");
	}

	/**
	 * Runs one lookup off the UI thread behind its own progress dialog, so a task that finishes
	 * late leaves a later task's dialog showing.
	 */
	private class AsyncTaskDemo extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// Each task creates its own cancelable dialog. Cancelling it only hides the dialog:
			// the request keeps running, and onPostExecute still writes the result.
			dialog = new ProgressDialog(MainActivity.this);
			dialog.setMessage(getString(R.string.text_dialog_waiting));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the first argument is looked up, on the task's worker thread.
			return getRequest(params[0]);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// Runs on the UI thread, so the views can be updated. The visibility set here is what
			// onSaveInstanceState later records.
			dialog.dismiss();
			mResult.setText(resultString);
			mResult.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the ad view that onPause stopped.
		AdService.start(this, R.id.adView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdService.stop();
	}
}
