/*
 * Shows the names from the bank_type string array in a vertical list. When one is picked, it saves
 * that name through an update request and also returns it to the caller. BankTypeAdapter is given
 * this activity twice, and onClick treats the tag of a clicked R.id.bank view as an index into the
 * same array.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.melrorio.adapter.BankTypeAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;

public class SelectBankActivity extends RequestActivity {
    private TextView common_title;
    private RecyclerView rv_bank_type;

    @Override
    public int getContentViewId() {
        return R.layout.act_sel_bank;
    }
    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // Loaded before the adapter is built, since both the adapter and onClick index into this
        // array.
        bankType = getResources().getStringArray(R.array.bank_type);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("银行类型");
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_right_img).setVisibility(View.GONE);
        rv_bank_type = (RecyclerView) findViewById(R.id.rv_bank_type);
        rv_bank_type.setLayoutManager(new LinearLayoutManager(this));
        rv_bank_type.setAdapter(new BankTypeAdapter(this, this, bankType));
    }

    private String[] bankType;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.bank:
                // The tag must be an Integer inside the array bounds; the chosen name is sent as
                // the "bankType" personal field.
                launchRequest(WooRequestFactory.updatePersonal("bankType", bankType[(int) v.getTag()]));
                Intent intent = getIntent();
                int type = getIntent().getIntExtra("type", 0);
                intent.putExtra("name", bankType[(int) v.getTag()]);
                // The result code is the caller's own "type" extra (0 when absent), and the chosen
                // name goes back in the "name" extra.
                setResult(type, intent);
                finish();
                break;

        }
    }
}
