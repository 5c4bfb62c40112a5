package cn.com.melrorio.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.model.UserInfo;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 单独打开的好友列表，内容与好友页相同
 */
@RuntimePermissions
public class FriendActivityList extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Add the fragment only on a fresh start; after recreation the fragment manager restores
		// the old one, and adding again would stack two lists.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MyFriendsFragment()).commit();
		}
	}

	/**
	 * Reach this through the generated dispatcher's check method, so camera and storage are
	 * granted before the chat opens.
	 */
	@NeedsPermission({"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE"})
	public void startChat(UserInfo task) {
		MyFriendsFragment.chat(this, task);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets the dispatcher resume startChat once everything is granted.
		FriendActivityListPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
