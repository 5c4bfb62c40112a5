/*
 * Holds the web service result codes (error 0, success 1, parameter error 3) and the base URLs for
 * the REST API, APK download and uploaded images.
 */
package cn.com.melrorio.config;

public class WSConfig {
	public static final int RESULT_CODE_ERROR = 0;
	public static final int RESULT_SUCESS = 1;
	public static final int RESULT_PARAM_ERROR = 3;

	public final static String LOCAL_URL = "http://app.example:8080/internet-rest/rest/";
		public final static String LOCALURL = "http://app.example:8080";
	public final static String DOWNLOAD_APK  ="http://app.example:8080";
	public final static String IMAGE_URL = "http://app.example:8080/upload/";
	public final static String IMAGE_HEADER_URL = "http://app.example:8080/upload/header/";

}
