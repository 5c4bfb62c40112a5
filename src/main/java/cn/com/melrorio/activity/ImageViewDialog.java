package cn.com.melrorio.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.melrorio.utils.AsyncImageLoader;
import cn.com.melrorio.utils.AsyncImageSaver;

import java.io.File;

/**
 * 全屏查看 "path" 指向的图片，点图片关闭，可保存到相册。
 */
public class ImageViewDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview_dialog);
		final String path = getIntent().getStringExtra("path");
		final ImageView image = (ImageView) findViewById(R.id.image_big);
		image.setOnClickListener(v -> finish());
		// The loader may return a drawable at once or deliver it later through the callback; both
		// paths ignore null.
		Drawable drawable = new AsyncImageLoader(this).loadDrawable(path, (imageDrawable, imageUrl) -> {
			if (imageDrawable != null) {
				image.setImageDrawable(imageDrawable);
			}
		});
		if (drawable != null) {
			image.setImageDrawable(drawable);
		}
		// 保存时用 upload/ 之后的文件名
		final int at = path == null ? -1 : path.indexOf("/upload/");
		View save = findViewById(R.id.image_save);
		// Only paths containing "/upload/" can be saved, e.g. ".../upload/a/b.jpg" saves as
		// "a/b.jpg"; for any other path, or null, the button is hidden.
		if (at < 0) {
			save.setVisibility(View.GONE);
			return;
		}
		save.setOnClickListener(v -> {
			final String name = path.substring(at + "/upload/".length());
			final AsyncImageSaver saver = new AsyncImageSaver(this);
			saver.loadDrawable(name, (imageDrawable, imageUrl) -> {
				File file = new File(saver.getSystemImagePath() + name);
				// Success is judged only by the file at the saver's path being non-empty.
				Toast.makeText(this, file.length() > 0 ? getString(R.string.picture_save_to) : "保存失败",
						Toast.LENGTH_LONG).show();
			});
		});
	}
}
