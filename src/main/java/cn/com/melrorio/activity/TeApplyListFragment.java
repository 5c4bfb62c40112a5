/*
 * Lists the hour or expense applications of one kind, given by the "te" argument, for the month in
 * MyTEActivity.TE_YEAR and TE_MONTH, inside a pull-to-refresh XListView. Refresh resets to page 1
 * and load-more advances a page; both send the same GET through NetworkConnectGet, and the reply
 * reaches the mH handler. The handler parses result.list into hour beans for message 1 or expense
 * beans for message 2. It then passes them to the adapter with the page number. Tapping a row
 * opens the intent the adapter returns for it.
 */
package cn.com.melrorio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.com.melrorio.adapter.TEListCommonAdapter;
import cn.com.melrorio.base.RequestFragment;
import cn.com.melrorio.http.Api;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.model.TeExpenseItemBean;
import cn.com.melrorio.model.TeHourItemBean;
import cn.com.melrorio.pulltorefresh.widget.XListView;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.ToastUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class TeApplyListFragment<T> extends RequestFragment implements XListView.IXListViewListener {
    @BindView(R.id.te_comm_xlv)
    XListView teCommXlv;

    private int type_TE;
    private List<T> mList;
    private JSONObject jb;
    private TEListCommonAdapter mAdapter;
    private int pageNo, year, month;
    public static final String KEY_TE = "te";
    /**
     * Request code used when a row's activity is opened.
     */
    public static int TE_STATUS_CHANGE = 1;

    /**
     * The type goes into the arguments bundle, so it is kept if the system recreates the fragment,
     * and onCreate reads it back.
     */
    public static TeApplyListFragment newInstance(int type_TE) {
        TeApplyListFragment fragment = new TeApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TeApplyListFragment.KEY_TE, type_TE);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type_TE = getArguments().getInt(KEY_TE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_te_common;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // Load-more stays off until a page comes back full.
        teCommXlv.setXListViewListener(this);
        teCommXlv.setPullLoadEnable(false);
        teCommXlv.setAdapter(mAdapter = new TEListCommonAdapter(getActivity(), type_TE));
        teCommXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position包含列表头部，需减1
                startActivityForResult(mAdapter.getApplyNo(position - 1), TE_STATUS_CHANGE);
            }
        });
        // The first load starts here, once the listener and adapter are in place.
        onRefresh();
    }

    public void requestData() {
        onClearData();
    }

    /**
     * Empties the adapter, then reloads from page 1; requestData simply calls this.
     */
    public void onClearData() {
        mAdapter.clearData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Year and month are read from MyTEActivity's static fields on every refresh, so a change
        // there takes effect on the next refresh, while load-more keeps the values taken here.
        year = MyTEActivity.TE_YEAR;
        month = MyTEActivity.TE_MONTH;
        teCommXlv.setRefreshTime(TimeUtil.getCurrTime());
        pageNo = 1;
        requestTotalHour();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; a failed load steps pageNo back.
        pageNo++;
        requestTotalHour();
    }

    private void requestTotalHour() {
        // Adds the year and month to the list URL for this type and page; the reply is delivered
        // to mH.
        new NetworkConnectGet(getActivity(), Api.pro_ApplyList(type_TE, pageNo) +
                "&year=" + year + "&month=" + month, mH, type_TE);
    }

    private Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // msg.obj is read as the raw response text; anything that is not JSON with a
                // result.list string lands in the catch block.
                jb = new JSONObject((String) msg.obj);
                switch (msg.what) {
                    case 1:
                        mList = new GsonBuilder().create().fromJson(jb.getJSONObject("result").getString("list"), new TypeToken<List<TeHourItemBean>>() {
                        }.getType());
                        break;
                    case 2:
                        mList = new GsonBuilder().create().fromJson(jb.getJSONObject("result").getString("list"), new TypeToken<List<TeExpenseItemBean>>() {
                        }.getType());
                        break;
                    default:
                        // Other message codes return early, which leaves the refresh and load-more
                        // indicators running.
                        return;
                }
                teCommXlv.stopLoadMore();
                teCommXlv.stopRefresh();
                // 满一页(10条)时才允许加载更多
                teCommXlv.setPullLoadEnable(mList.size() == 10);
                // pageNo tells the adapter which page these rows belong to.
                mAdapter.addData(mList, pageNo);
            } catch (Exception e) {
                e.printStackTrace();
                teCommXlv.stopLoadMore();
                teCommXlv.stopRefresh();
                // Example: loading page 3 fails, pageNo drops back to 2, and the next load-more
                // asks for page 3 again; a failed page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The raw response text is shown to the user as the toast.
                ToastUtil.show(getActivity(), (String) msg.obj);
            }
        }
    };
}
