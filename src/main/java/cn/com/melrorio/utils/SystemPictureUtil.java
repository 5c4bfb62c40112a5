/*
 * Starts the system album picker, the camera or a crop activity for a result. Camera and crop
 * output go to two fixed temporary files in a "SapApp" folder on external storage, and their Uris
 * are returned so the caller can read the result when the activity answers; repeat calls reuse the
 * same files. getTempFile decides whether the other app gets a file Uri or a FileProvider content
 * Uri.
 */
package cn.com.melrorio.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.com.melrorio.activity.NimApplication;

import java.io.File;

public class SystemPictureUtil {

	// 拍照临时文件
	private static final String CAMERA_FILE_NAME = "cameraTemp.jpg";
	// 裁切图片临时文件
	private static final String CLIP_FILE_NAME = "clipTemp.jpg";

	// 照相获取图片的Intent
	private static Intent mIntent;

	/**
	 * 从相册获取图片
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public static void getPictureFromAlbum(Activity activity, int requestCode) {
		mIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(mIntent, requestCode);
	}

	/**
	 * 从相机获取图片
	 * 
	 * @param activity
	 * @param requestCode
	 * @return 临时文件
	 */
	public static Uri getPictureFromCamera(Activity activity, int requestCode) {
		Uri imageUri = getTempFile(activity, CAMERA_FILE_NAME);

		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(mIntent, requestCode);
		} else {
			// Without mounted storage only a toast appears, no activity starts, and the Uri is
			// still returned.
			ToastUtil.show(activity, "没有储存卡");
		}
		return imageUri;
	}

	/**
	 * @param activity
	 * @param requestCode
	 * @param imageUri
	 *            系统相机保存图片的临时文件地址
	 * @return 裁切下来的图片地址
	 */
	public static Uri getPictureFromClip(Activity activity, int requestCode, Uri imageUri) {
		Uri clipUri = getTempFile(activity, CLIP_FILE_NAME);
		Intent mIntent = new Intent("com.android.camera.action.CROP");

		mIntent.setDataAndType(imageUri, "image/*");
		mIntent.putExtra("crop", "false");

		// Asks for a square 200 x 200 crop; with return-data false the result is written to
		// clipUri rather than returned inside the intent.
		mIntent.putExtra("aspectX", 1);
		mIntent.putExtra("aspectY", 1);
		mIntent.putExtra("outputX", 200);
		mIntent.putExtra("outputY", 200);

		mIntent.putExtra("return-data", false);
		mIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, clipUri);
		// Lets the crop activity read imageUri when it is a FileProvider content Uri.
		mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		activity.startActivityForResult(mIntent, requestCode);
		return clipUri;
	}

	/**
	 * 创建一个临时文件,用来存储照相获取的图片
	 * 
	 * @param activity
	 * @param picName
	 * @return 临时文件的Uri
	 */
	private static Uri getTempFile(Activity activity, String picName) {
		File imageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SapApp");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		File file = new File(imageDir, picName);
		// 三星、小米手机的裁切文件以及低版本系统使用文件Uri，其余使用FileProvider
		if (picName.equals(CLIP_FILE_NAME) && (NimApplication.MANUFACTURER.equals("samsung") || NimApplication.MANUFACTURER.equals("Xiaomi"))) {
			return Uri.fromFile(file);
		} else {
			// File Uris are used up to API 23; from API 24 handing one to another app throws
			// FileUriExposedException, so a content Uri is built, and its authority must match a
			// FileProvider declared as the package name plus ".fileprovider".
			if (Build.VERSION.SDK_INT <= 23) {
				return Uri.fromFile(file);
			} else {
				return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
			}
		}

	}
}
