/*
 * Binds a list of bill records to rows that show an order number, an amount and a time. Recycled
 * row views keep their three TextViews in a holder stored as the view tag, so the ids are looked
 * up only when a row is first inflated. The detail code picks the label for each row, and the time
 * is shown after converting a seconds timestamp to milliseconds.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braroria.lzzj_driver.R;
import com.braroria.lzzj_driver.bean.BillDetailsBean;
import com.braroria.lzzj_driver.tools.TimeUtils;

import java.util.List;

public class AmountDetailsAdapter extends BaseAdapter {
	private Activity context;
	private List<BillDetailsBean.BillDetails> billDetails;
	private int tag;

	public AmountDetailsAdapter(Activity context,
			List<BillDetailsBean.BillDetails> billDetails,int tag) {
		this.context = context;
		this.billDetails = billDetails;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the list passed to the constructor.
		return billDetails.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item. Rows read billDetails by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflates a row and looks up its views only when no recycled view is offered. Otherwise
		// the holder is taken back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_amount_details,
					null);

			holder.tv_order_sn = (TextView) convertView
					.findViewById(R.id.tv_order_sn);
			holder.tv_order_amount = (TextView) convertView
					.findViewById(R.id.tv_order_amount);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillDetailsBean.BillDetails billDetail = billDetails.get(position);
		String detail = billDetail.detail;
		// Codes "1" to "3" add a tip, cash or online suffix, and "4" shows a withdrawal label. Any
		// other value, including null, falls through to the plain order label.
		if("1".equals(detail)){
			holder.tv_order_sn.setText("订单编号："+billDetail.order_sn+" （小费）");
		}else if("2".equals(detail)){
			holder.tv_order_sn.setText("订单编号："+billDetail.order_sn+" （现金）");
		}else if("3".equals(detail)){
			holder.tv_order_sn.setText("订单编号："+billDetail.order_sn+" （在线）");
		}else if("4".equals(detail)){
			holder.tv_order_sn.setText("提现："+ billDetail.order_sn);
		}else{
			holder.tv_order_sn.setText("订单编号："+ billDetail.order_sn);
		}
		holder.tv_order_amount.setText("金额："+ billDetail.amount);
		holder.tv_order_time.setText(TimeUtils
				.timeStamp2Time(billDetail.add_time+"000"));
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		public TextView tv_order_sn;
		public TextView tv_order_amount;
		public TextView tv_order_time;

	}

}
