/*
 * Lets the user pick cities from a two-level area list read from the local t_areas table. Groups
 * are rows with area_type=1, and a group's children are the rows whose parent_id is its area_id.
 * The int extra "type" sets the mode: whether stored selections are kept, whether each group gets
 * an extra id -1 entry that toggles the whole group (type <= 1), whether only one city may be
 * picked (type >= 19), and what the next button does. The selection lives in the static
 * xuanzhongCity list, which the adapter's click handlers, the chip strip built by addCityLayer,
 * and onClick all share. On finishing, depending on type, the activity returns the choice in a
 * result intent, sends an update request, or uploads a preferences payload and writes the server's
 * answer back into local tables.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.model.RetrieveInfoModel;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends RequestActivity {
	/**
	 * Index-aligned with childArray: childArray.get(g) holds the children of groupArray.get(g).
	 */
	private List<RetrieveInfoModel> groupArray;
	private List<List<RetrieveInfoModel>> childArray;
	private List<View> groupArrayView;
	/**
	 * One view list per group, filled only when type <= 1. addView inserts the bound TextViews
	 * here so a click can restyle the group's id -1 entry and its siblings. When it stays empty,
	 * the adapter passes null instead.
	 */
	private List<List<View>> childArrayView;
	ExpandableAdapter ea;
	/**
	 * Static, so it outlives this instance and is reset in onCreate. Each model has isselected 1
	 * when it is added, and the list can also hold id -1 entries.
	 */
	public static List<RetrieveInfoModel> xuanzhongCity;// 已选择的实体bean
	/**
	 * Read by onActivityResult, which clears the flag of each child whose id matches one here and
	 * then replaces the list.
	 */
	public static List<RetrieveInfoModel> delCity;// 取消选择的实体bean
	ExpandableListView expandable;
	ImageView back;
	RelativeLayout cidyname;
	LinearLayout selectcity;
	TextView nextpage;
	TextView titlename, text1;
	boolean buttonflag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before the queries below, since both selectData_info overloads branch on
		// it.
		type = getIntent().getIntExtra("type", 0);
		xuanzhongCity = new ArrayList<RetrieveInfoModel>();
		delCity = new ArrayList<RetrieveInfoModel>();
		groupArray = new ArrayList<RetrieveInfoModel>();
		childArray = new ArrayList<List<RetrieveInfoModel>>();
		groupArrayView = new ArrayList<View>();
		childArrayView = new ArrayList<List<View>>();
		xuanzhongCity = new ArrayList<RetrieveInfoModel>();
		// 添加父类数据
		selectData_info(groupArray, "t_areas", "area_type=1");
		// 添加子类数据
		for (int i = 0; i < groupArray.size(); i++) {
			// One query per group, appended in group order, so childArray stays index-aligned with
			// groupArray.
			selectData_info(childArray, "t_areas", "parent_id="
					+ groupArray.get(i).getId(), i);
		}
		initView();
		// Runs after the loads, because the child loads fill xuanzhongCity with the stored
		// selections that the chip strip shows.
		addCityLayer();

	}

	/**
	 * Appends one model per row matched by selection. The stored isselected flag is kept except
	 * for types 0, 19, 20 and 21, which start with nothing selected; unlike the child loader, type
	 * 6 keeps it here.
	 */
	private void selectData_info(List<RetrieveInfoModel> listModel,
			String tabname, String selection) {
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor cursor = db.query(tabname, null, selection, null, null, null,
				null);
		while (cursor.moveToNext()) {
			RetrieveInfoModel rim = new RetrieveInfoModel();
			int id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String name = cursor.getString(cursor.getColumnIndex("area_name"));
			int isselected = cursor.getInt(cursor
					.getColumnIndex("isselected"));
			rim.setId(id);
			rim.setName(name);
			if (type != 20 && type != 21 && type != 19 && type != 0) {
				rim.setIsselected(isselected);
			} else {
				rim.setIsselected(0);
			}
			System.out.println("city:" + name);
			listModel.add(rim);
		}
		cursor.close();
		db.close();
		dh.close();

	}

	/**
	 * Loads one group's children into a new inner list, appends that list to listModel, and adds
	 * each child whose flag is 1 to xuanzhongCity. Types 0, 6, 19, 20 and 21 clear the stored
	 * flag.
	 */
	private void selectData_info(List<List<RetrieveInfoModel>> listModel,
			String tabname, String selection, int i) {
		List<RetrieveInfoModel> list = new ArrayList<RetrieveInfoModel>();
		List<View> view_list = new ArrayList<View>();
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor cursor = db.query(tabname, null, selection, null, null, null,
				null);
		// Stays true only if no child has flag 0, so it is also true for a group with no children.
		boolean flag = true;
		while (cursor.moveToNext()) {
			RetrieveInfoModel rim = new RetrieveInfoModel();
			int id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String name = cursor.getString(cursor.getColumnIndex("area_name"));
			int isselected = cursor.getInt(cursor
					.getColumnIndex("isselected"));
			rim.setId(id);
			rim.setName(name);
			if (type != 0 && type != 20 && type != 21 && type != 6
					&& type != 19) {
				rim.setIsselected(isselected);
			} else {
				rim.setIsselected(0);
			}
			if (rim.getIsselected() == 0) {
				flag = false;
			}
			if (rim.getIsselected() == 1) {
				xuanzhongCity.add(rim);
			}
			list.add(rim);
		}
		// For type <= 1, an id -1 entry goes last and is selected only when every real child is.
		// Example: children flagged 1,1 give it 1; 1,0 give it 0. A childless group gets a
		// selected id -1 entry. An empty view list is registered for the group as well.
		if (type <= 1) {
			RetrieveInfoModel rim = new RetrieveInfoModel();
			rim.setId(-1);
			rim.setName("全选");

			if (flag) {
				rim.setIsselected(1);
			} else {
				rim.setIsselected(0);
			}
			list.add(rim);
			childArrayView.add(view_list);
		}

		listModel.add(list);
		cursor.close();
		db.close();
		dh.close();
	}

	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		// The text onClick puts in front of the projectAddress field; on success the whole string
		// is parsed as JSON.
		result = getIntent().getStringExtra("result");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		nextpage = (TextView) findViewById(R.id.nextpage);
		titlename = (TextView) findViewById(R.id.titlename);
		text1 = (TextView) findViewById(R.id.text1);
		// Only types 19, 20 and 21 change the title and label; other types keep the layout's
		// texts.
		switch (type) {
		case 19:
			titlename.setText("项目所在地");
			text1.setText("项目地?");
			break;
		case 20:
			titlename.setText("项目所在地");
			text1.setText("项目地?");

			break;
		case 21:
			titlename.setText("家所在地");
			text1.setText("家所在地?");

			break;
		}
		cidyname = (RelativeLayout) findViewById(R.id.cidyname);
		cidyname.setOnClickListener(this);
		selectcity = (LinearLayout) findViewById(R.id.selectcity);
		nextpage.setOnClickListener(this);
		expandable = (ExpandableListView) findViewById(R.id.expandableListView);
		expandable.setGroupIndicator(null);

		ea = new ExpandableAdapter(this);
		expandable.setAdapter(ea);

		// Type 19 keeps the layout's text for the next button.
		if (type == 0 || type == 6 || type == 20 || type == 21) {
			nextpage.setText("保存");
		}
	}

	@Override
	public Request getInitialRequest() {
		// Returns null, so no request is tied to startup here; requests are launched from onClick.
		return null;
	}

	/**
	 * str holds the last preferences payload built in onClick, which onRequestSucess parses back.
	 */
	String str, result;

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Responses without this key are ignored.
		if (resultData.containsKey("bundle_preferences_result")) {
			System.out.println("偏好上传成功回调!");
			int result = resultData.getInt("result");

			if (result == 1) {
				Utils.messageInfo.isPreferences = 1;
				buttonflag = true;
				Gson datagson = new Gson();
				// str here is still the field, since the local array of the same name is declared
				// on the next line.
				RetrieveInfoBean rib = (RetrieveInfoBean) datagson.fromJson(
						str.toString(), RetrieveInfoBean.class);
				int i = 0;
				String[] str;
				str = rib.projectCycle.split(",");
				ContentValues contentValues = new ContentValues();
				contentValues.put("isselected", 1);
				ContentValues Values = new ContentValues();
				Values.put("isselected", 0);
				// Clears the flag on the dictionary rows of the fixed pid groups first, so only
				// the ids listed in the reply end up set.
				this.charu("t_dictionary", Values, "pid=126 or pid=127 or pid=109 or pid=108");
				// Each field is a comma-separated id list, and each id sets isselected 1 on its
				// t_dictionary row. Example: "3,8" updates rows id=3 and id=8.
				for (i = 0; i < str.length; i++) {
					charu("t_dictionary", contentValues, "id=" + str[i]);
				}
				str = rib.projectIndustry.split(",");
				for (i = 0; i < str.length; i++) {
					charu("t_dictionary", contentValues, "id=" + str[i]);
				}
				str = rib.projectAddress.split(",");
				for (i = 0; i < str.length; i++) {
					charu("t_dictionary", contentValues, "id=" + str[i]);
				}
				str = rib.model.split(",");
				for (i = 0; i < str.length; i++) {
					charu("t_dictionary", contentValues, "id=" + str[i]);
				}
				str = rib.station.split(",");
				for (i = 0; i < str.length; i++) {
					charu("t_dictionary", contentValues, "id=" + str[i]);
				}

				str = rib.projectAddress.split(",");
				// An empty where clause makes SQLiteDatabase.update touch every row, so all areas
				// are cleared before the chosen area_ids are set again.
				this.charu("t_areas", Values, "");
				for (i = 0; i < str.length; i++) {
					charu("t_areas", contentValues, "area_id=" + str[i]);
				}

				Intent intent = new Intent();
				// str now holds the split projectAddress ids, returned under "str" with result
				// code 1.
				intent.putExtra("str", str);
				this.setResult(1, intent);
				finish();
			} else {
				buttonflag = true;
			}
		}
	}

	@Override
	public void onRequestError(int error) {
		// Re-enables the upload button after a failed request.
		buttonflag = true;
	}

	@Override
	public int getContentViewId() {

		return R.layout.cityactivity;
	}

	/**
	 * Mode from the launch intent, defaulting to 0; onCreate sets it before anything reads it.
	 */
	int type = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cidyname:
			Intent intent = new Intent(this, CityDialogActivity.class);
			// Returns through onActivityResult, where only result code 1 is acted on.
			startActivityForResult(intent, 0);
			break;
		case R.id.nextpage:
			// Types 19 and 20 behave the same: only the first selected city is sent and returned,
			// under result code 20. The activity finishes right after launching the request,
			// without waiting for its reply.
			if (type == 19) {
				if (xuanzhongCity.size() > 0) {
					this.launchRequest(WooRequestFactory.updatePersonal(
							"projectAddress",
							"" + xuanzhongCity.get(0).getId()));
					Intent intents = new Intent();
					intents.putExtra("id", xuanzhongCity.get(0).getId());
					intents.putExtra("name", xuanzhongCity.get(0).getName());
					this.setResult(20, intents);
					finish();
				} else {
					Toast.makeText(this, "必须选择一个城市！", Toast.LENGTH_LONG).show();
				}
			} else if (type == 20) {
				if (xuanzhongCity.size() > 0) {
					this.launchRequest(WooRequestFactory.updatePersonal(
							"projectAddress",
							"" + xuanzhongCity.get(0).getId()));
					Intent intents = new Intent();
					intents.putExtra("id", xuanzhongCity.get(0).getId());
					intents.putExtra("name", xuanzhongCity.get(0).getName());
					this.setResult(20, intents);
					finish();
				} else {
					Toast.makeText(this, "必须选择一个城市！", Toast.LENGTH_LONG).show();
				}
			} else if (type == 21) {
				// Same as above, but sends homeAddress and returns result code 21.
				if (xuanzhongCity.size() > 0) {
					this.launchRequest(WooRequestFactory.updatePersonal(
							"homeAddress", "" + xuanzhongCity.get(0).getId()));
					Intent intents = new Intent();
					intents.putExtra("id", xuanzhongCity.get(0).getId());
					intents.putExtra("name", xuanzhongCity.get(0).getName());
					this.setResult(21, intents);
					finish();
				} else {
					Toast.makeText(this, "必须选择一个城市！", Toast.LENGTH_LONG).show();
				}
			} else if (type == 0) {
				// Type 0 never uploads; it returns a summary with result code 6. Example: selected
				// A(5) and B(7) give name A, num "等2个" and result "5,7". id -1 entries are left
				// out of the count but not out of result.
				Intent intent_type = new Intent();
				if (xuanzhongCity.size() > 0) {
					intent_type.putExtra("name", xuanzhongCity.get(0).getName());
					if (xuanzhongCity.size() > 1) {
						int size = xuanzhongCity.size();
						for (int i = 0; i < xuanzhongCity.size(); i++) {

							if (xuanzhongCity.get(i).getId() == -1) {
								size--;
							}
						}
						intent_type.putExtra("num", "等" + size + "个");
					} else {
						intent_type.putExtra("num", "");
					}
					intent_type.putExtra("result", resutData(intent_type, xuanzhongCity));
				} else {
					// With nothing selected, this returns the same all-areas reply as the back
					// key.
					intent_type.putExtra("name", "全部");
					intent_type.putExtra("num", "");
					intent_type.putExtra("result", "");
				}
				this.setResult(6, intent_type);
				finish();
			} else {
				if (xuanzhongCity.size() == 0) {
					Toast.makeText(this, "必须选择一个城市！", Toast.LENGTH_LONG).show();
				} else {
					// Builds the projectAddress field plus the closing brace. Example: ids 3 and 9
					// give "projectAddress":"3,9"} appended to result.
					String citystr = "\"projectAddress\":\"";

					for (int i = 0; i < xuanzhongCity.size(); i++) {
						String douhao = ",";
						if (i == xuanzhongCity.size() - 1) {
							douhao = "\"}";
						}
						citystr += xuanzhongCity.get(i).getId() + douhao;
					}
					str = result + citystr;
					System.out.println("str:" + str);
					// buttonflag blocks repeat uploads while one is in flight. Any response or
					// request error sets it back.
					if (buttonflag) {
						buttonflag = false;
						launchRequest(WooRequestFactory
								.getPreferencesRequest(str));
					}
				}
			}

			break;
		}

	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Back is consumed and finishes the activity; type 0 also returns the nothing-selected
		// reply, so its caller gets result code 6 either way. Other keys go to the superclass.
		boolean Flag = true;

		switch (KeyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (type == 0) {
				Intent intent_type = new Intent();
				intent_type.putExtra("name", "全部");
				intent_type.putExtra("num", "");
				intent_type.putExtra("result", "");
				this.setResult(6, intent_type);
				finish();
			} else {
				finish();
			}

			break;

		default:
			Flag = super.onKeyDown(KeyCode, event);
			break;
		}

		return Flag;
	}

	/**
	 * Opens, updates and closes the database on each call, so every update in the reply loops
	 * opens its own connection.
	 */
	public void charu(String tabname, ContentValues contentValues,
			String whereClause) {
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getWritableDatabase();
		db.update(tabname, contentValues, whereClause, null);
		db.close();
		dh.close();
	}

	/**
	 * Joins every id with commas, id -1 entries included. list must not be empty, since get(0)
	 * throws otherwise; the only caller checks this.
	 */
	public String resutData(Intent intent, List<RetrieveInfoModel> list) {
		String str = list.get(0).getId() + "";
		for (int i = 1; i < list.size(); i++) {
			str += "," + list.get(i).getId();
		}
		return str;
	}

	/**
	 * Rebuilds the chip strip from xuanzhongCity, newest first because the loop runs backwards,
	 * skipping id -1 entries. Called after every selection change so the strip matches the list.
	 */
	void addCityLayer() {
		selectcity.removeAllViews();
		if (xuanzhongCity.size() != 0) {
			for (int i = xuanzhongCity.size() - 1; i >= 0; i--) {
				if (xuanzhongCity.get(i).getId() != -1) {
					LayoutInflater inflater = LayoutInflater
							.from(CityActivity.this);
					View view = inflater
							.inflate(R.layout.textviewitem, null);
					String text = xuanzhongCity.get(i).getName();
					System.out.println("text:" + text);
					TextView textview = (TextView) view
							.findViewById(R.id.textview);
					textview.setBackgroundResource(R.drawable.weixuanzhong);
					textview.setText(text);
					selectcity.addView(view);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled, and only when delCity is non-empty. Models in every group
		// are matched by id, not by identity.
		switch (resultCode) {
		case 1:
			if (delCity.size() > 0) {
				for (int i = 0; i < childArray.size(); i++) {
					List<RetrieveInfoModel> rm = childArray.get(i);
					for (int j = 0; j < rm.size(); j++) {
						RetrieveInfoModel rim = rm.get(j);
						for (int k = 0; k < delCity.size(); k++) {
							if (rim.getId() == delCity.get(k).getId()) {
								rim.setIsselected(0);
							}
						}
					}
				}
				// A fresh list replaces the static one, so the next result starts with no pending
				// removals.
				delCity = new ArrayList<RetrieveInfoModel>();
				addCityLayer();
				ea.notifyDataSetChanged();
			}
			break;
		}
	}

	// 自定义扩展类
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ExpandableAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so each bind
			// runs addView again.
			View view = LayoutInflater.from(CityActivity.this).inflate(
					R.layout.cityviewitem, null);
			LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
			// childArrayView is empty unless type <= 1; then null is passed, and the click paths
			// that need a view list never run, since they require type <= 1 or an id -1 entry.
			if (childArrayView.size() == 0) {
				addView(linear,
						(List<RetrieveInfoModel>) getChild(groupPosition,
								childPosition), null);
			} else {
				addView(linear,
						(List<RetrieveInfoModel>) getChild(groupPosition,
								childPosition),
						(List<View>) childArrayView.get(groupPosition));
			}
			return view;
		}

		@Override
		public long getChildId(int groupPosition, int chilePosition) {
			return chilePosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Each group has exactly one child row, which shows all of the group's areas as
			// wrapped chips; that is why getChild returns the whole list.
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return childArray.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return groupArray.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(CityActivity.this).inflate(
					R.layout.provincesviewitem, null);
			TextView provincestext = (TextView) view
					.findViewById(R.id.provincestext);// 列表组名id
			// 给分组列表的文本控件赋值
			provincestext.setText((((RetrieveInfoModel) getGroup(groupPosition))
					.getName()));
			ImageView parentImageViw = (ImageView) view
					.findViewById(R.id.parentImageViw);// 列表组位图标id
			// The arrow drawable follows the expanded state.
			if (isExpanded) {
				parentImageViw.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				parentImageViw.setBackgroundResource(R.drawable.jiantouxia);
			}

			return view;
		}

		/**
		 * Builds one chip per model, sets its selected style and click handler, then wraps the
		 * chips into rows that fit the screen width.
		 */
		private void addView(LinearLayout layer,
				final List<RetrieveInfoModel> listrim,
				final List<View> list_view) {
			List<View> listtextview = new ArrayList<View>();
			for (int i = 0; i < listrim.size(); i++) {
				LayoutInflater mInflater = LayoutInflater
						.from(CityActivity.this);
				View view = mInflater.inflate(R.layout.textviewitem, null);
				String text = listrim.get(i).getName();
				final TextView textview = (TextView) view
						.findViewById(R.id.textview);
				if (list_view != null) {
					// Inserting at i keeps this bind's views at indexes 0..n-1, ahead of views
					// from earlier binds. Example: binding [a0,a1] and then [b0,b1] gives
					// [b0,b1,a0,a1], so list_view.get(k) is always the newest view for entry k.
					list_view.add(i, textview);
				}

				textview.setBackgroundResource(R.drawable.weixuanzhong);
				textview.setText(text);
				// The click handler reads the model back from this tag.
				textview.setTag(listrim.get(i));
				// The last entry's state is worked out again on every bind, for type <= 1.
				// Entries 1..size-2 are compared with entry 0. If they all match, the last entry
				// copies entry 0; if any differs, it is cleared. With only two entries, the inner
				// loop never runs, so the last entry simply copies the first.
				if (i == listrim.size() - 1 && type <= 1) {
					boolean flag = true;
					for (int j = 1; j < listrim.size() - 1; j++) {
						if (listrim.get(0).getIsselected() != listrim.get(j)
								.getIsselected()) {
							flag = false;
						}
					}
					if (flag) {
						if (listrim.get(0).getIsselected() == 1) {
							listrim.get(listrim.size() - 1).setIsselected(1);
						} else {
							listrim.get(listrim.size() - 1).setIsselected(0);
						}
					} else {
						listrim.get(listrim.size() - 1).setIsselected(0);
					}
				}
				if (listrim.get(i).getIsselected() == 0) {
					textview.setTextColor(Color.rgb(66, 66, 66));
					textview.setBackgroundResource(R.drawable.weixuanzhong);
				} else {
					textview.setTextColor(Color.rgb(255, 255, 255));
					textview.setBackgroundResource(R.drawable.xuanzhong);
				}
				textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						RetrieveInfoModel rm = (RetrieveInfoModel) tv.getTag();
						if (rm.getIsselected() == 0) {
							if (rm.getId() != -1) {
								boolean flag = true;
								// A model already in the list is neither restyled nor added again.
								if (!xuanzhongCity.contains(rm)) {
									// For type >= 19 only one city may be chosen: a new pick
									// clears every child's flag and replaces the list. The old
									// choice's chip is restyled when notifyDataSetChanged rebinds
									// the rows.
									if (xuanzhongCity.size() > 0
											&& type >= 19) {
										for (int i = 0; i < childArray.size(); i++) {
											for (int j = 0; j < childArray.get(
													i).size(); j++) {
												childArray.get(i).get(j)
														.setIsselected(0);
											}
										}
										xuanzhongCity = new ArrayList<RetrieveInfoModel>();
									}
									rm.setIsselected(1);
									tv.setTextColor(Color.rgb(255, 255, 255));
									tv.setBackgroundResource(R.drawable.xuanzhong);
									xuanzhongCity.add(rm);
									ea.notifyDataSetChanged();
								}
								// Once every real entry (all but the last) is selected, the
								// group's id -1 entry is selected and restyled as well.
								if (type <= 1) {
									for (int i = 0; i < listrim.size() - 1; i++) {
										if (listrim.get(i).getIsselected() == 0) {
											flag = false;
											break;
										}
									}
									if (flag) {
										listrim.get(listrim.size() - 1)
												.setIsselected(1);
										((TextView) list_view.get(listrim.size() - 1))
												.setTextColor(
														Color.rgb(255, 255, 255));
										list_view
												.get(listrim.size() - 1)
												.setBackgroundResource(
														R.drawable.xuanzhong);
									}
								}
							} else {
								// Tapping the unselected id -1 entry selects every entry of the
								// group, itself included, and adds any missing ones to
								// xuanzhongCity.
								for (int i = 0; i < listrim.size(); i++) {
									listrim.get(i).setIsselected(1);
									((TextView) list_view.get(i)).setTextColor(
											Color.rgb(255, 255, 255));
									list_view.get(i).setBackgroundResource(
											R.drawable.xuanzhong);
									if (!xuanzhongCity.contains(listrim.get(i))) {
										xuanzhongCity.add(listrim.get(i));
									}

								}
							}
							addCityLayer();
						} else {

							if (rm.getId() != -1) {
								boolean flag = true;
								rm.setIsselected(0);
								tv.setTextColor(Color.rgb(66, 66, 66));
								tv.setBackgroundResource(R.drawable.weixuanzhong);
								if (xuanzhongCity.contains(rm)) {
									xuanzhongCity.remove(rm);
								}

								// rm was just cleared, so this scan always finds a 0 and the id -1
								// entry is always cleared.
								if (type <= 1) {
									for (int i = 0; i < listrim.size(); i++) {
										if (listrim.get(i).getIsselected() == 0) {
											flag = false;
											break;
										}
									}
									if (!flag) {
										listrim.get(listrim.size() - 1)
												.setIsselected(0);
										((TextView) list_view.get(listrim.size() - 1))
												.setTextColor(
														Color.rgb(66, 66, 66));
										list_view
												.get(listrim.size() - 1)
												.setBackgroundResource(
														R.drawable.weixuanzhong);
									}
								}
							} else {
								// Tapping the selected id -1 entry clears the whole group and
								// removes its entries from xuanzhongCity.
								for (int i = 0; i < listrim.size(); i++) {
									listrim.get(i).setIsselected(0);
									((TextView) list_view.get(i)).setTextColor(
											Color.rgb(66, 66, 66));
									list_view.get(i).setBackgroundResource(
											R.drawable.weixuanzhong);
									if (xuanzhongCity.contains(listrim.get(i))) {
										xuanzhongCity.remove(listrim.get(i));
									}
								}
							}
							addCityLayer();
						}
					}
				});
				Paint paint = new Paint();
				paint.setTextSize(textview.getTextSize());
				// The view's tag now holds the chip width in pixels, the measured text width plus
				// 30dp, which the row wrapping below reads.
				view.setTag((int) paint.measureText((textview.getText()
						.toString()))
						+ Utils.dip2px(CityActivity.this, 30));
				listtextview.add(view);
			}
			LinearLayout llayout = null;
			// Row width limit: the screen width from MainActivity minus 20dp.
			int MaxWidth = MainActivity.widthPixels
					- Utils.dip2px(CityActivity.this, 20);
			int temporarywidth = 0;
			for (int j = 0; j != listtextview.size(); j++) {
				View view = listtextview.get(j);
				int tagwidth = (Integer) view.getTag();
				if (j == 0) {
					llayout = new LinearLayout(CityActivity.this);
				}
				System.out.println("textview:" + tagwidth + "temporarywidth:"
						+ temporarywidth + "MaxWidth:" + MaxWidth);
				// A chip joins the current row while the running width stays below the limit;
				// otherwise the row goes into layer and a new row starts with this chip. Example:
				// with a limit of 1000 and 300-wide chips, rows hold three, since 900+300 is not
				// below 1000. If the first chip alone reaches the limit, an empty first row is
				// added.
				if (tagwidth + temporarywidth < MaxWidth) {
					temporarywidth = temporarywidth + tagwidth;
					llayout.addView(view);
				} else {
					layer.addView(llayout);

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Rows after the first get a 15px top margin; setMargins takes pixels.
					layoutParams.setMargins(0, 15, 0, 0);
					llayout = new LinearLayout(CityActivity.this);
					llayout.setLayoutParams(layoutParams);
					temporarywidth = (Integer) view.getTag();
					llayout.addView(view);

				}
				// The last row is added only here, since the loop adds a row only when a chip
				// overflows it. An empty listrim adds nothing.
				if (j == listtextview.size() - 1) {
					layer.addView(llayout);
				}
			}
		}

	}

}
