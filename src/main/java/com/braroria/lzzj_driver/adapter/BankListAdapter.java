/*
 * Shows a list of strings, one per row, in the tv_bank_name text of an item_bank_list row; item
 * ids are the positions.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braroria.lzzj_driver.R;

import java.util.List;

/**
 * Lists bank names in the bank picker dialog.
 */
public class BankListAdapter extends BaseAdapter {
	private Activity context;
	private List<String> data;

	public BankListAdapter(Activity context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is none to recycle; the text is set on every call, so
		// a reused row shows the right name.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bank_list, null);
		}
		((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(data.get(position));
		return convertView;
	}

}
