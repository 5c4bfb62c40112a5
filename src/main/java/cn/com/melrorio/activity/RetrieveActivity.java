/*
 * Lets the user pick one or more values in four groups read from the local t_dictionary table (pid
 * 109, 108, 126 and 127), each shown as a wrapping grid of clickable tags. initView loads each
 * group with selectData_info, which appends a catch-all entry with id -1 at the end of the group.
 * addView then builds the tags, seeds the chosen lists from rows already flagged isselected, and
 * wires click handlers that keep the model flag, tag colours and chosen list in step. The listview
 * index of each group must equal its type minus one, which holds because initView calls addView in
 * type order 1 to 4. Next checks that every group has a choice, builds a JSON-like fragment of
 * chosen ids and opens CityActivity, and a result code of 1 from it is passed back up as 99.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.model.RetrieveInfoModel;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The four group lists, the tag views and the chosen lists are shared between addView's click
 * handlers and onClick; the handlers change them in place and onClick only reads the chosen lists.
 */
public class RetrieveActivity extends RequestActivity {

	protected Context context = this;
	LinearLayout linlayer;
	LinearLayout linlayer1;
	LinearLayout linlayer2;
	LinearLayout linlayer3;
	/**
	 * Each list holds the dictionary rows of one group followed by the catch-all entry, so its
	 * last index is the catch-all; the click handlers rely on that position.
	 */
	public List<RetrieveInfoModel> listproject;
	public List<RetrieveInfoModel> listindustry;
	public List<RetrieveInfoModel> listmodel;
	public List<RetrieveInfoModel> listjobs;

	/**
	 * One list of tag TextViews per group, appended by addView in call order: index 0 is type 1
	 * through index 3 for type 4, and inner positions match the positions in the group's model
	 * list.
	 */
	public List<List<TextView>> listview;
	TextView next;
	ImageView back;
	// 项目周期选中的
	List<RetrieveInfoModel> xuanzhongProject;
	/**
	 * Chosen models per group, with xuanzhongProject above. They are filled first from rows read
	 * as selected and then by clicks, with contains checks keeping out duplicates. onClick reads
	 * their ids in list order, which is insertion order, not display order.
	 */
	List<RetrieveInfoModel> xuanzhongIndustry;
	List<RetrieveInfoModel> xuanzhongModel;
	List<RetrieveInfoModel> xuanzhongJobs;

