/*
 * Shows a screen of selectable tags read from the local t_dictionary table and returns the picked
 * entries to the calling activity. initView reads the intent extras and fills eight dictionary
 * lists through selectData_info, marking rows whose ids came in through idstr. It then lays out
 * only the list chosen by type with addView, which wraps the tags into rows by their measured
 * width. Each tap flips a model's isselected flag, recolours the tag and keeps the matching
 * selected list in step. The finish button turns that selected list into result extras and, for
 * types 2 and 6 with isflag set, also launches an updatePersonal request.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.model.RetrieveInfoModel;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Each activity instance serves one dictionary kind, picked by the type extra. It is its own click
 * listener for the back and finish views, and each tag gets its own anonymous listener.
 */
public class RetrieveItemActivity extends RequestActivity {
	protected Context context = this;
	/**
	 * Every list below is filled by selectData_info on each initView, whatever the type, but only
	 * the list matching type is shown and edited.
	 */
	public List<RetrieveInfoModel> listproject;// 项目周期数据
	public List<RetrieveInfoModel> listindustry;// 行业领域数据
	public List<RetrieveInfoModel> listmodel;// 负责模块数据
	public List<RetrieveInfoModel> listjobs;// 负责岗位数据
	public List<RetrieveInfoModel> listxingzhi;// 项目性质
	public List<RetrieveInfoModel> projectStatus;// 项目状态
	public List<RetrieveInfoModel> listxuewei;// 学位
	public List<RetrieveInfoModel> liststatuzhize; // 岗位职责
	int type = 0; // 1项目周期,2行业领域,3负责模块,4选择岗位,5项目性质,6项目状态,7学位,8岗位职责
	int itemtype = 0;// 与type相同时只返回第一个选中项的name和id
	/**
	 * Holds one TextView list per addView call. initView calls addView once, so index 0 is always
	 * the current screen's tags, in the same order as the shown model list.
	 */
	public List<List<TextView>> listview;
	LinearLayout linlayer, linlayer1, linlayer2, linlayer3;
	ImageView back;// 返回
	/**
	 * These five selected lists are static, so other classes can read them after this screen
	 * finishes. Each is replaced with a new empty list in initView before any rows are loaded.
	 */
	public static List<RetrieveInfoModel> xuanzhongProject;// 选中的数据
	public static List<RetrieveInfoModel> xuanzhongIndustry;// 选中的数据
	public static List<RetrieveInfoModel> xuanzhongModel;// 选中的数据
	public static List<RetrieveInfoModel> xuanzhongJobs;// 选中的数据
	/**
	 * These three selected lists are per instance, unlike the static ones above, and are read only
	 * by this activity's onClick.
	 */
	public List<RetrieveInfoModel> xuanzhongliststatuzhize; // 选中的岗位职责
	public List<RetrieveInfoModel> xuanzhonglistxuewei;// 选中的学位
	public List<RetrieveInfoModel> xuanzhongprojectStatus;// 项目状态
	public static List<RetrieveInfoModel> xuanzhongxingzhi;// 选中的数据
	TextView wancheng, title, titlename;
	int position = 0;
	/**
	 * When true, the caller passed preselected ids in idstr, and the finish button for types 2 and
	 * 6 also sends an updatePersonal request.
	 */
	boolean isflag;
	String idstr = "";// 穿过来的id
	RetrieveInfoBean retrieveinfo;
	/**
	 * Single-select switch for types 2, 3, 4, 5, 7 and 8. Type 6 always acts as single-select and
	 * type 1 never does.
	 */
	boolean isdanxuan = false;

	/**
	 * No request is made when the screen opens. Requests are sent only from onClick, for types 2
	 * and 6 with isflag set.
	 */
	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView looks up views by id, so it runs after super.onCreate.
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Responses to the updatePersonal requests are not handled by this activity.
	 */
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(int errorCode) {

	}

