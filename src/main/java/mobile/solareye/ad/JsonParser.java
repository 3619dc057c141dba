/*
 * Fetches an app's ad description as JSON and flattens it into a map keyed by link and by density
 * bucket. arrayJSON checks connectivity first. It builds the request URL from the url string
 * resource, the package name and the language code, and parses the body only on a 200 reply. Every
 * failure is logged and yields null. ad_parse copies the fields into a one-element list, and
 * convertStreamToString reads the body line by line.
 */
package mobile.solareye.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
    /**
     * Does blocking network I/O, so it must run off the main thread, as GetAdAsync.doInBackground
     * does. Example: for package "a.b" with language "he", the URI is the url resource followed by
     * "a.b/he".
     */
    public static JSONObject arrayJSON(Context ctx, String pack_name){
    	JSONObject obj = null;
    	
    	if(isNetworkAvailable(ctx)){
    		
    	    HttpClient httpclient = new DefaultHttpClient();
    	    
    	    String language = LanguageCode.getLanguageCode();
    	    
		    String uri  = ctx.getString(R.string.url) + pack_name +"/"+ language;
		    HttpGet httpget = new HttpGet(uri);
		    
			try {
				HttpResponse response =httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				int responseCODE = response.getStatusLine().getStatusCode();	
				System.out.println("responseCODE = "+responseCODE);
				if(entity != null && responseCODE == HttpStatus.SC_OK){
					InputStream instream = entity.getContent();
				    String result = convertStreamToString(instream);
				    obj = new JSONObject(result);
				    instream.close();
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", e.toString());
			} catch (IOException e) {
				Log.e("IOException", e.toString());
			} catch (JSONException e) {
				Log.e("JSONException", e.toString());
			} finally {
				// Shutting down the connection manager in finally releases the client's
				// connections whether the request succeeded, threw, or returned a status other
				// than 200.
				httpclient.getConnectionManager().shutdown();
			}
    	}
    	return obj;
    }
    
    
    /**
     * optString yields an empty string for a missing key, so each of the five keys always maps to
     * a non-null string. The returned list always holds exactly one map.
     */
    public static ArrayList<HashMap<String, String>> ad_parse(JSONObject jsonObj){
	
    	ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashmap = new HashMap<String, String>();
	
			hashmap.put("link", jsonObj.optString("link"));
			hashmap.put("hdpi", jsonObj.optString("hdpi"));
			hashmap.put("mdpi", jsonObj.optString("mdpi"));
			hashmap.put("ldpi", jsonObj.optString("ldpi"));
			hashmap.put("xhdpi", jsonObj.optString("xhdpi"));
			
			result.add(hashmap);
			Log.d("link", jsonObj.optString("link"));
			Log.d("hdpi", jsonObj.optString("hdpi"));
			Log.d("mdpi", jsonObj.optString("mdpi"));
			Log.d("ldpi", jsonObj.optString("ldpi"));
			Log.d("xhdpi", jsonObj.optString("xhdpi"));
	return result;
    }
    
    /**
     * Each line gets a trailing "\n", so a body without a final newline gains one. On a read error
     * the text read so far is returned, and the stream is closed in finally in every case.
     */
    public static String convertStreamToString(InputStream is) {
		 
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		 
		String line = null;
		try {
		        while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
		        }
		} catch (IOException e) {
		        Log.e("convertStreamToStringERROR", e.toString());
		} finally {
		        try {
		                is.close();
		        } catch (IOException e) {
		                e.printStackTrace();
		                Log.e("convertStreamToStringERROR", e.toString());
		        }
		}
		return sb.toString();
	}
    
    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * needs the network-state permission.
     */
    private static boolean isNetworkAvailable(Context context) {  
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(  Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();  
        if (networkInfo != null && networkInfo.isConnected()) {  
            return true;  
        }  
        return false;  
    }
}
