/*
 * Schedules a repeating wake-up alarm that starts GetAdService every twenty seconds, passing the
 * id of the layout that should hold the ad image, and stop cancels that alarm. The context, alarm
 * manager and pending intent live in static fields, so stop works only after start. GetAdService
 * casts ctx to an Activity, so start must be given one.
 */
package mobile.solareye.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AdService {
	
	private static final long minute = 60 * 1000;
	private static final long twentysecs = 20 * 1000;
	private static AlarmManager alarmManager;
	private static PendingIntent pIntent;
	public static Context ctx;
	private static Intent intent;
	
	
	public static void start(Context context, int res){
		ctx = context;
		System.out.println("AdService start");
		intent = new Intent(context, GetAdService.class);
		intent.putExtra("layout", res);
		// The fixed request code together with FLAG_UPDATE_CURRENT makes a second start reuse the
		// same pending intent and replace its layout extra, so only one such alarm repeats.
		pIntent = PendingIntent.getService(context, 9876, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), twentysecs, pIntent);
	}
	
	public static void stop(){
		System.out.println("AdService stop");
		alarmManager.cancel(pIntent);
	}
	
}
