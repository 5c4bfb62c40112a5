/*
 * Shows one post, picked from BaGuaFragment.messageInfo by the "position" intent extra, with its
 * replies loaded page by page, and lets the user reply either as the stored name/picname pair or
 * as the user's true name and image data. getInfo must run before initView, because initView reads
 * name, picname and ishuaming to set up the identity rows and the bottom picture. Requests go out
 * through launchRequest and come back in onRequestSucess or onRequestError; successful reply pages
 * are appended to messageInfo, the same list the adapter draws from. The adapter sends handler
 * messages 1 and 2, each carrying an "id". The activity finishes with result 1 on back and result
 * 2 after the post is deleted.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.R;
import cn.com.melrorio.adapter.BaGuaDetailsAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.model.AddBaGuaInfoBean;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class BaGuaDetailsActivity extends RequestActivity {
	ImageView back, more, huamingpic, shimingpic, huamingxuanze,
			shimingxuanze, imgsave, buttompic;
	LinearLayout main_dialog_layout, main_dialog_layout1, llayout01, llayout02,
			llayout03;
	RelativeLayout huaminglayout, shiminglayout, rlayout;
	TextView huamingtext, shimingtext;
	ListView list_view = null;
	public List<BaGuaListInfoBean> messageInfo;
	EditText editText;
	BaGuaDetailsAdapter adapter;
	/**
	 * Whether rlayout is shown; buttompic and rlayout toggle it, and picking either identity row
	 * clears it.
	 */
	boolean isFlag = false;
	/**
	 * Index into BaGuaFragment.messageInfo; defaults to 0 when the extra is absent, and every
	 * request here uses the id at this index.
	 */
	private int position;
	/**
	 * Number of the last requested reply page, starting at 1; onRequestError steps it back and a
	 * successful post resets it.
	 */
	private int page = 1;
	/**
	 * Lets only every other Enter event through: one that sends sets it false, and the next Enter
	 * just sets it true again.
	 */
	boolean sendmessage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, which reads name, picname and ishuaming.
		getInfo();
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(BaGuaDetailsActivity.this);
		super.onDestroy();
	}

	private void initView() {
		// The adapter is given this same list object, so the later addAll, clear and remove calls
		// show up after notifyDataSetChanged.
		messageInfo = new ArrayList<BaGuaListInfoBean>();
		position = this.getIntent().getIntExtra("position", 0);
		main_dialog_layout = (LinearLayout) findViewById(R.id.main_dialog_layout);
		main_dialog_layout1 = (LinearLayout) findViewById(R.id.main_dialog_layout1);
		llayout01 = (LinearLayout) findViewById(R.id.llayout01);
		llayout01.setOnClickListener(this);
		llayout02 = (LinearLayout) findViewById(R.id.llayout02);
		llayout02.setOnClickListener(this);
		llayout03 = (LinearLayout) findViewById(R.id.llayout03);
		llayout03.setOnClickListener(this);

		imgsave = (ImageView) findViewById(R.id.imgsave);
		imgsave.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		more = (ImageView) findViewById(R.id.more);// 举报
		more.setOnClickListener(this);
		buttompic = (ImageView) findViewById(R.id.buttompic);
		buttompic.setOnClickListener(this);
		rlayout = (RelativeLayout) findViewById(R.id.rlayout);
		rlayout.setOnClickListener(this);
		list_view = (ListView) findViewById(R.id.listview);
		list_view
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case OnScrollListener.SCROLL_STATE_IDLE:
							// load the next page once the list stops at its last item
							if (view.getLastVisiblePosition() == view
									.getCount() - 1) {
								// resultflag stays false until a response arrives, so repeated
								// idle events at the bottom don't request the same page twice.
								// Example: page 1 is shown, the list stops on its last row, page
								// becomes 2 and one request goes out.
								if (resultflag) {
									resultflag = false;
									page++;
									launchRequest(WooRequestFactory
											.getBagualist("", page + "",
													BaGuaFragment.messageInfo.get(position).getId()));
								}
							}
							break;
						case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						case OnScrollListener.SCROLL_STATE_FLING:
							break;
						default:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
		editText = (EditText) findViewById(R.id.editText111);
		// 3 is the value of EditorInfo.IME_ACTION_SEARCH; the listener below still reacts only to
		// Enter key events.
		editText.setImeOptions(3);
		huaminglayout = (RelativeLayout) findViewById(R.id.huaminglayout);
		huaminglayout.setOnClickListener(this);
		shiminglayout = (RelativeLayout) findViewById(R.id.shiminglayout);
		shiminglayout.setOnClickListener(this);

		shimingpic = (ImageView) findViewById(R.id.shimingpic);
		// With empty image data the picture keeps its layout background; a string that fails to
		// decode gives a null bitmap from stringtoBitmap.
		if (!Utils.messageInfo.userInfo.getImageData().equals("")) {
			shimingpic.setBackgroundDrawable(new BitmapDrawable(Utils
					.toRoundCorner(
							stringtoBitmap(Utils.messageInfo.userInfo
									.getImageData()), 50)));
		}
		huamingpic = (ImageView) findViewById(R.id.huamingpic);
		huamingpic.setBackgroundResource(getResource(picname));
		shimingtext = (TextView) findViewById(R.id.shimingtext);
		shimingtext.setText("实名：" + Utils.messageInfo.userInfo.getTruename());
		huamingtext = (TextView) findViewById(R.id.huamingtext);
		huamingtext.setText("花名：" + name);
		shimingxuanze = (ImageView) findViewById(R.id.shimingxuanze);
		huamingxuanze = (ImageView) findViewById(R.id.huamingxuanze);
		// In the true-name branch, namehuifu and pichuifu are set only when image data exists;
		// otherwise they stay null, but the check before sending also blocks a reply in that case
		// unless ishuaming is true.
		if (ishuaming) {
			namehuifu = name;
			pichuifu = picname;
			buttompic.setBackgroundResource(getResource(picname));
			huamingxuanze.setVisibility(View.VISIBLE);
			shimingxuanze.setVisibility(View.GONE);
		} else {
			shimingxuanze.setVisibility(View.VISIBLE);
			huamingxuanze.setVisibility(View.GONE);
			if (!Utils.messageInfo.userInfo.getImageData().equals("")) {
				namehuifu = Utils.messageInfo.userInfo.getTruename();
				pichuifu = Utils.messageInfo.userInfo.getImageData();
				buttompic
						.setBackgroundDrawable(new BitmapDrawable(Utils
								.toRoundCorner(
										stringtoBitmap(Utils.messageInfo.userInfo
												.getImageData()), 50)));
			}
		}

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A null event (an IME action with no key event) falls through and returns false,
				// so the editor handles it itself.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				    System.out.println("actionId:"+actionId+"=="+EditorInfo.IME_ACTION_SEARCH);
	            	if(sendmessage){
				    	sendmessage = false;
						// Sending needs non-empty text and a non-empty true name even in the
						// ishuaming mode; the second check also needs image data unless ishuaming
						// is true.
						if(!editText.getText().toString().equals("")&&!Utils.messageInfo.userInfo.getTruename().equals("")){
							if(!Utils.messageInfo.userInfo.getImageData().equals("")||ishuaming){
								AddBaGuaInfoBean info = new AddBaGuaInfoBean();
								info.setParentID(BaGuaFragment.messageInfo.get(position).getId());
								info.setText(editText.getText().toString());
								String hint = editText.getHint().toString();
								String contant = editText.getText().toString();
								// A hint starting with "回复" is prepended to the text, e.g. hint
								// "回复A:" and text "hi" are sent as "回复A:hi".
								if(hint.startsWith("回复")){
									contant = hint+contant;
								}
								// The reply goes out under whichever namehuifu/pichuifu pair
								// initView or the last identity click chose.
								launchRequest(WooRequestFactory
										.addBaguaHuifu(BaGuaFragment.messageInfo.get(
												position).getId(), namehuifu, contant, pichuifu));
							}else{
								Toast.makeText(BaGuaDetailsActivity.this, "头像，实名和内容不能为空！", Toast.LENGTH_LONG)
								   .show();
							}
						}else{
							Toast.makeText(BaGuaDetailsActivity.this, "头像，实名和内容不能为空！", Toast.LENGTH_LONG)
							   .show();
						}
		            }else{
		            	sendmessage = true;
		            }
					// Returning true consumes the Enter event even when nothing is sent.
					return true;
				}
				return false;
			}
		});
		adapter = new BaGuaDetailsAdapter(BaGuaDetailsActivity.this,
				BaGuaFragment.messageInfo.get(position), messageInfo, handler);
		list_view.setAdapter(adapter);
		
		// The first page is requested without setting resultflag to false, so a scroll to the end
		// before it returns can start a page 2 request too.
		launchRequest(WooRequestFactory.getBagualist("", page + "", BaGuaFragment.messageInfo.get(position).getId()));
	}
	public Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap=null;
        try {
        // Flag 0 is Base64.DEFAULT; bad input throws IllegalArgumentException, which is caught so
        // the method returns null.
        byte[]bitmapByte=Base64.decode(string, 0);    
        bitmap=BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        } catch (Exception e) {
        e.printStackTrace();
        }
        return bitmap;
	}
   
	/**
	 * Name and picture sent with each reply; they are set in initView and by the two identity
	 * clicks.
	 */
	String namehuifu, pichuifu;
	private void getInfo() {
		SharedPreferences settings = getSharedPreferences(
				"shared_file", MODE_PRIVATE);
		// The random defaults apply only when the keys are missing; setInfo stores only booleans,
		// so nothing here saves them.
		int random = (int)(Math.random()*(Utils.niming.length));
		name = settings.getString("name", Utils.niming[random]);
		// Math.random() is in [0,1), so picrandom is 1 to 16, e.g. 0.5 gives 8+1 = 9 and "h9".
		int picrandom = ((int)(Math.random()*(16)))+1;
		picname = settings.getString("picname", "h" + picrandom);
		System.out.println("picname::::::"+picname);
		ishuaming = settings.getBoolean("ishuaming", true);
	}

	/**
	 * commit writes synchronously; in this class it is only called with the "ishuaming" key.
	 */
	private void setInfo(String name, boolean value) {
		SharedPreferences settings = getSharedPreferences(
				"shared_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	boolean ishuaming = true;
	String name, picname;
	/**
	 * Looks up a drawable by name; getIdentifier returns 0 when no such drawable exists.
	 */
	public int getResource(String imageName) {
		int resId = getResources().getIdentifier(imageName, "drawable",
				getPackageName());
		return resId;
	}

	@Override
	public Request getInitialRequest() {
		// Returning null means no request is launched by the base class; initView launches the
		// first page itself.
		return null;
	}
	boolean resultflag = true;
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Any response, even a post or delete result, re-arms paging.
		resultflag = true;
		if (resultData.containsKey("response_bagualist_data")) {
			List<BaGuaListInfoBean> retList = resultData
					.getParcelableArrayList("response_bagualist_data");
			// An empty page leaves the list as it is, but page stays advanced, so the next bottom
			// scroll asks for the page after it.
			if (retList.size() > 0) {
				messageInfo.addAll(retList);
				System.out.println("长度："+messageInfo.size());
				// The adapter is created in initView, so this branch only binds one if it is missing.
				if (adapter == null) {
					adapter = new BaGuaDetailsAdapter(BaGuaDetailsActivity.this,
							BaGuaFragment.messageInfo.get(position), messageInfo, handler);
					list_view.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
				// "total" is read from the same bundle and handed to the adapter after each
				// non-empty page.
				adapter.setTotal(resultData.getInt("total"));
			}
		}else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
				editText.setText("");
				// After a successful post, the list restarts from page 1. Clearing messageInfo and
				// notifying the adapter keeps the new first page from being appended to the old
				// pages.
				page = 1;
				messageInfo.clear();
				adapter.notifyDataSetChanged();
				launchRequest(WooRequestFactory.getBagualist("", page + "",
						BaGuaFragment.messageInfo.get(position).getId()));
				
				// getCurrentFocus can be null when no view has focus, so the keyboard is hidden
				// only when one does.
				if(getCurrentFocus()!= null){
	                ((InputMethodManager) getSystemService(
	                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
	                                getCurrentFocus().getWindowToken(),
	                                InputMethodManager.HIDE_NOT_ALWAYS);
	            }
			} else {
				Toast.makeText(BaGuaDetailsActivity.this, "发布失败!", Toast.LENGTH_LONG)
						.show();
			}
		}else if(resultData.containsKey("bundle_extra_deLsuccess")){
			if(resultData.getInt("bundle_extra_deLsuccess")==1){
				Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
				// Result 2 tells the caller the post itself is gone, unlike result 1 from back.
				setResult(2);
				finish();
			}
		}
	}

	@Override
	public void onRequestError(int errorCode) {
		// Only a failed page request leaves resultflag false, so only it rolls page back, e.g. 3
		// to 2, making the next bottom scroll retry page 3.
		if (!resultflag) {
			page--;
			resultflag = true;
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.baguadetails_layout;
	}

	/**
	 * Receives messages from BaGuaDetailsAdapter, which was given this handler; the "id" in the
	 * data names a reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				// Launches the request with the id and redraws the list without changing
				// messageInfo.
				String id = msg.getData().get("id").toString();
				launchRequest(WooRequestFactory.zanJiekou("", id));
				adapter.notifyDataSetChanged();
				break;
			case 2:
				String id1 = msg.getData().get("id").toString();
				// Matching replies are removed from messageInfo right after the delete request is
				// launched, before any response.
				launchRequest(WooRequestFactory.baguahuifudel(id1));
				for (int i = 0; i < messageInfo.size(); i++) {
					if (messageInfo.get(i).getId().equals(id1)) {
						messageInfo.remove(messageInfo.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true after finishing with result 1; other keys go to the superclass.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: { // 返回
			setResult(1);
			finish();
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.shiminglayout:
			// Saves the choice so getInfo restores it next time; without image data the default
			// touxiang picture is shown and pichuifu is empty.
			setInfo("ishuaming", false);
			ishuaming = false;
			shimingxuanze.setVisibility(View.VISIBLE);
			huamingxuanze.setVisibility(View.GONE);
			editText.setHint("实名评论");
			if (!Utils.messageInfo.userInfo.getImageData().equals("")) {
				namehuifu = Utils.messageInfo.userInfo.getTruename();
				pichuifu = Utils.messageInfo.userInfo.getImageData();
				buttompic
						.setBackgroundDrawable(new BitmapDrawable(Utils
								.toRoundCorner(
										stringtoBitmap(Utils.messageInfo.userInfo
												.getImageData()), 50)));
			}else{
				namehuifu = Utils.messageInfo.userInfo.getTruename();
				pichuifu ="";
				buttompic.setBackgroundResource(R.drawable.touxiang);
			}
			isFlag = false;
			rlayout.setVisibility(View.GONE);
			break;
		case R.id.buttompic:
			// buttompic and rlayout share isFlag, so either one can open the panel and either can
			// close it.
			if (isFlag) {
				isFlag = false;
				rlayout.setVisibility(View.GONE);
			} else {
				isFlag = true;
				rlayout.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.huaminglayout:
			// Replies now go out as name and picname, the values getInfo loaded.
			setInfo("ishuaming", true);
			ishuaming = true;
			namehuifu = name;
			pichuifu = picname;
			huamingxuanze.setVisibility(View.VISIBLE);
			shimingxuanze.setVisibility(View.GONE);
			buttompic.setBackgroundResource(getResource(picname));
			isFlag = false;
			editText.setHint("匿名评论");
			rlayout.setVisibility(View.GONE);
			break;
		case R.id.rlayout:
			if (isFlag) {
				isFlag = false;
				rlayout.setVisibility(View.GONE);
			} else {
				isFlag = true;
				rlayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.more:
			// A post with getIsMeSend "1" opens main_dialog_layout, any other opens
			// main_dialog_layout1; the shared flag makes a second tap close both.
			if (BaGuaFragment.messageInfo.get(position).getIsMeSend().equals("1")) {
				if (flag) {
					flag = false;
					main_dialog_layout.setVisibility(View.GONE);
					main_dialog_layout1.setVisibility(View.GONE);
				} else {
					flag = true;
					main_dialog_layout.setVisibility(View.VISIBLE);
				}
			} else {
				if (flag) {
					flag = false;
					main_dialog_layout.setVisibility(View.GONE);
					main_dialog_layout1.setVisibility(View.GONE);
				} else {
					flag = true;
					main_dialog_layout1.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.back:
			setResult(1);
			finish();
			break;
		case R.id.llayout01:
			flag = false;
			main_dialog_layout.setVisibility(View.GONE);
			main_dialog_layout1.setVisibility(View.GONE);
			Intent intent = new Intent(this, JuBaoActivity.class);
			intent.putExtra("gossipID", BaGuaFragment.messageInfo.get(position)
					.getId());
			startActivity(intent);
			break;
		case R.id.llayout02:
			// No local change here; on success onRequestSucess finishes the activity with result
			// 2.
			launchRequest(WooRequestFactory.delbagua(BaGuaFragment.messageInfo.get(position).getId()));
			break;
		case R.id.llayout03:
			flag = false;
			main_dialog_layout.setVisibility(View.GONE);
			main_dialog_layout1.setVisibility(View.GONE);
			Intent intent1 = new Intent(this, JuBaoActivity.class);
			intent1.putExtra("gossipID", BaGuaFragment.messageInfo.get(position)
					.getId());
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Whether one of the two "more" panels is open; the llayout01 and llayout03 clicks also clear
	 * it.
	 */
	boolean flag = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from a started activity is handled; it also finishes this one and
		// passes 1 on, while other codes are ignored.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		}
	}
}
