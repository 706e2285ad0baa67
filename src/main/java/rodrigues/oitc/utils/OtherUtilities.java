package rodrigues.oitc.utils;

public class OtherUtilities {

	// "alpha" becomes "Alpha"; the rest is kept as it is.
	public static String firstCharToUpperCase(String str) {
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	// True exactly when Integer.valueOf accepts the text.
	public static boolean isNumber(String str) {
		try {
			Integer.valueOf(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
