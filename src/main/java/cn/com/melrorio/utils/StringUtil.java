package cn.com.melrorio.utils;

public class StringUtil {

	/** True when the text has at least one non-whitespace character. */
	public static boolean isNotBlank(String str) {
		// null counts as blank; trim drops whitespace and control characters at both ends.
		return str != null && str.trim().length() > 0;
	}
}
