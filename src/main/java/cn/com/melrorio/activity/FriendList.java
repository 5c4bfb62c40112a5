package cn.com.melrorio.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.YaoQingUserAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.model.PhoneBook;
import cn.com.melrorio.model.PhoneBookList;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.TongxuluPinyinComparator;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录好友：把手机通讯录同步到服务器，列出其中的联系人，勾选后发送邀请。
 */
public class FriendList extends RequestActivity {
	private static final int REQUEST_CONTACTS = 5;
	ListView listView;
	YaoQingUserAdapter adapter;
	/**
	 * books, initials and xuanzhong are handed to the adapter once, so they must be changed in
	 * place (clear/add), never reassigned.
	 */
	List<PhoneBook> books = new ArrayList<PhoneBook>();
	/**
	 * Parallel to books: initials[i] is the initial of books[i].
	 */
	ArrayList<String> initials = new ArrayList<String>();
	List<PhoneBook> xuanzhong = new ArrayList<PhoneBook>();// 勾选要邀请的联系人

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.book_back).setOnClickListener(this);
		findViewById(R.id.book_sync).setOnClickListener(this);
		findViewById(R.id.book_invite).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.book_list);
		adapter = new YaoQingUserAdapter(this, books, initials, xuanzhong);
		listView.setAdapter(adapter);
		launchRequest(WooRequestFactory.getTongxunlu());
	}

	@Override
	public int getContentViewId() {
		return R.layout.friendlist_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_back:
			finish();
			break;
		case R.id.book_sync:// 同步通讯录
			// Sync reads the phone book, so it needs READ_CONTACTS; without it, the flow resumes
			// in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				upload();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
			}
			break;
		case R.id.book_invite:// 邀请勾选的联系人
			if (xuanzhong.size() == 0) {
				Toast.makeText(this, "请选择要邀请的联系人", Toast.LENGTH_LONG).show();
				break;
			}
			// One invite request per selected contact. The marks are reset at once, so each later
			// result only shows a toast.
			for (PhoneBook p : xuanzhong) {
				launchRequest(WooRequestFactory.yaoqingfriends(p.getPhone()));
				p.setIsselected(0);
			}
			xuanzhong.clear();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void upload() {
		List<PhoneBook> list = new ArrayList<PhoneBook>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI,
				new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				// Keeps digits only, e.g. "+1 (555) 010-2030" becomes "15550102030"; an entry with
				// no digits is skipped.
				String number = c.getString(1) == null ? "" : c.getString(1).replaceAll("[^0-9]", "");
				if (!number.equals("")) {
					PhoneBook p = new PhoneBook();
					p.setFriendTruename(c.getString(0) == null ? "" : c.getString(0));
					p.setPhone(number);
					list.add(p);
				}
			}
			c.close();
		}
		// Nothing is sent when no contact has a number.
		if (list.size() == 0) {
			Toast.makeText(this, "通讯录中没有联系人", Toast.LENGTH_LONG).show();
			return;
		}
		PhoneBookList phoneBookList = new PhoneBookList();
		phoneBookList.setListPhoneBook(list);
		// The whole list goes in a single request, as PhoneBookList serialized to JSON by Gson.
		launchRequest(WooRequestFactory.tongxunlu(new Gson().toJson(phoneBookList)));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CONTACTS) {
			// An empty grantResults, as when the request is cancelled, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				upload();
			} else {
				Toast.makeText(this, "没有读取通讯录的权限", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// The three response kinds are told apart only by which key the bundle holds.
		if (resultData.containsKey("bundle_extra_success")) {// 通讯录列表
			if (resultData.getInt("bundle_extra_success") == 1) {
				List<PhoneBook> list = resultData.getParcelableArrayList("bundle_extra_tongxunlu");
				// Sort before building initials, so initials stay aligned with the order of books.
				Collections.sort(list, new TongxuluPinyinComparator());
				books.clear();
				initials.clear();
				// Old selections point at objects that are being replaced, so they are dropped.
				xuanzhong.clear();
				int users = 0;
				for (PhoneBook p : list) {
					initials.add(MyFriendsFragment.initial(p.getFriendTruename()));
					// Summed as a count, so getIsUser must be 0 or 1 for each entry.
					users += p.getIsUser();
				}
				((TextView) findViewById(R.id.book_count)).setText("通讯录共" + list.size() + "人，其中" + users + "人已注册");
				books.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {// 同步结果
			if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
				Toast.makeText(this, "通讯录同步成功", Toast.LENGTH_LONG).show();
				// A successful sync reloads the list from the server.
				launchRequest(WooRequestFactory.getTongxunlu());
			} else {
				Toast.makeText(this, "通讯录同步失败", Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_yaoqingsuccess")) {// 邀请结果
			Toast.makeText(this, resultData.getInt("bundle_extra_yaoqingsuccess") == 1 ? "邀请已发送" : "邀请失败",
					Toast.LENGTH_LONG).show();
		}
	}
}
