/*
 * Returns the default locale's language in lower case, rewriting the legacy codes Java may report:
 * iw becomes he, in becomes id, and ji becomes yi. JsonParser uses the result as the last path
 * segment of the ad request.
 */
package mobile.solareye.ad;

import java.util.Locale;

public class LanguageCode {
	
	public static String getLanguageCode(){   
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (lang.equalsIgnoreCase("IW")) {
            lang = "HE";
            return lang.toLowerCase(locale);
          } else if (lang.equalsIgnoreCase("IN")) {
            lang = "ID";
            return lang.toLowerCase(locale);
          } else if (lang.equalsIgnoreCase("JI")) {
            lang = "YI";
            return lang.toLowerCase(locale);
          }
		return lang.toLowerCase(locale);
	}
	
}
