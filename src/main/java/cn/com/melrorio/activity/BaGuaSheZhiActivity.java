/*
 * Lets the user pick a display nickname and one of 16 avatar images, then saves both to the
 * "shared_file" preferences. getInfo reads any saved name and picture, with random defaults.
 * initView calls addView, which draws ten randomly chosen nicknames from Utils.niming as tappable
 * tags wrapped into rows. The grid adapter shows the avatar thumbnails. Tapping a tag or an image
 * records the choice in selectedNickname and selectedPicName. The shezhi button writes both only
 * when each has been chosen, while changename redraws the nickname tags with a fresh batch.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaGuaSheZhiActivity extends RequestActivity {
    ImageView back, xuanzhongpic;
    TextView huaming;
    Button suiji;
    TextView changename, shezhi;
    /**
     * Holds the nickname TextViews in creation order; each TextView's tag is its index here, which
     * selectedPosition refers to.
     */
    public List<TextView> listview;

    private String selectedNickname;
    private String selectedPicName;
    /**
     * The order matches the saved picture names: position 0 is "h1" and position 15 is "h16". The
     * grid click handler builds the name from the position.
     */
    private Integer[] mThumbIds = {R.drawable.h1, R.drawable.h2, R.drawable.h3,
            R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7,
            R.drawable.h8, R.drawable.h9, R.drawable.h10, R.drawable.h11,
            R.drawable.h12, R.drawable.h13, R.drawable.h14, R.drawable.h15,
            R.drawable.h16};
    /**
     * Accumulates every nickname drawn by getNicknameList; it is appended to on each call and
     * never cleared.
     */
    List<String> list = new ArrayList<String>(10);
    /**
     * Index into listview of the highlighted nickname, or -1 when none is highlighted.
     */
    private int selectedPosition = -1;
    String picname = "", name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInfo must run before initView, because initView shows the loaded name in huaming.
        getInfo();
        initView();
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Builds the saved picture name from the grid position, for example position 4
                // gives "h5", and shows that image as the current choice.
                selectedPicName = "h" + (position + 1);
                xuanzhongpic.setBackgroundResource(mThumbIds[position]);
            }
        });
    }

    private void setInfo(String key, String value) {
        // Mode 0 is MODE_PRIVATE. The same "shared_file" store is read back in getInfo.
        SharedPreferences settings = getSharedPreferences("shared_file", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before the shezhi handler calls
        // finish.
        editor.commit();
    }

    @Override
    public void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }

    private void initView() {
        listview = new ArrayList<TextView>();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        xuanzhongpic = (ImageView) findViewById(R.id.xuanzhongpic);
        LinearLayout linlayer1 = (LinearLayout) findViewById(R.id.linlayer1);
        addView(linlayer1);
        huaming = (TextView) findViewById(R.id.huaming);
        huaming.setText("花名：" + name);
        suiji = (Button) findViewById(R.id.suiji);
        suiji.setOnClickListener(this);
        // The random-name button is hidden, but its click handler still writes a random name
        // straight to preferences.
        suiji.setVisibility(View.GONE);
        changename = (TextView) findViewById(R.id.changename);
        changename.setOnClickListener(this);
        shezhi = (TextView) findViewById(R.id.shezhi);
        shezhi.setOnClickListener(this);
    }

    /**
     * Makes ten random draws from Utils.niming and keeps only indexes not already drawn in this
     * call, so a batch holds at most ten distinct names and fewer when draws repeat.
     */
    private void getNicknameList() {
        // 获取十个生成的数
        Set<Integer> hashset = new HashSet<Integer>(10);
        for (int i = 0; i < 10; i++) {
            int sj = (int) (Math.random() * Utils.niming.length);
            if (hashset.add(sj)) {
                list.add(Utils.niming[sj]);
                // On the first call from addView listview is still empty, so only list is filled.
                // On later calls the TextView at draw index i is relabelled and unhighlighted. A
                // repeated draw leaves that TextView with its previous name.
                if (i < listview.size()) {
                    listview.get(i).setTextColor(Color.rgb(66, 66, 66));
                    listview.get(i).setBackgroundResource(R.drawable.weixuanzhong);
                    listview.get(i).setText(Utils.niming[sj]);
                }
            }
        }
    }

    /**
     * 添加控件
     */
    private void addView(LinearLayout layer) {

        // Fills list before the tags are built, so the loop below draws exactly the names drawn by
        // this first call.
        getNicknameList();
        List<TextView> listText = new ArrayList<TextView>();
        List<View> listtextview = new ArrayList<View>();
        // 生成所有textview控件
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View view = mInflater.inflate(R.layout.textviewitem, null);
            final String text = list.get(i);// 获取textview名字
            final TextView textview = (TextView) view
                    .findViewById(R.id.textview);
            textview.setTextColor(Color.rgb(66, 66, 66));
            textview.setBackgroundResource(R.drawable.weixuanzhong);
            textview.setText(text);
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the highlight on the previously chosen tag before marking the new
                    // one, so only one tag appears selected.
                    if (selectedPosition != -1) {
                        TextView lastTV = listview.get(selectedPosition);
                        lastTV.setTextColor(Color.rgb(66, 66, 66));
                        lastTV.setBackgroundResource(R.drawable.weixuanzhong);
                    }
                    TextView tv = (TextView) v;
                    tv.setBackgroundResource(R.drawable.xuanzhong);
                    tv.setTextColor(Color.rgb(255, 255, 255));
                    selectedNickname = String.valueOf(tv.getText());
                    // Reads the index set by the tag-by-index line below, which is why that tag
                    // must stay an Integer.
                    int posion = (Integer) tv.getTag();
                    selectedPosition = posion;
                }
            });
            Paint p = new Paint();
            p.setTextSize(textview.getTextSize());
            // Estimated tag width is the text width plus 30dp, kept on the outer view for the
            // row-wrapping loop.
            view.setTag((int) p.measureText(textview.getText().toString())
                    + Utils.dip2px(this, 30));
            textview.setTag(i);
            listText.add(textview);
            listtextview.add(view);
            // Registers the TextView so later batches and the selection handler can find it by
            // index.
            listview.add(textview);

        }
        LinearLayout llayout = null;
        int MaxWidth = MainActivity.widthPixels - Utils.dip2px(this, 20);
        int temporarywidth = 0;

        for (int j = 0; j != listtextview.size(); j++) {
            View view = listtextview.get(j);
            int tagwidth = (Integer) view.getTag();
            if (j == 0) {
                llayout = new LinearLayout(this);
            }
            System.out.println("textview:" + tagwidth + "temporarywidth:"
                    + temporarywidth + "MaxWidth:" + MaxWidth);
            // Same row test as the search screen: with MaxWidth 1040 and a running width of 700, a
            // 350 tag needs 1090 and moves to a new row.
            if (tagwidth + temporarywidth + 40 < MaxWidth) {
                temporarywidth += tagwidth;
                llayout.addView(view);
            } else {
                // Commits the full row; new rows get a 15px top margin and start their width count
                // from the overflowing tag.
                layer.addView(llayout);
                LinearLayout.LayoutParams layoutParams = null;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 15, 0, 0);
                llayout = new LinearLayout(this);
                llayout.setLayoutParams(layoutParams);
                temporarywidth = (Integer) view.getTag();
                llayout.addView(view);
            }
            // The final row is added once the last tag has been placed.
            if (j == listtextview.size() - 1) {
                layer.addView(llayout);
            }

        }

    }

    @Override
    public Request getInitialRequest() {
        return null;
    }

    @Override
    public void onRequestSucess(Request request, Bundle content) {
    }

    @Override
    public void onRequestError(int resultCode) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.baguashezhi_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.suiji:
                int sj = (int) (Math.random() * Utils.niming.length);
                setInfo("name", Utils.niming[sj]);
                huaming.setText("花名：" + Utils.niming[sj]);
                break;

            case R.id.changename:// 换一批点击事件

                getNicknameList();
                // Clears only the highlight index; selectedNickname keeps the earlier pick until
                // another tag is tapped.
                selectedPosition = -1;
                break;
            case R.id.shezhi:

                // Both a nickname tag and an avatar must have been tapped in this session. Values
                // loaded by getInfo do not count.
                if (selectedNickname == null || selectedPicName == null) {
                    Toast.makeText(this, "花名或头像不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // Saved under the same keys getInfo reads, so the next visit shows the new
                    // choice.
                    setInfo("name", selectedNickname);
                    setInfo("picname", selectedPicName);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result 1 from a child screen is passed on to this screen's caller before closing.
        switch (resultCode) {
            case 1:
                setResult(1);
                finish();
                break;

            default:
                break;
        }
    }

    private void getInfo() {
        SharedPreferences settings = getSharedPreferences("shared_file", 0);
        int sj = (int) (Math.random() * Utils.niming.length);
        // Uses a random nickname as the default when none has been saved.
        name = settings.getString("name", Utils.niming[sj]);
        // Math.random() * 16 gives 0 to 15, so the default picture name is "h1" to "h16".
        int picsj = (int) (Math.random() * 16) + 1;
        picname = settings.getString("picname", "h" + picsj);
        System.out.println("picname::::::" + picname);
        settings.getBoolean("ishuaming", true);

    }

    /**
     * Supplies one square thumbnail per entry of mThumbIds for the grid.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return mThumbIds.length;
        }

        public Object getItem(int position) {
            return mThumbIds[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Recycled cells keep their size and padding, so only new cells are configured.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                // Each cell is 40dp square, converted to pixels for the current screen.
                imageView.setLayoutParams(new GridView.LayoutParams(Utils.dip2px(mContext, 40), Utils
                        .dip2px(mContext, 40)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(8, 8, 8, 8);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(mThumbIds[position]);
            return imageView;
        }
    }

    public int getResource(String imageName) {
        // 根据图片名称获取drawable资源id
        int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        return resId;
    }

}
