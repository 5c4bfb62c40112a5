/*
 * Shows the current user's moments in a pull-to-refresh XListView, fetched page by page with
 * getMyMomentslist(key, page, ""). Each successful response is appended to the static
 * BaGuaFragment.messageInfo list, which the BaGuaAdapter displays. Refresh, a result from the
 * details screen and a search result all clear that list, reset page to 1 and request again.
 * Load-more raises the page number and appends the next page. Tapping a row reaches the local
 * handler, which opens BaGuaDetailsActivity at that position.
 */
package cn.com.melrorio.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.BaGuaAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.pulltorefresh.widget.XListView;
import cn.com.melrorio.requestmanager.WooRequestFactory;

import com.foxykeep.datadroid.requestmanager.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyMomentsActivity extends RequestActivity implements  XListView.IXListViewListener {
    public static BaGuaFragment mf = null;
    TextView title;
    private XListView mMessagesList;
    private BaGuaAdapter adapter = null;
    private boolean isRefresh = false; // 判断是否是刷新

    /**
     * One-based page number, sent as a string. It is reset to 1 whenever the list is rebuilt and
     * raised by one on each load-more.
     */
    int page = 1;
    boolean shuaxinflag = true;
    /**
     * Search keyword sent with every page request. It stays empty until a result with code 3
     * supplies one.
     */
    String key = "";
    public boolean mHasLoadedOnce = false;
    // 八卦页的列表：本页借用 BaGuaFragment.messageInfo，关闭时还给八卦页，否则八卦页点开的是本页的条目
    private final List<BaGuaListInfoBean> feedInfo = BaGuaFragment.messageInfo;

    @Override
    protected void onDestroy() {
        BaGuaFragment.messageInfo = feedInfo;
        super.onDestroy();
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        title = (TextView) findViewById(R.id.title);
        mMessagesList = (XListView) findViewById(R.id.inspectionList);
        mMessagesList.setPullRefreshEnable(true);
        mMessagesList.setPullLoadEnable(true);
        mMessagesList.setXListViewListener(this);
        mMessagesList.setRefreshTime(getTime());

        initView();
    }


    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        getInfo();
    }

    public void getInfo() {

        // Setting the adapter to null makes the first response build a new adapter over the fresh
        // list assigned next. That fresh list replaces the shared BaGuaFragment.messageInfo until
        // onDestroy puts the saved list back.
        adapter = null;
        BaGuaFragment.messageInfo = new ArrayList<BaGuaListInfoBean>();
        launchRequest(WooRequestFactory.getMyMomentslist(key,page+"",""));
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }


    /**
     * Message code 2 carries the tapped row's position in its data bundle. The position indexes
     * BaGuaFragment.messageInfo, which at that point holds this screen's rows. The details
     * screen's result code is handled in onActivityResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:
                    int position = (int) msg.getData().get("position");


                    Intent intent = new Intent(MyMomentsActivity.this,
                            BaGuaDetailsActivity.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 0);
                    break;
            }
        }};

    @Override
    public int getContentViewId() {
        return R.layout.mymoments_layout;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        super.onRequestSucess(request, resultData);
        // Only the moments-list payload is handled here. Other successful requests get only the
        // base-class call above.
        if (resultData.containsKey("response_bagualist_data")) {
            List<BaGuaListInfoBean> retList =
                    resultData.getParcelableArrayList("response_bagualist_data");
            //下拉刷新完毕
            if (retList == null) {
                // A missing list is treated as the end of the data. The header and footer
                // animations stop, a last-page toast is shown and load-more is switched off.
                if (isRefresh) {
                    mMessagesList.stopRefresh();
                    mMessagesList.stopLoadMore();
                    mMessagesList.setRefreshTime(getTime());
                    Toast.makeText(MyMomentsActivity.this,"当前是最后一页！",Toast.LENGTH_LONG).show();
                    mMessagesList.setPullLoadEnable(false);
                }
                return;
            }

            if (retList.size() > 0) {
                // A page shorter than 10 rows is taken as the last one. For example, 7 rows switch
                // load-more off. Exactly 10 rows keep it on, and the next, empty page then takes
                // the else branch below.
                if (retList.size() < 10) {
                    mMessagesList.setPullLoadEnable(false);
                }
                // isRefresh is set by both onRefresh and onLoadMore, and nothing here sets it
                // back. So after the first gesture, every later response stops the animations in
                // this branch.
                if (isRefresh) {
                    mMessagesList.stopRefresh();
                    mMessagesList.stopLoadMore();
                    mMessagesList.setRefreshTime(getTime());

                }
                // Rows are appended, so a load-more page extends the list. Callers that rebuild
                // the list clear it first.
                BaGuaFragment.messageInfo.addAll(retList);
                System.out.println("长度：" + BaGuaFragment.messageInfo.size());
                // The adapter is created on the first non-empty page. After that it is reused and
                // only asked to redraw.
                if (adapter == null) {
                    adapter = new BaGuaAdapter(this, BaGuaFragment.messageInfo, handler,true);
                    mMessagesList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }else {
                mMessagesList.setPullLoadEnable(false);
                if (isRefresh) {
                    mMessagesList.stopRefresh();
                    mMessagesList.stopLoadMore();
                    mMessagesList.setRefreshTime(getTime());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * Updates the rows of the named table that match the where clause, with no bound arguments,
     * using the given values. Each call opens and closes its own helper and database.
     */
    public void charu(String tabname, ContentValues cv,
                      String where) {
        DatabaseHelper dh = new DatabaseHelper( this);
        SQLiteDatabase db = dh.getWritableDatabase();
        db.update(tabname, cv, where, null);
        db.close();
        dh.close();
    }
    @Override
    public void onRefresh() {
        // Load-more is re-enabled because a previous short page may have switched it off. The list
        // is emptied and redrawn before page 1 is requested again.
        isRefresh = true;
        mMessagesList.setPullLoadEnable(true);
        BaGuaFragment.messageInfo.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page=1;
        launchRequest(WooRequestFactory.getMyMomentslist(key,page+"",""));
    }


    @Override
    public void onLoadMore() {
        // The request waits 2000 ms. postDelayed runs the Runnable itself, so mHandler's callback
        // below plays no part in it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page++;
                launchRequest(WooRequestFactory.getMyMomentslist(key,page+"",""));
            }
        }, 2000L);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            mMessagesList.stopRefresh();
            mMessagesList.stopLoadMore();
            mMessagesList.setRefreshTime(getTime());
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Branches on the result code from the details or search screen, not on the request code.
        // Code 1 only redraws. Code 2 reloads from page 1 with the current key. Code 3 takes a new
        // key from the intent, shows it as the title and reloads from page 1.
        switch (resultCode) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
            case 2:
                mMessagesList.setPullLoadEnable(true);
                BaGuaFragment.messageInfo.clear();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page=1;
                launchRequest(WooRequestFactory.getMyMomentslist(key,page+"",""));
                break;
            case 3:
                //搜索筛选结果处理
                key = intent.getStringExtra("key");
                title.setText(key);
                mMessagesList.setPullLoadEnable(true);
                BaGuaFragment.messageInfo.clear();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                launchRequest(WooRequestFactory.getMyMomentslist(key,page+"",""));
                break;
            default:
                break;

        }
    }
}
