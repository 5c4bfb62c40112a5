/*
 * Lets the user compose a post with a text limited to 140 characters, up to three short tags and
 * any number of pictures, then sends it as one add request. Pictures come from the gallery or the
 * camera after a permission check in BaGuaFabuActivityPermissionsDispatcher; onActivityResult
 * downscales each one with ratio, turns it into a Base64 JPEG with bitmaptoString and hands it to
 * addpic, which keeps the string in piclist and shows a removable thumbnail. On submit the text,
 * the comma-joined tags and pictures, name and picname are copied into the static bean before
 * launchRequest. getInfo must run before initView, because initView writes name into text1.
 */
package cn.com.melrorio.activity;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.R;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.AddBaGuaInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.ToastUtil;
import cn.com.melrorio.utils.Utils;
import cn.com.melrorio.utils.view.BaGuaBiaoQianDialogFragment;

import com.foxykeep.datadroid.requestmanager.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BaGuaFabuActivity extends RequestActivity implements BaGuaBiaoQianDialogFragment.biaoqianListener{
	/**
	 * Tracks whether the fabukuang panel is showing; huaming toggles it and both text1 and text2
	 * reset it to hidden.
	 */
	boolean buttomkuang = false;
	RelativeLayout buttomlayout, fabukuang;
	LinearLayout biaoqianlayout, piclayout;
	ImageView back, fabu, zhaopian;
	TextView textnum, submit, huaming, text1, text2;
	EditText fabuedit;
	/**
	 * Loaded from shared preferences by getInfo; the text2 branch can replace name with a fixed
	 * string, and both are copied into the bean on submit.
	 */
	String name, picname;
	/**
	 * Each entry has a matching view in biaoqianlayout or piclayout, and clicking that view
	 * removes both; piclist holds Base64 JPEG strings.
	 */
	private List<String> biaoqianlist;
	private List<String> piclist;
	BaGuaBiaoQianDialogFragment dialog;
	/**
	 * Public static and replaced by a fresh instance on every submit, so it holds only the latest
	 * submission's fields when the add request is launched.
	 */
	public static AddBaGuaInfoBean bean;
	
	final int COMMON_DIALOG = 1;
	/**
	 * onActivityResult switches on these codes: the gallery uses the literal 0, the camera uses
	 * CAMERA_WITH_DATA and the crop intent uses PHOTO_PICKED_WITH_DATA.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	Bitmap cameraBitmap;
	BitmapDrawable drawable;
	/**
	 * Set by getTempFile and passed to the camera as EXTRA_OUTPUT.
	 */
	private Uri localUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getInfo();
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		bean = new AddBaGuaInfoBean();
		biaoqianlist = new ArrayList<String>();
		piclist = new ArrayList<String>();
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		textnum = (TextView) findViewById(R.id.textnum);
		fabuedit = (EditText) findViewById(R.id.fabuedit);
		// Keeps the text at 140 characters or fewer. After each edit the counter is updated, and
		// if the text is too long the character before the cursor is removed and the cursor
		// restored. Example: typing a 141st character at the end gives selectionStart 141, so the
		// range 140..141 is deleted. setText then fires this watcher again, and the second pass
		// finds 140 characters, shows "140/140" and stops.
		fabuedit.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			private int num=140;
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				int number = s.length();
				textnum.setText(number+"/"+num);
				selectionStart = fabuedit.getSelectionStart();
				selectionEnd = fabuedit.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					fabuedit.setText(s);
					fabuedit.setSelection(tempSelection);
				}
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		buttomlayout = (RelativeLayout) findViewById(R.id.buttomlayout);
		fabu = (ImageView) findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		zhaopian = (ImageView) findViewById(R.id.zhaopian);
		zhaopian.setOnClickListener(this);
		biaoqianlayout = (LinearLayout) findViewById(R.id.biaoqianlayout);
		piclayout = (LinearLayout) findViewById(R.id.piclayout);
		fabukuang = (RelativeLayout) findViewById(R.id.fabukuang);
		huaming = (TextView) findViewById(R.id.huaming);
		huaming.setOnClickListener(this);
		text1 = (TextView) findViewById(R.id.text1);
		text1.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);
		// Shows the name that getInfo loaded, which is why getInfo must run first.
		String textstr = name;
		text1.setText("花名："+textstr);
	}

	@Override
	public Request getInitialRequest() {
		// Nothing is requested on start; the only request is launched by the submit branch of
		// onClick.
		return null;
	}

	@Override
	public void onRequestSucess(final Request request, final Bundle resultData) {
		// Responses without this key are ignored. A value of 1 returns result code 2 to the caller
		// and closes the screen; any other value only shows a toast and keeps the draft.
		if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			if (resultData.getInt("bundle_extra_UPDATEsuccess")==1) {
				Toast.makeText(this, "发布成功!", Toast.LENGTH_LONG).show();
				setResult(2);
				finish();
			} else {
				Toast.makeText(this, "发布失败!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onRequestError(final int exceptionType) {
	}

	@Override
	public int getContentViewId() {
		return R.layout.baguafabu_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zhaopian:
			showDialog(COMMON_DIALOG);
			break;
		case R.id.fabu:
			// The tag dialog opens only while fewer than three tags exist; it reports its input
			// back through onLoginInputComplete.
			if (biaoqianlist.size()<3) {
				dialog = new BaGuaBiaoQianDialogFragment();
				dialog.show(getFragmentManager(), "loginDialog");
			}else {
				Toast.makeText(this, "标签只能3个！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.huaming:
			if (buttomkuang) {
				buttomkuang = false;
				fabukuang.setVisibility(View.GONE);
			}else {
				buttomkuang = true;
				fabukuang.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.submit:
			// A fresh bean means keys or pics from an earlier attempt do not remain when the lists
			// are now empty.
			bean = new AddBaGuaInfoBean();
			// Only a fully empty text is rejected; text made of spaces passes, since nothing is
			// trimmed.
			if (!fabuedit.getText().toString().equals("")) {
				bean.setText(fabuedit.getText().toString());
				if (biaoqianlist.size()>0) {
					// Joins the tags with commas, e.g. ["a","b","c"] becomes "a,b,c"; with no
					// tags, keys is left unset.
					String biaoqiantext = biaoqianlist.get(0);
					for (int i = 1; i < biaoqianlist.size(); i++) {
						biaoqiantext = biaoqiantext + "," + biaoqianlist.get(i);
					}
					bean.setKeys(biaoqiantext);
				}
				if (piclist.size()>0) {
					// Joined the same way; the Base64 alphabet has no comma, so the commas
					// separate the pictures without ambiguity.
					String pictext = piclist.get(0);
					for (int i = 1; i < piclist.size(); i++) {
						pictext = pictext + "," + piclist.get(i);
					}
					bean.setPics(pictext);
				}
				bean.setName(name);
				bean.setIcon(picname);
				launchRequest(WooRequestFactory.addBagua());
			}else {
				Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.text1:
			// Reloads name from preferences, undoing the fixed name that text2 may have set.
			getInfo();
			huaming.setText("显示花名");
			buttomkuang = false;
			fabukuang.setVisibility(View.GONE);
			break;
		case R.id.text2:
			// Only name is replaced; picname keeps the stored value and is still sent as the icon.
			name = "匿名";
			huaming.setText("隐藏花名");
			buttomkuang = false;
			fabukuang.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoginInputComplete(String edit) {
		// Input longer than 5 characters is rejected and the dialog stays open; empty input just
		// closes the dialog; anything else becomes a tag and closes it.
		if (edit.length()>5) {
			Toast.makeText(this, "标签不能大于5个字！", Toast.LENGTH_LONG).show();
		}else {
			if (!edit.equals("")) {
				addBiaoqian(edit);
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}
	}
	
	//添加图片
	public void addpic(final String imageStr, Bitmap bitmap) {
		// The click listener removes the first list entry equal to imageStr, so with two identical
		// pictures each click still removes exactly one entry and one thumbnail, keeping list and
		// layout the same size.
		piclist.add(imageStr);
		ImageView img = new ImageView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.dip2px(this, 80), Utils.dip2px(this, 80));
		img.setLayoutParams(layoutParams);
		img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				piclist.remove(imageStr);
				System.out.println("piclist.size():"+piclist.size());
				piclayout.removeView(v);
			}
		});
		piclayout.addView(img);
	}
	
	//添加标签
	public void addBiaoqian(final String str) {
		// Duplicate tags are allowed; as with pictures, a click removes one matching entry and its
		// own view.
		biaoqianlist.add(str);
		TextView tv = new TextView(this);
		tv.setPadding(20, 20, 20, 20);
		tv.setText(str);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				biaoqianlist.remove(str);
				biaoqianlayout.removeView(v);
			}
		});
		biaoqianlayout.addView(tv);
	}

	/**
	 * Builds the picture-source dialog shown for COMMON_DIALOG. The positive button leads to the
	 * gallery and the negative one to the camera, both through the dispatcher, which either calls
	 * the method at once or asks for permissions first.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder b;
		switch (id) {
			case COMMON_DIALOG:
				b = new AlertDialog.Builder(BaGuaFabuActivity.this);
				b.setTitle(R.string.dialogTitle);
				b.setMessage(R.string.fangshi);
				b.setPositiveButton(R.string.xiangce, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaGuaFabuActivityPermissionsDispatcher.setViewChocieWithCheck(BaGuaFabuActivity.this);
					}
				});
				b.setNegativeButton(R.string.paiyizhang, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaGuaFabuActivityPermissionsDispatcher.setPaizhaoChocieWithCheck(BaGuaFabuActivity.this);
					}
				});
				dialog = b.create();
				break;
		}
		return dialog;
	}
	
	// 从相册中获取图片
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void setViewChocie() {
		// Request code 0 matches the first case of onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 0);
	}
	
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void setPaizhaoChocie() {
		// Every capture writes to the same paizhao.jpg file, so each new photo overwrites the last
		// one.
		localUri = getTempFile("paizhao.jpg");
		// 从相机
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The camera is started only when external storage is mounted; otherwise a toast is
			// shown and nothing is launched.
			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra("orientation", 0);
			// 将拍照结果保存至localUri
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, localUri);
			startActivityForResult(mIntent, CAMERA_WITH_DATA);
		} else {
			ToastUtil.show(this, "没有储存卡");
		}
	}

	/**
	 * 拍照要使用的临时文件
	 */
	private Uri getTempFile(String picName) {
		// The directory is created on first use so the camera has a place to write its file.
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/sapapp");
		// 这里会比较卡 最好采用异步任务
		if (!dir.exists()) {
			dir.mkdirs();// 创建目录
		}
		//android7.0文件路径
		File f = new File(dir, picName);
		Uri korImage;
		// Up to SDK 23 a plain file Uri is used; newer versions need a FileProvider Uri, and the
		// authority built here must match the provider the app declares.
		if(Build.VERSION.SDK_INT <= 23){
			korImage = Uri.fromFile(f);
		}else{
			korImage = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
		}
		return korImage;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to the dispatcher so that a granted request goes on to call
		// setViewChocie or setPaizhaoChocie.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		BaGuaFabuActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on each result so no bitmap from an earlier result is reused.
		cameraBitmap = null;
		String picturePath = "";
		System.out.println(requestCode+"resultCode:"+resultCode);
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					Uri originalUri = data.getData(); // 获得图片的uri
					if (originalUri != null) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Turns the content Uri into a file path through the DATA column; the file
						// is then decoded, downscaled with ratio, Base64-encoded and shown with
						// addpic.
						Cursor cursor = this.getContentResolver().query(originalUri, filePathColumn, null, null, null);
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(column_index);
						// 释放Cursor
						cursor.close();
						cameraBitmap = ratio(BitmapFactory.decodeFile(picturePath), 800f, 800f);
						String imagestr = bitmaptoString(cameraBitmap);
						addpic(imagestr,cameraBitmap);
					}
				}
				break;
			case CAMERA_WITH_DATA:
				// 取消拍照时不读取上次留下的照片
				if (resultCode != RESULT_OK) {
					// A cancelled capture stops here, so the file left by an earlier photo is not
					// read again.
					break;
				}
				// Reads the fixed path that getTempFile wrote to, adds it to the media store and
				// queries that entry's path back; insertImage throws FileNotFoundException when
				// the file is absent, which is caught below.
				File f = new File(Environment.getExternalStorageDirectory().getPath()+"/sapapp/paizhao.jpg");
				try {
					Uri u = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(),
							                                             f.getAbsolutePath(), null, null));
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(u, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int column_index = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(column_index);
					cursor.close();
					cameraBitmap = ratio(BitmapFactory.decodeFile(picturePath), 800f, 800f);
					String imagestr = bitmaptoString(cameraBitmap);
					addpic(imagestr,cameraBitmap);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				break;
			case PHOTO_PICKED_WITH_DATA:// 裁剪返回的
				// The bitmap from this result is only stored in cameraBitmap; it is not added to
				// piclist.
				cameraBitmap = data.getParcelableExtra("data");
				if (cameraBitmap != null) {
				}
				break;
		}
	}
	
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// JPEG at quality 100; Base64.DEFAULT output contains line breaks but never commas.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
		string = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
		return string;
	}
	
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Any decoding failure is caught and the method returns null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static Bitmap base64ToBitmap(String base64Data) {
		// Unlike stringtoBitmap, decoding errors here reach the caller.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 裁剪图片方法实现
	 * @param data
	 */

	protected void doCropPhoto(Bitmap data) {

		// 把跳转的图片中再裁剪下
		Intent intent = getCropImageIntent(data);

		// The result of this request returns to the PHOTO_PICKED_WITH_DATA case of
		// onActivityResult.
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	public static Intent getCropImageIntent(Bitmap data) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.putExtra("data", data);
		intent.putExtra("return-data", true);
		return intent;
	}
	
	private void getInfo() {
		// Mode 0 is private mode; the second arguments are defaults used when the keys are absent.
		SharedPreferences settings = getSharedPreferences("shared_file", 0);
		name = settings.getString("name", "许愿的猪");
		picname = settings.getString("picname", "h1");
	}
	
	public static String GetImageStr(String imgFile) {// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
		byte[] data = null;
		// 读取图片字节数组
		try {
			// The whole file is read into an array sized by available(); if reading fails, data
			// stays null and is still passed to the encoder.
			InputStream in = new FileInputStream(imgFile);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 对字节数组Base64编码
		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(data);// 返回Base64编码过的字节数组字符串
	}
	
	/**
	 * Re-encodes the bitmap as a JPEG and decodes it twice: once for its size only, then with an
	 * inSampleSize taken from the longer side. Example: 3000x2000 with a limit of 800 gives
	 * (int)(3000/800) = 3, and the decoder may round that down to a power of two. Square images
	 * match neither branch and keep a factor of 1, as do images already within the limits.
	 */
	public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, os);
		if( os.toByteArray().length / 1024>1024) {//判断如果图片大于1M,重新压缩
			os.reset();//重置os即清空os
			image.compress(Bitmap.CompressFormat.JPEG, 100, os);
		}
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB8888到RGB565
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = pixelH;//设置高度
		float ww = pixelW;//设置宽度
		int be = 1;//be=1表示不缩放
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		is = new ByteArrayInputStream(os.toByteArray());
		bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		return bitmap;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
}
