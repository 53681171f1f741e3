/*
 * Turns GetMsgBean messages into item_msg rows holding a title, HTML content, a time and an unread
 * mark. Views are cached in a ViewHolder set as the row's tag, so recycled rows skip findViewById.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroria.lzzj_driver.R;
import com.braroria.lzzj_driver.bean.GetMsgBean;
import com.braroria.lzzj_driver.tools.TimeUtils;

import java.util.List;

/**
 * Lists notices (type 1) or messages (type 0). Only notices are marked read when opened, so only
 * they show the unread mark.
 */
public class MsgAdapter extends BaseAdapter {
	private Activity context;
	private List<GetMsgBean.MsgBean> msgList;
	private int type;

	public MsgAdapter(Activity context, List<GetMsgBean.MsgBean> msgList, int type) {
		this.context = context;
		this.msgList = msgList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_msg, null);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			holder.iv_has_read = (ImageView) convertView.findViewById(R.id.iv_has_read);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetMsgBean.MsgBean msg = msgList.get(position);
		holder.tv_title.setText(msg.title);
		// Content is parsed as HTML, so markup in the message shows as styling instead of raw
		// tags.
		holder.tv_content.setText(Html.fromHtml(msg.content));
		// Appending "000" multiplies the stamp by 1000 as text, e.g. "1500000000" becomes
		// "1500000000000", before TimeUtils formats it.
		holder.tv_add_time.setText(TimeUtils.timeStamp2Time(msg.add_time + "000"));
		// The mark is set on every call, so a recycled row never keeps an old row's unread mark.
		holder.iv_has_read.setVisibility(type == 1 && "0".equals(msg.read) ? View.VISIBLE : View.GONE);

		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_add_time;
		public ImageView iv_has_read;
	}

}
