/*
 * Shows a dialog offering the paid edition of the host app. The host package name decides the
 * content: fillLists builds parallel lists that pair each free package with its paid one. The
 * matching index picks the banner drawable and the store id that the OK button opens. A few
 * packages also change the dialog's gravity or its price text. Theme and colors come from
 * TorsaniaAlerts, and the checkbox writes to its SHOW_AGAIN preference.
 */
package torsania.alerts;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UpgradeBanner extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	Button okBtn;
	CheckBox doNotShowAgainCB;
	ImageView dialogImageView;
	/**
	 * packages, packagesPRO and drawables are parallel: index i in each belongs to the same app.
	 * Adding an app therefore means adding it to all three at the same position.
	 */
	List<String> packages = new ArrayList<String>();
	List<String> packagesPRO = new ArrayList<String>();
	String appPro = null;
	/**
	 * Positions 1 and 2 share one drawable because both of those packages map to the same paid
	 * app.
	 */
	int[] drawables = {R.drawable.sms_temps, R.drawable.multi_vellanix, R.drawable.multi_vellanix, R.drawable.scheduler, R.drawable.antisnore,
                        R.drawable.pulse, R.drawable.night_lamp};

	static UpgradeBanner newInstance() {
		UpgradeBanner f = new UpgradeBanner();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, TorsaniaAlerts.getStyle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.upgrade_banner_title);

		// fillLists clears both lists first, so recreating the view does not duplicate entries.
		fillLists();
		String appName = getActivity().getPackageName().toString();

		if (appName.equals("com.vellanix") || appName.equals("com.adrimes")){
			getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		View v = inflater.inflate(R.layout.upgrade_banner, container, false);

		if (TorsaniaAlerts.color == Color.BLACK || TorsaniaAlerts.color == Color.BLUE) {
			v.setBackgroundColor(Color.BLACK);
		} else if (TorsaniaAlerts.color == Color.WHITE) {
			v.setBackgroundColor(Color.WHITE);
		}

		TextView tv = (TextView) v.findViewById(R.id.dialogTV);

		if (appName.equals("com.smsplan") || appName.equals("com.antisnore") || appName.equals("com.sleepinglite")){
			tv.setText(getActivity().getResources().getString(R.string.download_full_version_299));
		} else if(appName.equals("com.nightlamp")){
            tv.setText(getActivity().getResources().getString(R.string.download_full_version_199));
		}

		okBtn = (Button) v.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		Button skipBtn = (Button) v.findViewById(R.id.skipBtn);
		skipBtn.setOnClickListener(this);
		doNotShowAgainCB = (CheckBox) v.findViewById(R.id.doNotShowAgainCB);
		doNotShowAgainCB.setTextColor(TorsaniaAlerts.getTextColor());
		doNotShowAgainCB.setOnCheckedChangeListener(this);

		dialogImageView = (ImageView) v.findViewById(R.id.dialogImageView);

		// Example: for com.antisnore, index 4 gives R.drawable.antisnore and appPro
		// com.antisnorepro. An unlisted package keeps the layout's default image and leaves appPro
		// null.
		for (int i = 0; i < packages.size(); i++) {
			if (appName.equals(packages.get(i))) {
				dialogImageView.setImageResource(drawables[i]);
				appPro = packagesPRO.get(i);
			}
		}
		return v;
	}

	private void goToTemplates() {
		getDialog().cancel();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.okBtn) {
			// The store opens only while "do not show again" is unchecked, but the dialog closes
			// either way.
			if (doNotShowAgainCB.isChecked() == false) {
				try {
					upgradeInPlayGoogle();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			goToTemplates();
		} else if (id == R.id.skipBtn) {
			goToTemplates();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		// Stores the inverse of the check state, so checking the box saves false for SHOW_AGAIN.
		// commit writes synchronously before returning.
		TorsaniaAlerts.sp.edit().putBoolean(TorsaniaAlerts.SHOW_AGAIN, !flag).commit();
	}

	void upgradeInPlayGoogle() {

		// The market scheme opens the store listing for appPro. FLAG_ACTIVITY_NO_HISTORY keeps
		// that activity out of the back stack once the user leaves it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPro));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);

	}

	void fillLists() {
		packages.clear();
		packagesPRO.clear();
		packages.add("com.smstemps");
		packages.add("com.vellanix");
		packages.add("com.adrimes");
		packages.add("com.smsplan");
		packages.add("com.antisnore");
		packages.add("com.sleepinglite");
        packages.add("com.nightlamp");
		
		packagesPRO.add("com.smstemps2");
		packagesPRO.add("com.mrimes");
		packagesPRO.add("com.mrimes");
		packagesPRO.add("com.smsman");
		packagesPRO.add("com.antisnorepro");
		packagesPRO.add("com.sleeping");
        packagesPRO.add("com.prolamp");
	}

}
