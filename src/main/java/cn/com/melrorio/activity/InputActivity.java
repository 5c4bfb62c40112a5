package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入学校（type 1）、公司（默认）或客户（type 3）名称，可从字典中选；
 * 以结果码 10010 返回 "name" 和 "nameid"（字典id，自由输入时为""）。
 */
public class InputActivity extends Activity {
	/**
	 * The pid selects the parent of the entries in t_dictionary; type 3 and every other type share
	 * PID_COMPANY.
	 */
	static final int PID_SCHOOL = 13250;// 字典中的学校
	static final int PID_COMPANY = 13260;// 字典中的公司/客户
	EditText text;
	List<String> names = new ArrayList<String>();
	/**
	 * Parallel to names: ids[i] is the dictionary id of names[i]. Both are cleared and filled
	 * together.
	 */
	List<String> ids = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	int pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_layout);
		int type = getIntent().getIntExtra("type", 0);
		pid = type == 1 ? PID_SCHOOL : PID_COMPANY;
		String title = getIntent().getStringExtra("titlename");
		String hint = getIntent().getStringExtra("tishitext");
		((TextView) findViewById(R.id.input_title)).setText(title != null ? title : type == 1 ? "添加学校" : "添加公司");
		text = (EditText) findViewById(R.id.input_text);
		text.setHint(hint != null ? hint : type == 1 ? "请输入学校名称" : "请输入公司名称");
		findViewById(R.id.input_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.input_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = text.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(InputActivity.this, "不能为空！", Toast.LENGTH_LONG).show();
					return;
				}
				// Typed text that exactly matches a current suggestion (at most 20) still returns
				// its id; any other text returns an empty nameid.
				int i = names.indexOf(name);
				back(name, i >= 0 ? ids.get(i) : "");
			}
		});
		ListView list = (ListView) findViewById(R.id.input_list);
		// The adapter wraps names itself, so search must change that list in place and then
		// notify.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same position indexes both lists, which holds because they are filled
				// together.
				back(names.get(position), ids.get(position));
			}
		});
		text.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
	}

	// 按输入的文字在字典中找名称
	private void search(String key) {
		names.clear();
		ids.clear();
		// An empty key only clears the suggestions and runs no query.
		if (!key.equals("")) {
			DatabaseHelper dh = new DatabaseHelper(this);
			SQLiteDatabase db = dh.getReadableDatabase();
			// Both values are bound as parameters; the key may occur anywhere in name_cn (e.g.
			// "abc" becomes "%abc%"), giving at most 20 rows in dictionary order.
			Cursor cursor = db.rawQuery("select id, name_cn from t_dictionary where pid = ? and name_cn like ? order by orders limit 20",
					new String[]{String.valueOf(pid), "%" + key + "%"});
			while (cursor.moveToNext()) {
				ids.add(String.valueOf(cursor.getInt(0)));
				names.add(cursor.getString(1));
			}
			cursor.close();
			// The database is opened and closed on every text change.
			db.close();
			dh.close();
		}
		adapter.notifyDataSetChanged();
	}

	private void back(String name, String nameid) {
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("nameid", nameid);
		// Callers must check for 10010 rather than RESULT_OK; leaving via back sets no result, so
		// the caller gets RESULT_CANCELED.
		setResult(10010, intent);
		finish();
	}
}