	@Override
	public void onDestroy() {
		// Takes this activity off the stack kept by ActivityStackControlUtil before the base
		// teardown runs.
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		// Every setting comes from the launching intent. A missing int extra gives 0 and a missing
		// boolean gives false; a type of 0 matches no case below.
		isdanxuan = getIntent().getBooleanExtra("isdanxuan", false);
		type = getIntent().getIntExtra("type", 0);
		itemtype = getIntent().getIntExtra("itemtype", 0);
		isflag = getIntent().getBooleanExtra("isflag", false);
		idstr = getIntent().getStringExtra("idstr");
		System.out.println("idstr:" + idstr);
		// Splits the passed ids into idlist. For example, "3,7" becomes {"3","7"}, while "5" has
		// no comma and is written into slot 0 of the default one-slot array. An empty idstr leaves
		// idlist as {""}, which selectData_info takes to mean nothing is preselected.
		if (isflag) {
			if (!idstr.equals("")) {
				if (idstr.contains(",")) {
					idlist = idstr.split(",");
				} else {
					idlist[0] = idstr;
				}
			}
		}

		System.out.println("idlist[0]:" + idlist[0]);
		listview = new ArrayList<List<TextView>>();
		// The selected lists must be fresh before the selectData_info calls below, because those
		// calls add the preselected rows to them.
		xuanzhongProject = new ArrayList<RetrieveInfoModel>();
		xuanzhongIndustry = new ArrayList<RetrieveInfoModel>();
		xuanzhongModel = new ArrayList<RetrieveInfoModel>();
		xuanzhongJobs = new ArrayList<RetrieveInfoModel>();
		xuanzhongxingzhi = new ArrayList<RetrieveInfoModel>();
		xuanzhongprojectStatus = new ArrayList<RetrieveInfoModel>();
		xuanzhonglistxuewei = new ArrayList<RetrieveInfoModel>();
		xuanzhongliststatuzhize = new ArrayList<RetrieveInfoModel>();
		back = (ImageView) findViewById(R.id.myback);
		// Both views share this activity's onClick, which tells them apart by view id.
		back.setOnClickListener(this);

		wancheng = (TextView) findViewById(R.id.wancheng);
		wancheng.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		titlename = (TextView) findViewById(R.id.titlename);

		listproject = new ArrayList<RetrieveInfoModel>();
		listindustry = new ArrayList<RetrieveInfoModel>();
		listmodel = new ArrayList<RetrieveInfoModel>();
		listjobs = new ArrayList<RetrieveInfoModel>();
		listxingzhi = new ArrayList<RetrieveInfoModel>();
		projectStatus = new ArrayList<RetrieveInfoModel>();
		listxuewei = new ArrayList<RetrieveInfoModel>();
		liststatuzhize = new ArrayList<RetrieveInfoModel>();
		// Each call reads the rows of one parent id from t_dictionary into the given list. All
		// eight calls run on every open, and each opens and closes its own database connection.
		selectData_info(listproject, "t_dictionary", "pid=" + 109);// 选择周期
		selectData_info(listindustry, "t_dictionary", "pid=" + 108);// 行业领域
		selectData_info(listmodel, "t_dictionary", "pid=" + 126);// 负责模块
		selectData_info(listjobs, "t_dictionary", "pid=" + 127);// 负责岗位
		selectData_info(listxingzhi, "t_dictionary", "pid=" + 10924);// 项目性质
		selectData_info(projectStatus, "t_dictionary", "pid=" + 10995);// 项目状态
		selectData_info(listxuewei, "t_dictionary", "pid=" + 13220);// 学位
		selectData_info(liststatuzhize, "t_dictionary", "pid=" + 10962);// 岗位职责

		// Read from the intent but not used again in this class.
		position = getIntent().getIntExtra("position", 0);

		linlayer = (LinearLayout) findViewById(R.id.linlayer);
		// Sets the heading texts and builds the tag rows for the chosen type only, passing in the
		// matching selected list. Any other type leaves the container empty.
		switch (type) {
		case 1:
			title.setText("选择周期");
			titlename.setText("请选择选择周期");
			addView(linlayer, listproject, type, xuanzhongProject);
			break;
		case 2:
			title.setText("行业领域");
			titlename.setText("请选择行业");
			addView(linlayer, listindustry, type, xuanzhongIndustry);
			break;
		case 3:
			title.setText("负责模块");
			titlename.setText("您负责的模块");
			addView(linlayer, listmodel, type, xuanzhongModel);
			break;
		case 4:
			title.setText("选择岗位");
			titlename.setText("请选择岗位");
			addView(linlayer, listjobs, type, xuanzhongJobs);
			break;
		case 5:
			title.setText("项目性质");
			titlename.setText("请选择项目性质");
			addView(linlayer, listxingzhi, type, xuanzhongxingzhi);
			break;
		case 6:
			title.setText("目前状态");
			titlename.setText("请选择当前状态");
			addView(linlayer, projectStatus, type, xuanzhongprojectStatus);
			break;
		case 7:
			title.setText("学位");
			titlename.setText("请选择学位");
			System.out.println("listxuewei.size():" + listxuewei.size());
			addView(linlayer, listxuewei, type, xuanzhonglistxuewei);
			break;
		case 8:
			title.setText("选择岗位职责");
			titlename.setText("请选岗位职责");
			addView(linlayer, liststatuzhize, type, xuanzhongliststatuzhize);
			break;
		}
	}

