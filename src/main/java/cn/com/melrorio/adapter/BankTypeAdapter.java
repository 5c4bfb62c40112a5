/*
 * Shows an array of bank names as RecyclerView rows. Each row's text view carries its index as a
 * tag and sends clicks to the single listener given by the caller.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melrorio.activity.R;

public class BankTypeAdapter extends RecyclerView.Adapter<BankTypeAdapter.BankTypeHolder> {
	private Context context;
	private View.OnClickListener listener;
	/**
	 * Starts empty but is replaced by the constructor argument, so the caller's array must not be
	 * null.
	 */
	private String[] bankType = {};
	
	public BankTypeAdapter(Context context, View.OnClickListener listener,String[] bankType){
		this.context = context;
		this.listener = listener;
		this.bankType = bankType;
	}

	@Override
	public BankTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BankTypeHolder bankTypeHolder = new BankTypeHolder(LayoutInflater.from(context).inflate(
				R.layout.item_bant_type, null));
		return bankTypeHolder;
	}

	@Override
	public void onBindViewHolder(BankTypeHolder holder, int position) {
		// The position indexes bankType directly, so the array must not shrink without notifying
		// the adapter.
		holder.bank.setText(bankType[position]);
		// The position lets the shared listener tell which bank was picked
		holder.bank.setTag(position);
		holder.bank.setOnClickListener(listener);
	}

	@Override
	public int getItemCount() {
		return bankType.length;
	}

	public class BankTypeHolder extends RecyclerView.ViewHolder {
		TextView bank;
		
		public BankTypeHolder(View itemView) {
			super(itemView);
			bank = (TextView) itemView.findViewById(R.id.bank);
		}
	}

}