	RetrieveInfoBean retrieveinfo;
	LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up views by id, so it runs after super.onCreate.
		initView();
	}

	@Override
	public void onDestroy() {
		// 将Activity信息从栈中删除
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	/**
	 * Order matters here: the four model lists must be loaded before addView reads them, and
	 * addView must be called for types 1 to 4 in that order so that listview.get(type - 1) finds
	 * the right group.
	 */
	private void initView() {

		listview = new ArrayList<List<TextView>>();
		xuanzhongProject = new ArrayList<RetrieveInfoModel>();
		xuanzhongIndustry = new ArrayList<RetrieveInfoModel>();
		xuanzhongModel = new ArrayList<RetrieveInfoModel>();
		xuanzhongJobs = new ArrayList<RetrieveInfoModel>();
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		listproject = new ArrayList<RetrieveInfoModel>();// 项目周期
		listindustry = new ArrayList<RetrieveInfoModel>();// 行业
		listmodel = new ArrayList<RetrieveInfoModel>();// 模块
		listjobs = new ArrayList<RetrieveInfoModel>();// 岗位

		// Each pid picks one group from t_dictionary; the last argument picks the catch-all label
		// appended to it.
		selectData_info(listproject, "t_dictionary", "pid=109", 1);
		selectData_info(listindustry, "t_dictionary", "pid=108", 2);
		selectData_info(listmodel, "t_dictionary", "pid=126", 3);
		selectData_info(listjobs, "t_dictionary", "pid=127", 4);

		linlayer = (LinearLayout) findViewById(R.id.linlayer);
		addView(linlayer, listproject, 1);// 项目周期
		linlayer1 = (LinearLayout) findViewById(R.id.linlayer1);
		addView(linlayer1, listindustry, 2);// 行业
		linlayer2 = (LinearLayout) findViewById(R.id.linlayer2);
		addView(linlayer2, listmodel, 3);// 模块
		linlayer3 = (LinearLayout) findViewById(R.id.linlayer3);
		addView(linlayer3, listjobs, 4);// 岗位
	}

	/**
	 * Builds one tag per model and records the tag list in listview, then packs the tags into
	 * horizontal rows added to linlayer. type (1 to 4) chooses which chosen list to seed and which
	 * group the click handler updates.
	 */
	private void addView(LinearLayout linlayer, List<RetrieveInfoModel> info,
			final int type) {

		List<TextView> listText = new ArrayList<TextView>();
		List<View> listtextview = new ArrayList<View>();
		for (int i = 0; i < info.size(); i++) {

			mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.textviewitem, null);
			String text = info.get(i).getName();
			final TextView textview = (TextView) view
					.findViewById(R.id.textview);
			// The catch-all at the last index gets selectbg as its unselected background, while
			// the other tags get weixuanzhong.
			if (info.get(i).getIsselected() == 0)// 没选中才添加灰色 选中的不添加
			{
				textview.setTextColor(Color.rgb(66, 66, 66));
				if (i == info.size() - 1) {
					textview.setBackgroundResource(R.drawable.selectbg);
				} else {
					textview.setBackgroundResource(R.drawable.weixuanzhong);
				}
			} else {
				// Rows already flagged selected in the database start white on xuanzhong and go
				// into the matching chosen list, so Next can pass without any click.
				textview.setTextColor(Color.rgb(255, 255, 255));
				textview.setBackgroundResource(R.drawable.xuanzhong);

				switch (type) {
				case 1:
					xuanzhongProject.add(info.get(i));
					break;
				case 2:
					xuanzhongIndustry.add(info.get(i));
					break;
				case 3:
					xuanzhongModel.add(info.get(i));
					break;

				case 4:
					xuanzhongJobs.add(info.get(i));
					break;

				default:
					break;
				}
			}
			textview.setText(text);
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;
					// The tag set at the bottom of the loop holds the index i, which equals the
					// position in the group's model list and in listview.get(type - 1).
					int posion = (Integer) tv.getTag();
					int k;
					// Each case runs the same logic on its own group. Selecting the catch-all
					// selects every entry, and selecting any other entry selects just that one.
					// Deselecting the catch-all clears all entries, and deselecting any other
					// entry clears it and also the catch-all if it was chosen. Example with A, B
					// and the catch-all all chosen: tapping B leaves only A chosen.
					switch (type) {
					case 1:
						if (listproject.get(posion).getIsselected() == 0) {
							if (posion == listproject.size() - 1)// 说明点击的是最后一个tag
							{
								// Selecting the catch-all marks every entry, the catch-all
								// included, so its id -1 also ends up in the chosen list.
								for (k = 0; k < listproject.size(); k++) {
									listproject.get(k).setIsselected(1);
									TextView textView = listview.get(0).get(k);
									textView.setBackgroundResource(R.drawable.xuanzhong);
									textView.setTextColor(Color
											.rgb(255, 255, 255));
									if (!xuanzhongProject
											.contains(listproject.get(k))) {
										xuanzhongProject.add(listproject.get(k));
									}
								}
							} else {
								listproject.get(posion).setIsselected(1);
								tv.setTextColor(Color.rgb(255, 255, 255));
								tv.setBackgroundResource(R.drawable.xuanzhong);
								if (!xuanzhongProject
										.contains(listproject.get(posion))) {
									xuanzhongProject.add(listproject
											.get(posion));
								}
							}
						} else {
							if (posion == listproject.size() - 1)// 说明点击的是最后一个tag
							{
								// Deselecting the catch-all resets every entry, giving selectbg
								// back only to the last tag.
								for (k = 0; k < listproject.size(); k++) {
									listproject.get(k).setIsselected(0);
									TextView textView = listview.get(0).get(k);
									textView.setTextColor(Color.rgb(66, 66, 66));
									if (k == listproject.size() - 1) {
										textView.setBackgroundResource(R.drawable.selectbg);
									} else {
										textView.setBackgroundResource(R.drawable.weixuanzhong);
									}
									if (xuanzhongProject.contains(listproject
											.get(k))) {
										xuanzhongProject.remove(listproject
												.get(k));
									}
								}
							} else {
								listproject.get(posion).setIsselected(0);
								tv.setTextColor(Color.rgb(66, 66, 66));
								if (posion == listproject.size() - 1) {
									tv.setBackgroundResource(R.drawable.selectbg);
								} else {
									tv.setBackgroundResource(R.drawable.weixuanzhong);
								}
								if (xuanzhongProject.contains(listproject
										.get(posion))) {
									xuanzhongProject.remove(listproject
											.get(posion));
								}

								// Dropping one entry means the group is no longer fully chosen, so
								// the catch-all is unset as well.
								if (xuanzhongProject.contains(listproject
										.get(listproject.size() - 1))) {

									TextView textView = listview
											.get(0)
											.get(listview.get(0).size() - 1);
									listproject
											.get(listproject.size() - 1)
											.setIsselected(0);
									textView.setTextColor(Color.rgb(66, 66, 66));
									textView.setBackgroundResource(R.drawable.weixuanzhong);
									xuanzhongProject.remove(listproject
											.get(listproject.size() - 1));
								}
							}
						}
						break;
					case 2:
						// Same logic as case 1, on the industry group at listview index 1.
						if (listindustry.get(posion).getIsselected() == 0) {
							if (posion == listindustry.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listindustry.size(); k++) {
									listindustry.get(k).setIsselected(1);
									TextView textView = listview.get(1).get(k);
									textView.setBackgroundResource(R.drawable.xuanzhong);
									textView.setTextColor(Color
											.rgb(255, 255, 255));
									if (!xuanzhongIndustry
											.contains(listindustry.get(k))) {
										xuanzhongIndustry.add(listindustry
												.get(k));
									}
								}
							} else {
								listindustry.get(posion).setIsselected(1);
								tv.setTextColor(Color.rgb(255, 255, 255));
								tv.setBackgroundResource(R.drawable.xuanzhong);
								if (!xuanzhongIndustry.contains(listindustry
										.get(posion))) {
									xuanzhongIndustry
											.add(listindustry.get(posion));
								}
							}
						} else {
							if (posion == listindustry.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listindustry.size(); k++) {
									listindustry.get(k).setIsselected(0);
									TextView textView = listview.get(1).get(k);
									textView.setTextColor(Color.rgb(66, 66, 66));
									if (k == listindustry.size() - 1) {
										textView.setBackgroundResource(R.drawable.selectbg);
									} else {
										textView.setBackgroundResource(R.drawable.weixuanzhong);
									}
									if (xuanzhongIndustry.contains(listindustry
											.get(k))) {
										xuanzhongIndustry.remove(listindustry
												.get(k));
									}
								}
							} else {
								listindustry.get(posion).setIsselected(0);
								tv.setTextColor(Color.rgb(66, 66, 66));
								if (posion == listindustry.size() - 1) {
									tv.setBackgroundResource(R.drawable.selectbg);
								} else {
									tv.setBackgroundResource(R.drawable.weixuanzhong);
								}
								if (xuanzhongIndustry.contains(listindustry
										.get(posion))) {
									xuanzhongIndustry.remove(listindustry
											.get(posion));
								}

								if (xuanzhongIndustry.contains(listindustry
										.get(listindustry.size() - 1))) {

									TextView textView = listview
											.get(1)
											.get(listview.get(1).size() - 1);
									listindustry.get(listindustry.size() - 1)
											.setIsselected(0);
									textView.setTextColor(Color.rgb(66, 66, 66));
									textView.setBackgroundResource(R.drawable.weixuanzhong);
									xuanzhongIndustry
											.remove(listindustry.get(listindustry
													.size() - 1));
								}
							}
						}
						break;
					case 3:
						// Same logic as case 1, on the module group at listview index 2.
						if (listmodel.get(posion).getIsselected() == 0) {
							if (posion == listmodel.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listmodel.size(); k++) {
									listmodel.get(k).setIsselected(1);
									TextView textView = listview.get(2).get(k);
									textView.setBackgroundResource(R.drawable.xuanzhong);
									textView.setTextColor(Color
											.rgb(255, 255, 255));
									if (!xuanzhongModel.contains(listmodel
											.get(k))) {
										xuanzhongModel.add(listmodel.get(k));
									}
								}
							} else {
								listmodel.get(posion).setIsselected(1);
								tv.setTextColor(Color.rgb(255, 255, 255));
								tv.setBackgroundResource(R.drawable.xuanzhong);
								if (!xuanzhongModel
										.contains(listmodel.get(posion))) {
									xuanzhongModel.add(listmodel.get(posion));
								}
							}
						} else {
							if (posion == listmodel.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listmodel.size(); k++) {
									listmodel.get(k).setIsselected(0);
									TextView textView = listview.get(2).get(k);
									textView.setTextColor(Color.rgb(66, 66, 66));
									if (k == listmodel.size() - 1) {
										textView.setBackgroundResource(R.drawable.selectbg);
									} else {
										textView.setBackgroundResource(R.drawable.weixuanzhong);
									}
									if (xuanzhongModel.contains(listmodel
											.get(k))) {
										xuanzhongModel.remove(listmodel
												.get(k));
									}
								}
							} else {
								listmodel.get(posion).setIsselected(0);
								tv.setTextColor(Color.rgb(66, 66, 66));
								if (posion == listmodel.size() - 1) {
									tv.setBackgroundResource(R.drawable.selectbg);
								} else {
									tv.setBackgroundResource(R.drawable.weixuanzhong);
								}
								if (xuanzhongModel.contains(listmodel
										.get(posion))) {
									xuanzhongModel.remove(listmodel.get(posion));
								}

								if (xuanzhongModel.contains(listmodel
										.get(listmodel.size() - 1))) {

									TextView textView = listview
											.get(2)
											.get(listview.get(2).size() - 1);
									listmodel.get(listmodel.size() - 1)
											.setIsselected(0);
									textView.setTextColor(Color.rgb(66, 66, 66));
									textView.setBackgroundResource(R.drawable.weixuanzhong);
									xuanzhongModel
											.remove(listmodel.get(listmodel
													.size() - 1));
								}
							}
						}
						break;
					case 4:
						// Same logic as case 1, on the jobs group at listview index 3.
						if (listjobs.get(posion).getIsselected() == 0) {
							if (posion == listjobs.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listjobs.size(); k++) {
									listjobs.get(k).setIsselected(1);
									TextView textView = listview.get(3).get(k);
									textView.setBackgroundResource(R.drawable.xuanzhong);
									textView.setTextColor(Color
											.rgb(255, 255, 255));
									if (!xuanzhongJobs
											.contains(listjobs.get(k))) {
										xuanzhongJobs.add(listjobs.get(k));
									}
								}
							} else {
								listjobs.get(posion).setIsselected(1);
								tv.setTextColor(Color.rgb(255, 255, 255));
								tv.setBackgroundResource(R.drawable.xuanzhong);
								if (!xuanzhongJobs
										.contains(listjobs.get(posion))) {
									xuanzhongJobs.add(listjobs.get(posion));
								}
							}
						} else {
							if (posion == listjobs.size() - 1)// 说明点击的是最后一个tag
							{
								for (k = 0; k < listjobs.size(); k++) {
									listjobs.get(k).setIsselected(0);
									TextView textView = listview.get(3).get(k);
									textView.setTextColor(Color.rgb(66, 66, 66));
									if (k == listjobs.size() - 1) {
										textView.setBackgroundResource(R.drawable.selectbg);
									} else {
										textView.setBackgroundResource(R.drawable.weixuanzhong);
									}
									if (xuanzhongJobs.contains(listjobs.get(k))) {
										xuanzhongJobs.remove(listjobs.get(k));
									}
								}
							} else {
								listjobs.get(posion).setIsselected(0);
								tv.setTextColor(Color.rgb(66, 66, 66));
								if (posion == listjobs.size() - 1) {
									tv.setBackgroundResource(R.drawable.selectbg);
								} else {
									tv.setBackgroundResource(R.drawable.weixuanzhong);
								}
								if (xuanzhongJobs.contains(listjobs
										.get(posion))) {
									xuanzhongJobs.remove(listjobs.get(posion));
								}
								if (xuanzhongJobs.contains(listjobs
										.get(listjobs.size() - 1))) {
									TextView textView = listview
											.get(3)
											.get(listview.get(3).size() - 1);
									listjobs.get(listjobs.size() - 1)
											.setIsselected(0);
									textView.setTextColor(Color.rgb(66, 66, 66));
									textView.setBackgroundResource(R.drawable.weixuanzhong);
									xuanzhongJobs.remove(listjobs.get(listjobs
											.size() - 1));
								}
							}
						}
						break;

					default:
						break;
					}
				}
			});
			// Measures the label width at the tag's text size and stores it, plus
			// Utils.dip2px(this, 30), as the item view's tag; the packing loop below reads it
			// back.
			Paint paint = new Paint();
			paint.setTextSize(textview.getTextSize());
			// 设置view的符号长度
			view.setTag(new Integer((int) paint.measureText(textview.getText()
					.toString()) + Utils.dip2px(this, 30)));
			// The TextView tag holds the index and the outer view tag holds the width; the click
			// handler and the packing loop each cast one of them, so the two must not be swapped.
			textview.setTag(i);
			listText.add(textview);
			listtextview.add(view);
		}
		// Appended even when info is empty, which keeps the listview indices aligned with the
		// types.
		listview.add(listText);

		LinearLayout llayout = null;
		// Row width budget: MainActivity.widthPixels minus Utils.dip2px(this, 20).
		int MaxWidth = MainActivity.widthPixels - Utils.dip2px(this, 20);// 一行大长度
		int temporarywidth = 0;// 暂存长度
		for (int j = 0; j != listtextview.size(); j++) {
			View view = listtextview.get(j);
			int tagwidth = (Integer) view.getTag();// 每一项的实际宽度
			// The first row is created without layout params or margin; each later row gets a top
			// margin of 15.
			if (j == 0) {
				llayout = new LinearLayout(this);
			}
			System.out.println("textview:" + tagwidth + "temporarywidth:"
					+ temporarywidth + "MaxWidth:" + MaxWidth);
			// A tag joins the current row only if its width plus the row's running width plus 40
			// stays below the budget. Example with a budget of 1060 and tags of 300: running
			// widths go 300, 600, 900, then 300+900+40 = 1240 fails, so the fourth tag starts a
			// new row.
			if ((tagwidth + temporarywidth + 40) < MaxWidth) {// 如果暂存的宽度+下一条身份的宽度小于大宽度
				temporarywidth = temporarywidth + tagwidth;// 在将暂存宽度加上这条宽度
																	// 然后关联上
				llayout.addView(view);
			} else {// 大于大宽度跟暂存的宽度相加就将关联过的暂存的view加到布局中，并且新加入一行
				// The full row is attached before a fresh one starts; the tag that overflowed
				// becomes the first item of the new row, and its width restarts the running total.
				linlayer.addView(llayout);// 关联view
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 15, 0, 0);
				llayout = new LinearLayout(this);
				llayout.setLayoutParams(layoutParams);
				temporarywidth = (Integer) view.getTag();// 暂存宽度重置为当前这条的宽度
				llayout.addView(view);// 关联当前view
			}

			// The last row is attached here because no overflow follows it; with an empty list
			// this loop never runs and nothing is added.
			if (j == listtextview.size() - 1) {// 如果是到了最后一条
				linlayer.addView(llayout);// 关联view
			}
		}
	}

	/**
	 * Reads every row of tabname that matches selection, maps id, name_cn and isselected into
	 * models appended to listModel, then appends the catch-all for types 1 to 4. It opens its own
	 * helper and database, and closes the cursor, the database and the helper afterwards.
	 */
	private void selectData_info(List<RetrieveInfoModel> listModel,
			String tabname, String selection, int type) {
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor cursor = db.query(tabname, null, selection, null, null, null,
				null);
		while (cursor.moveToNext()) {
			RetrieveInfoModel rim = new RetrieveInfoModel();
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor
					.getString(cursor.getColumnIndex("name_cn"));
			int isselected = cursor
					.getInt(cursor.getColumnIndex("isselected"));

			rim.setId(id);
			rim.setName(name);
			rim.setIsselected(isselected);

			listModel.add(rim);
		}

		// The catch-all label differs per group; type must match the type later passed to addView
		// for the same list.
		switch (type) {
		case 1:
			addlastInfo(listModel, "有活就干");
			break;
		case 2:
			addlastInfo(listModel, "哪行都行");
			break;
		case 3:
			addlastInfo(listModel, "啥都能整");
			break;
		case 4:
			addlastInfo(listModel, "放哪都成");
			break;

		default:
			break;
		}

		cursor.close();
		db.close();
		dh.close();
	}

	/**
	 * Adds the catch-all with id -1, marked selected only when every row already read is selected.
	 * Example: rows flagged 1,1,0 give an unselected catch-all and rows 1,1 give a selected one.
	 * An empty list also leaves flag true, so the catch-all starts selected.
	 */
	private void addlastInfo(List<RetrieveInfoModel> listModel, String name) {
		boolean flag = true;
		for (int i = 0; i < listModel.size(); i++) {
			if (listModel.get(i).getIsselected() == 0) {
				flag = false;
			}
		}

		RetrieveInfoModel rim = new RetrieveInfoModel();
		rim.setId(-1);
		rim.setName(name);
		if (flag) {
			rim.setIsselected(1);
		} else {
			rim.setIsselected(0);// 设置为未选中
		}
		listModel.add(rim);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(int resultCode) {
	}

	@Override
	public int getContentViewId() {
		// This layout must contain next, back and linlayer to linlayer3, all of which initView
		// looks up.
		return R.layout.retrieve_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// Each group must have at least one chosen entry; the first empty group shows a toast
			// naming it and stops the handler.
			if (xuanzhongProject.size() == 0) {
				Toast.makeText(this, "必须选择一个周期！", Toast.LENGTH_LONG).show();
				return;
			}

			if (xuanzhongIndustry.size() == 0) {
				Toast.makeText(this, "必须选择一个行业！", Toast.LENGTH_LONG).show();
				return;
			}
			if (xuanzhongModel.size() == 0) {
				Toast.makeText(this, "必须选择一个模块！", Toast.LENGTH_LONG).show();
				return;
			}

			if (xuanzhongJobs.size() == 0) {
				Toast.makeText(this, "必须选择一个岗位！", Toast.LENGTH_LONG).show();
				return;
			}

			// Each segment starts as a quoted key, then gets the chosen ids joined by commas, with
			// a closing quote and comma after the last. Example: project ids 3 and 5 give
			// "projectCycle":"3,5", and str is an opening brace followed by the four segments in
			// this order.
			String Project = "\"projectCycle\":\"";
			String Industry = "\"projectIndustry\":\"";
			String Model = "\"model\":\"";
			String Jobs = "\"station\":\"";

			int i;
			for (i = 0; i < xuanzhongProject.size(); i++) {
				String douhao = ",";
				if (i == xuanzhongProject.size() - 1) {
					douhao = "\",";
				}
				Project = Project + xuanzhongProject.get(i).getId() + douhao;
			}

			for (i = 0; i < xuanzhongIndustry.size(); i++) {
				String douhao = ",";
				if (i == xuanzhongIndustry.size() - 1) {
					douhao = "\",";
				}
				Industry = Industry + xuanzhongIndustry.get(i).getId() + douhao;
			}

			for (i = 0; i < xuanzhongModel.size(); i++) {
				String douhao = ",";
				if (i == xuanzhongModel.size() - 1) {
					douhao = "\",";
				}
				Model = Model + xuanzhongModel.get(i).getId() + douhao;
			}

			for (i = 0; i < xuanzhongJobs.size(); i++) {
				String douhao = ",";
				if (i == xuanzhongJobs.size() - 1) {
					douhao = "\",";
				}
				Jobs = Jobs + xuanzhongJobs.get(i).getId() + douhao;
			}

			String str = "{" + Project + Industry + Model + Jobs;
			System.out.println("str:" + str);
			// The fragment goes to CityActivity under the extra result, with type 1; request code
			// 0 is not checked when the result comes back.
			Intent intent = new Intent(this, CityActivity.class);
			intent.putExtra("result", str);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	// 返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is acted on: the returned Intent is passed to this activity's caller
		// with result code 99 and the screen closes. Any other code, including a cancel, leaves
		// the user on this screen.
		switch (resultCode) {
		case 1:
			setResult(99, data);
			finish();
			break;
		default:
			break;
		}
	}

}