	/**
	 * Defaults to one empty string so that idlist[0] can be read even when no ids were passed.
	 */
	String[] idlist = new String[] { "" };

	/**
	 * Works in two passes. The first inflates a tag for each model, colours it from isselected,
	 * wires its click handler and stores its measured width. The second packs the tags into
	 * horizontal LinearLayouts that are added to layer one row at a time. An empty listrim adds an
	 * empty entry to listview and no rows.
	 */
	private void addView(LinearLayout layer, List<RetrieveInfoModel> listrim,
			final int type, final List<RetrieveInfoModel> selectrim) {
		List<TextView> listText = new ArrayList<TextView>();
		TextView textview;
		List<View> listtextview = new ArrayList<View>(); // 放view容器
		for (int i = 0; i < listrim.size(); i++) {

			// 加载一个个的textview控件到动态布局上
			mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.textviewitem, null);
			String text = listrim.get(i).getName();
			textview = (TextView) view.findViewById(R.id.textview);
			// Rows marked by selectData_info start with the selected look: white text on the
			// xuanzhong background. All other rows get grey text on weixuanzhong.
			if (listrim.get(i).getIsselected() == 0) {
				textview.setTextColor(Color.rgb(66, 66, 66));
				textview.setBackgroundResource(R.drawable.weixuanzhong);
			} else {
				textview.setTextColor(Color.rgb(255, 255, 255));
				textview.setBackgroundResource(R.drawable.xuanzhong);
			}
			textview.setText(text);

			// The tag's own tag holds its index i, set below, so the handler can find its model
			// without closing over the loop variable.
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;

					int posion = (Integer) tv.getTag();
					// Switches on the type parameter, which addView receives as the same value as
					// the field.
					switch (type) {
					// Type 1 has no single-select branch, so any number of periods can stay
					// selected even when isdanxuan is set.
					case 1:
						if (listproject.get(posion).getIsselected() == 0) {
							listproject.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							// The contains check keeps a model from appearing twice in the
							// selected list. The same pattern holds for every type below.
							if (!xuanzhongProject.contains(listproject
									.get(posion)))
								xuanzhongProject.add(listproject.get(posion));
						} else {
							listproject.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongProject.contains(listproject
									.get(posion)))
								xuanzhongProject.remove(listproject.get(posion));
						}
						break;
					case 2:
						if (listindustry.get(posion).getIsselected() == 0) {
							// In single-select mode, every model and every tag in listview.get(0)
							// is reset to unselected before the tapped one is marked.
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < listindustry.size(); i++) {
									listindustry.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								// A new list is assigned rather than clearing the old one. Any
								// reference taken to the previous list keeps its old content.
								xuanzhongIndustry = new ArrayList<RetrieveInfoModel>();
							}
							listindustry.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongIndustry.contains(listindustry
									.get(posion)))
								xuanzhongIndustry.add(listindustry.get(posion));
						} else {
							listindustry.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongIndustry.contains(listindustry
									.get(posion)))
								xuanzhongIndustry.remove(listindustry
										.get(posion));
						}
						break;
					case 3:
						if (listmodel.get(posion).getIsselected() == 0) {
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < listmodel.size(); i++) {
									listmodel.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								xuanzhongModel = new ArrayList<RetrieveInfoModel>();
							}
							listmodel.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongModel.contains(listmodel.get(posion)))
								xuanzhongModel.add(listmodel.get(posion));
						} else {
							listmodel.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongModel.contains(listmodel.get(posion)))
								xuanzhongModel.remove(listmodel.get(posion));
						}
						break;
					case 4:
						if (listjobs.get(posion).getIsselected() == 0) {
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < listjobs.size(); i++) {
									listjobs.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								xuanzhongJobs = new ArrayList<RetrieveInfoModel>();
							}
							listjobs.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongJobs.contains(listjobs.get(posion)))
								xuanzhongJobs.add(listjobs.get(posion));
						} else {
							listjobs.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongJobs.contains(listjobs.get(posion)))
								xuanzhongJobs.remove(listjobs.get(posion));
						}
						break;
					case 5:
						if (listxingzhi.get(posion).getIsselected() == 0) {
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < listxingzhi.size(); i++) {
									listxingzhi.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								xuanzhongxingzhi = new ArrayList<RetrieveInfoModel>();
							}
							listxingzhi.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongxingzhi
									.contains(listxingzhi.get(posion)))
								xuanzhongxingzhi.add(listxingzhi.get(posion));
						} else {
							listxingzhi.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongxingzhi.contains(listxingzhi
									.get(posion)))
								xuanzhongxingzhi
										.remove(listxingzhi.get(posion));
						}
						break;
					case 6:
						// Project status is reset to a single choice on every new selection,
						// whatever isdanxuan says.
						if (projectStatus.get(posion).getIsselected() == 0) {
							System.out.println("xuanzhongprojectStatus:"
									+ xuanzhongprojectStatus.size());
							// 项目状态总是单选，其他的全部设置为未选中状态
							for (int i = 0; i < projectStatus.size(); i++) {
								projectStatus.get(i).setIsselected(0);
								listview.get(0).get(i)
										.setTextColor(Color.rgb(66, 66, 66));
								listview.get(0).get(i)
										.setBackgroundResource(
												R.drawable.weixuanzhong);
							}
							xuanzhongprojectStatus = new ArrayList<RetrieveInfoModel>();
							projectStatus.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongprojectStatus
									.contains(projectStatus.get(posion)))
								xuanzhongprojectStatus.add(projectStatus
										.get(posion));
						} else {
							// Tapping the selected status again deselects it, so the screen can
							// finish with no status chosen.
							projectStatus.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongprojectStatus
									.contains(projectStatus.get(posion)))
								xuanzhongprojectStatus.remove(projectStatus
										.get(posion));
						}
						break;
					case 7:
						if (listxuewei.get(posion).getIsselected() == 0) {
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < listxuewei.size(); i++) {
									listxuewei.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								xuanzhonglistxuewei = new ArrayList<RetrieveInfoModel>();
							}
							listxuewei.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhonglistxuewei
									.contains(listxuewei.get(posion)))
								xuanzhonglistxuewei.add(listxuewei.get(posion));
						} else {
							listxuewei.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhonglistxuewei
									.contains(listxuewei.get(posion)))
								xuanzhonglistxuewei.remove(listxuewei
										.get(posion));
						}
						break;
					case 8:
						if (liststatuzhize.get(posion).getIsselected() == 0) {
							if (isdanxuan) {
								// 这里需要逻辑判断，当需要单选的时候，其他的全部设置为未选中状态
								for (int i = 0; i < liststatuzhize.size(); i++) {
									liststatuzhize.get(i).setIsselected(0);
									listview.get(0).get(i)
											.setTextColor(Color.rgb(66, 66, 66));
									listview.get(0).get(i)
											.setBackgroundResource(
													R.drawable.weixuanzhong);
								}
								xuanzhongliststatuzhize = new ArrayList<RetrieveInfoModel>();
							}
							liststatuzhize.get(posion).setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							tv.setBackgroundResource(R.drawable.xuanzhong);
							if (!xuanzhongliststatuzhize
									.contains(liststatuzhize.get(posion)))
								xuanzhongliststatuzhize.add(liststatuzhize
										.get(posion));
						} else {
							liststatuzhize.get(posion).setIsselected(0);
							tv.setTextColor(Color.rgb(66, 66, 66));
							tv.setBackgroundResource(R.drawable.weixuanzhong);
							if (xuanzhongliststatuzhize
									.contains(liststatuzhize.get(posion)))
								xuanzhongliststatuzhize.remove(liststatuzhize
										.get(posion));
						}
						break;
					}
				}
			});

			// 计算控件的宽度
			Paint paint = new Paint();
			paint.setTextSize(textview.getTextSize());
			view.setTag((int) paint.measureText(textview.getText().toString())
					+ Utils.dip2px(this, 30));
			// This index is what the click handler reads back as posion.
			textview.setTag(i);
			listText.add(textview);
			listtextview.add(view);
		}

		// Added only after all tags exist, so the single-select loops can reach every tag through
		// listview.get(0).
		listview.add(listText);

		LinearLayout llayout = null;
		// The available row width is the screen width kept in MainActivity minus 20dp.
		int MaxWidth = MainActivity.widthPixels - Utils.dip2px(this, 20);
		int temporarywidth = 0; // 临时宽度
		for (int j = 0; j != listtextview.size(); j++) {
			View view = listtextview.get(j);
			int tagwidth = (Integer) view.getTag();
			if (j == 0) {
				llayout = new LinearLayout(this);
			}

			System.out.println("textview:" + tagwidth + "temporarywidth:"
					+ temporarywidth + "MaxWidth:" + MaxWidth);
			// A tag joins the current row while its width plus the row's running width plus 40
			// stays below MaxWidth. For example, with MaxWidth 1040 and widths 300, 300 and 400,
			// the first two fit (340 < 1040, then 640 < 1040, running width 600). The third gives
			// 1040, which is not below 1040, so it starts a new row.
			if ((tagwidth + temporarywidth + 40 < MaxWidth)) {
				temporarywidth += tagwidth;
				llayout.addView(view);
			} else {
				// The full row is added first, and the new row gets a 15px top margin. The first
				// row is created at j == 0 without these params, so it has no margin.
				layer.addView(llayout);
				// 底部需要加数据的时候先1.加到llayout,2.然后llayout加到区域中
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 15, 0, 0);
				llayout = new LinearLayout(this);
				llayout.setLayoutParams(layoutParams);
				// The running width restarts at this tag's width because it is the first tag in
				// the new row.
				temporarywidth = (Integer) view.getTag(); // 临时宽度件等于每个textview的宽度
				llayout.addView(view);
			}
			// The last row is never closed by the overflow branch, so it is added here once the
			// final tag is placed.
			if (j == listtextview.size() - 1) {
				layer.addView(llayout);
			}
		}

	}

	/**
	 * 
	 * 从表里面提取相应数据
	 * 
	 * @param listModel
	 *            放到对应的listModel里面
	 * @param tabname
	 *            表名
	 * @param where
	 *            筛选条件
	 */
	private void selectData_info(List<RetrieveInfoModel> listModel,
			String tabname, String where) {
		// Each call opens its own helper and readable database and closes them at the end, so no
		// connection stays open between the eight loads.
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();

		// Selects all columns, filtering by the where text built by the caller, such as "pid=109".
		// No selection arguments are bound.
		Cursor cursor = db
				.query(tabname, null, where, null, null, null, null);

		while (cursor.moveToNext()) {
			RetrieveInfoModel rim = new RetrieveInfoModel();
			// Only the id and name_cn columns are read. Each row becomes a model that starts
			// unselected.
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name_cn"));
			rim.setId(id);
			rim.setName(name);
			rim.setIsselected(0);

			// When isflag is set and ids were passed, a row whose id appears in idlist is marked
			// selected. It is also added to the selected list that matches type. Every id in
			// idlist must parse as an int, or
			// Integer.parseInt throws.
			if (isflag && idlist.length > 0 && !idlist[0].equals("")) {
				for (int i = 0; i < idlist.length; i++) {
					if (id == Integer.parseInt(idlist[i])) {
						rim.setIsselected(1);
						switch (type) {
						case 2:
							xuanzhongIndustry.add(rim);
							break;
						case 3:
							xuanzhongModel.add(rim);
							break;
						case 4:
							xuanzhongJobs.add(rim);
							break;
						case 6:
							xuanzhongprojectStatus.add(rim);
							break;
						case 8:
							xuanzhongliststatuzhize.add(rim);
							break;
						case 1:
							xuanzhongProject.add(rim);
							break;
						case 5:
							xuanzhongxingzhi.add(rim);
							break;
						case 7:
							xuanzhonglistxuewei.add(rim);
							break;
						}
					}
				}
			} else {
				rim.setIsselected(0);
			}
			// Every row is added, whether or not it matched a passed id, so the list keeps the
			// table's query order.
			listModel.add(rim);
		}
		if (type == 7) {
			System.out.println("7777listModel.size():" + listModel.size());
		}

		// The cursor is closed before its database, and the database before its helper.
		cursor.close();
		db.close();
		dh.close();
	}

	LayoutInflater mInflater;

	@Override
	public int getContentViewId() {
		return R.layout.retrieveitem_layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back view returns result code 0 with empty name, num and result extras, whatever the
		// type.
		case R.id.myback:
			Intent intent = new Intent();
			intent.putExtra("name", "");
			intent.putExtra("num", "");
			intent.putExtra("result", "");
			setResult(0, intent);
			finish();
			break;
		// Result extras follow one of two shapes. When itemtype equals type, only the first
		// selection's name and id are returned, with an id of 0 when nothing is chosen. Otherwise
		// name holds the first selection's name, num holds a count suffix, and result holds the
		// comma-joined ids.
		case R.id.wancheng:
			// 判断界面有没有选中，如果都没有选中，那么这个标题赋值为“全部”
			intent = new Intent();
			switch (type) {
			case 1:// 项目周期

				// For example, three selected periods give the first one's name, num "等3个" and
				// result ids such as "12,15,30". With one selection, num is empty. With none, name
				// becomes "全部".
				if (xuanzhongProject.size() > 0) {
					intent.putExtra("name", xuanzhongProject.get(0).getName());
					if (xuanzhongProject.size() > 1) {
						intent.putExtra("num", "等" + xuanzhongProject.size()
								+ "个");
					} else {
						intent.putExtra("num", "");
					}
					intent.putExtra("result", resutData(intent, xuanzhongProject));
				} else {
					intent.putExtra("name", "全部");
					intent.putExtra("num", "");
					intent.putExtra("result", "");
				}
				break;
			case 2:// 行业领域
				if (itemtype == 2) {
					if (xuanzhongIndustry.size() > 0) {
						intent.putExtra("name",
								xuanzhongIndustry.get(0).getName());
						intent.putExtra("id", xuanzhongIndustry.get(0).getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}

				} else {
					// With isflag, the comma-joined ids also go into value and are sent by
					// launchRequest as the new industry setting. An empty selection sends an empty
					// value.
					if (isflag) {
						String value = "";
						if (xuanzhongIndustry.size() > 0) {
							intent.putExtra("name",
									xuanzhongIndustry.get(0).getName());
							value += xuanzhongIndustry.get(0).getId();
							if (xuanzhongIndustry.size() > 1) {
								intent.putExtra("num", "等"
										+ xuanzhongIndustry.size() + "个");
								for (int i = 1; i < xuanzhongIndustry.size(); i++) {
									value += "," + xuanzhongIndustry.get(i).getId();
								}
								
							} else {
								intent.putExtra("num", "");
							}
							intent.putExtra("value", value);
							intent.putExtra("result",
									resutData(intent, xuanzhongIndustry));
						} else {
							intent.putExtra("name", "");
							intent.putExtra("num", "");
							intent.putExtra("value", value);
						}
						launchRequest(WooRequestFactory.updatePersonal("industry", value));
					} else {
						// Without isflag, no request is sent; an empty selection reports "全部", as
						// for the other filter types.
						if (xuanzhongIndustry.size() > 0) {
							intent.putExtra("name",
									xuanzhongIndustry.get(0).getName());
							if (xuanzhongIndustry.size() > 1) {
								intent.putExtra("num", "等"
										+ xuanzhongIndustry.size() + "个");
							} else {
								intent.putExtra("num", "");
							}
							intent.putExtra("result",
									resutData(intent, xuanzhongIndustry));
						} else {
							intent.putExtra("name", "全部");
							intent.putExtra("num", "");
							intent.putExtra("result", "");
						}
					}

				}
				break;
			case 3:
				if (itemtype == 3) {
					if (xuanzhongModel.size() > 0) {
						intent.putExtra("name", xuanzhongModel.get(0).getName());
						intent.putExtra("id", xuanzhongModel.get(0).getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}
				} else {
					if (xuanzhongModel.size() > 0) {
						intent.putExtra("name", xuanzhongModel.get(0).getName());
						if (xuanzhongModel.size() > 1) {
							intent.putExtra("num", "等" + xuanzhongModel.size()
									+ "个");
						} else {
							intent.putExtra("num", "");
						}
						intent.putExtra("result",
								resutData(intent, xuanzhongModel));
					} else {
						intent.putExtra("name", "全部");
						intent.putExtra("num", "");
						intent.putExtra("result", "");
					}
				}
				break;
			case 4:
				// itemtype==4 岗位 只能单选
				if (itemtype == 4) {
					if (xuanzhongJobs.size() > 0) {
						intent.putExtra("name", xuanzhongJobs.get(0).getName());
						intent.putExtra("id", xuanzhongJobs.get(0).getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}
				} else {
					if (xuanzhongJobs.size() > 0) {
						intent.putExtra("name", xuanzhongJobs.get(0).getName());
						if (xuanzhongJobs.size() > 1) {
							intent.putExtra("num",
									"等" + xuanzhongJobs.size() + "个");
						} else {
							intent.putExtra("num", "");
						}
						intent.putExtra("result",
								resutData(intent, xuanzhongJobs));
					} else {
						{
							// Unlike types 1, 3, 5 and 7, this empty branch also puts an id of 0.
							intent.putExtra("id", 0);
							intent.putExtra("name", "全部");
							intent.putExtra("num", "");
							intent.putExtra("result", "");
						}
					}
				}
				break;
			case 5:
				if (itemtype == 5) {
					if (xuanzhongxingzhi.size() > 0) {
						intent.putExtra("name", xuanzhongxingzhi.get(0).getName());
						intent.putExtra("id", xuanzhongxingzhi.get(0).getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}
				} else {
					if (xuanzhongxingzhi.size() > 0) {
						intent.putExtra("name", xuanzhongxingzhi.get(0).getName());
						if (xuanzhongxingzhi.size() > 1) {
							intent.putExtra("num", "等" + xuanzhongxingzhi.size()
									+ "个");
						} else {
							intent.putExtra("num", "");
						}
						intent.putExtra("result",
								resutData(intent, xuanzhongxingzhi));
					} else {
						intent.putExtra("name", "全部");
						intent.putExtra("num", "");
						intent.putExtra("result", "");
					}
				}
				break;
			case 6:
				// Type 6 puts result extras only when isflag is set. Otherwise the intent goes
				// back with no extras. value defaults to "0", so clearing the status sends "0" as
				// projectStatus.
				if (isflag) {
					String value = "0";
					if (xuanzhongprojectStatus.size() > 0) {
						intent.putExtra("name",
								xuanzhongprojectStatus.get(0).getName());
						value = "" + xuanzhongprojectStatus.get(0).getId();
						if (xuanzhongprojectStatus.size() > 1) {
							intent.putExtra("num", "等"
									+ xuanzhongprojectStatus.size() + "个");
							for (int i = 1; i < xuanzhongprojectStatus.size(); i++) {
								value += "," + xuanzhongprojectStatus.get(i).getId();
							}
							
						} else {
							intent.putExtra("num", "");
						}
						// Besides the joined value, the first status id is returned on its own
						// under id.
						intent.putExtra("id", xuanzhongprojectStatus.get(0)
								.getId());
						intent.putExtra("value", value);
						intent.putExtra("result",
								resutData(intent, xuanzhongprojectStatus));
					} else {
						intent.putExtra("id", 0);
						intent.putExtra("name", "");
						intent.putExtra("num", "");
						intent.putExtra("value", value);
					}
					launchRequest(WooRequestFactory.updatePersonal("projectStatus", value));
				}
				break;
			case 7:
				if (itemtype == 7) {
					if (xuanzhonglistxuewei.size() > 0) {
						intent.putExtra("name",
								xuanzhonglistxuewei.get(0).getName());
						intent.putExtra("id", xuanzhonglistxuewei.get(0)
								.getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}
				} else {
					if (xuanzhonglistxuewei.size() > 0) {
						intent.putExtra("name",
								xuanzhonglistxuewei.get(0).getName());
						if (xuanzhonglistxuewei.size() > 1) {
							intent.putExtra("num", "等"
									+ xuanzhonglistxuewei.size() + "个");
						} else {
							intent.putExtra("num", "");
						}
						intent.putExtra("result",
								resutData(intent, xuanzhonglistxuewei));
					} else {
						intent.putExtra("name", "全部");
						intent.putExtra("num", "");
						intent.putExtra("result", "");
					}
				}
				break;
			case 8:
				if (itemtype == 8) {
					if (xuanzhongliststatuzhize.size() > 0) {
						intent.putExtra("name",
								xuanzhongliststatuzhize.get(0).getName());
						intent.putExtra("id", xuanzhongliststatuzhize.get(0)
								.getId());
					} else {
						intent.putExtra("name", "");
						intent.putExtra("id", 0);
					}
				} else {
					if (xuanzhongliststatuzhize.size() > 0) {
						intent.putExtra("name",
								xuanzhongliststatuzhize.get(0).getName());
						if (xuanzhongliststatuzhize.size() > 1) {
							intent.putExtra("num", "等"
									+ xuanzhongliststatuzhize.size() + "个");
						} else
							intent.putExtra("num", "");
						intent.putExtra("result",
								resutData(intent, xuanzhongliststatuzhize));
					} else {
						intent.putExtra("id", 0);
						// Unlike types 1 to 7 in this branch, an empty job-duty selection reports
						// an empty name instead of "全部".
						intent.putExtra("name", "");
						intent.putExtra("num", "");
						intent.putExtra("result", "");
					}
				}
				break;
			}
			// The result code is the type number, so the caller can tell which picker returned.
			setResult(type, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the ids of every model in list with commas, in list order; for ids 4, 9 and 2 it
	 * returns "4,9,2". The list must not be empty, because get(0) is read first, and every caller
	 * checks size > 0 before calling it. The intent argument is not read.
	 */
	public String resutData(Intent intent, List<RetrieveInfoModel> list) {
		String value = "" + list.get(0).getId();
		for (int i = 1; i < list.size(); i++) {
			value += "," + list.get(i).getId();
		}
		return value;
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always finishes with result code 7 and the "全部" extras, whatever
		// the type.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent();
			intent.putExtra("name", "全部");
			intent.putExtra("num", "");
			intent.putExtra("result", "");
			setResult(7, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a screen started from here reports result code 1, that code is passed up and this
		// screen finishes too. Any other code is ignored.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		}
	}

}
