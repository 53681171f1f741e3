/*
 * Shows a driver's comments as rows with a time, the content and a grade. It reuses row views
 * through a holder kept in the view tag. Each creation time is sent to TimeUtils as a millisecond
 * string.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braroria.lzzj_driver.R;
import com.braroria.lzzj_driver.bean.MyCommentBean;
import com.braroria.lzzj_driver.tools.TimeUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Activity context;
	private List<MyCommentBean.CommentBean> commentList;

	public CommentAdapter(Activity context, List<MyCommentBean.CommentBean> commentList) {
		this.context = context;
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list given to the constructor.
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item. getView reads commentList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The layout is inflated and its views looked up only for a new row. Recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment, null);

			holder.tv_add_time = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_grade = (TextView) convertView
					.findViewById(R.id.tv_grade);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_add_time
				.setText(TimeUtils.timeStamp2Time(commentList.get(position).create_time
						+"000"));
		holder.tv_content.setText(commentList.get(position).content);
		holder.tv_grade.setText(commentList.get(position).grade);

		return convertView;
	}

	/**
	 * This inner class is not static, so each holder also refers to its adapter.
	 */
	class ViewHolder {
		public TextView tv_add_time;
		public TextView tv_content;
		public TextView tv_grade;
	}

}
