/*
 * Handles each alarm delivery on the IntentService worker thread by storing the layout id and
 * posting a runnable to the main looper. That runnable starts an AsyncTask, so the task's pre- and
 * post-steps run on the main thread. Before fetching, the task finds or creates the ad ImageView
 * inside the layout of the activity held in AdService.ctx. In the background it asks JsonParser
 * for the ad record and downloads the bitmap that matches the device density. Afterwards it
 * attaches a click handler that opens the ad link and shows the image. The density bucket is
 * cached in the default shared preferences.
 */
package mobile.solareye.ad;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GetAdService extends IntentService {

	/**
	 * Static, so the runnable and addNewImageView, which run later on the main thread, read the id
	 * from whichever intent was handled last.
	 */
	static int res;
	ImageView adImg;
	
	public GetAdService() {
		super("GetAdService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent){
		

		Bundle bundle = intent.getExtras();
		res = bundle.getInt("layout");	
		
		// onHandleIntent runs on a worker thread, while AsyncTask.execute and the view lookups in
		// onPreExecute need the UI thread, so the work is handed to the main looper.
		new Handler(getMainLooper()).post(runnable);
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public synchronized void run() {
			new GetAdAsync(GetAdService.this, getDensity()).execute();
		}
	};

	
	/**
	 * Maps display density to the bucket name used as the JSON key: 0.75 gives ldpi, 1 gives mdpi,
	 * 1.5 gives hdpi, and 2 or more gives xhdpi. Once a bucket is saved under "density", later
	 * calls return it straight from preferences. A density matching no case, such as 1.33, leaves
	 * an empty string, which is saved and so is recomputed on the next call.
	 */
	private String getDensity() {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String densityS = sp.getString("density", "");
		
		if (densityS.equals("")) {
			float density = getResources().getDisplayMetrics().density;

			if (density == 0.75) {
				densityS = "ldpi";
			} else if (density == 1) {
				densityS = "mdpi";
			} else if (density == 1.5) {
				densityS = "hdpi";
			} else if (density >= 2) {
				densityS = "xhdpi";
			}
			sp.edit().putString("density", densityS).commit();

			return densityS;
		} else {
			return densityS;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	
	
	
	/**
	 * Adds a new ImageView with id adImg to the RelativeLayout found by res in the activity. It
	 * then looks the id up again, so adImg refers to the view now in that activity's hierarchy.
	 */
	private void addNewImageView() {

		ImageView image = new ImageView(this);

		LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
		image.setId(R.id.adImg);
		paramsTV.gravity = Gravity.CENTER;
		
		RelativeLayout rl = (RelativeLayout) ((Activity) AdService.ctx).findViewById(res);
		rl.addView(image, paramsTV);
		adImg = (ImageView) ((Activity) AdService.ctx).findViewById(R.id.adImg);
	}
	
	/**
	 * ctx is the service and supplies the package name for the request and the context that starts
	 * the link activity. link is written in doInBackground and read on the main thread in
	 * onPostExecute.
	 */
	class GetAdAsync extends AsyncTask<Void, Void, Bitmap> {
		Context ctx;
		String density;		
		String link;

		public GetAdAsync(Context ctx, String density) {
			this.ctx = ctx;
			this.density = density;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				try {
					// Reuses the image view from an earlier run when the activity already has one,
					// so repeated alarms do not stack new views.
					adImg = (ImageView) ((Activity) AdService.ctx).findViewById(R.id.adImg);
					
					
					if (adImg == null){
						addNewImageView();
					}
					
				} catch (InflateException e) {
					System.err.println("ERROR!!!");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap result = null;
			
			// The package name selects the ad on the server. A null result means there was no
			// network, the reply was not 200, or the body did not parse, and then nothing is
			// downloaded.
			JSONObject jsonObj = JsonParser.arrayJSON(ctx, ctx.getPackageName().toString());
			
			if (jsonObj != null){
				ArrayList<HashMap<String, String>> dataList = JsonParser.ad_parse(jsonObj);
				String src_url = dataList.get(0).get(density);
				System.out.println(src_url);
				link = dataList.get(0).get("link");
				System.out.println(link);
				
				URL newurl = null;
				try {
					newurl = new URL("http://" + src_url);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				try {
					InputStream in = newurl.openConnection().getInputStream();
					// decodeStream returns null when the bytes are not an image, leaving result
					// null.
					result = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Views are touched on the main thread only; link is set once an ad arrived.
			if (adImg != null && link != null) {
				adImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse("http://" + link));
						ctx.startActivity(i);
					}
				});

				// With a link but no bitmap, the click handler is still attached to whatever image
				// the view already shows.
				if (result != null) {
					adImg.setImageBitmap(result);
				}
			}
		} 
	}	
	
}
