/*
 * Shows one order's start and end addresses and its rating, all taken from the intent extras that
 * OrderActivity sets, and lets the driver delete the order. The delete button appears only for
 * status "0", "1" or "2". delOrder posts the order id. A reply code of "200" closes the screen,
 * and OrderActivity reloads its list in onResume. Any other code shows the server's message in a
 * toast.
 */
package com.braroria.lzzj_driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.http.HttpRequestDelOrder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机拼车订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

	private ImageView img_details_back;
	private TextView txt_orderdetails_star;
	private TextView txt_orderdetails_end;
	private RatingBar rat_oederdetail;
	private Button btn_odd_topay;
	private String addr_start;
	private String addr_end;
	private String grade;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HiGoApplication.getInstance().addActivity2List(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);
		viewInit();
	}
	public void viewInit(){
		img_details_back = (ImageView) findViewById(R.id.img_details_back);
		txt_orderdetails_star = (TextView) findViewById(R.id.txt_orderdetails_star);
		txt_orderdetails_end = (TextView) findViewById(R.id.txt_orderdetails_end);
		rat_oederdetail = (RatingBar) findViewById(R.id.rat_oederdetail);
		btn_odd_topay = (Button) findViewById(R.id.btn_odd_topay);
		btn_odd_topay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delOrder(order_id);
			}
		});
		// Every key read here must be put by the caller. OrderActivity supplies all five.
		Bundle extras = getIntent().getExtras();
		addr_start = extras.getString("addr_start");
		addr_end = extras.getString("addr_end");
		grade = extras.getString("grade");
		order_id = extras.getString("order_id");
		String status = extras.getString("status");
		// Only these three statuses may be deleted. For every other status the button is hidden.
		if(status.equals("0")||status.equals("1")||status.equals("2")){
			btn_odd_topay.setVisibility(View.VISIBLE);
		}else{
			btn_odd_topay.setVisibility(View.GONE);
		}
		txt_orderdetails_star.setText(addr_start);
		txt_orderdetails_end.setText(addr_end);
		// grade is a numeric string, such as "4.5" giving 4.5f; an order not rated yet shows none.
		rat_oederdetail.setRating(TextUtils.isEmpty(grade) ? 0 : Float.valueOf(grade));
		img_details_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	public void delOrder(String order_id) {
		HttpRequestDelOrder delOrder = new HttpRequestDelOrder();
		delOrder.setOrder_id(order_id);
		delOrder.genParams();
		System.out.println(delOrder.toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(delOrder.getFuncName(),delOrder, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("服务端返回删除订单结果为："+(String)t);
				try {
					// A reply that is not valid JSON, or that lacks "code", only prints the stack
					// trace, and the screen stays open.
					JSONObject json = new JSONObject(t.toString());
					String code = json.getString("code");
					if("200".equals(code)){
						finish();
					}else{
						// The error text shown is the server's "message" field.
						Toast.makeText(OrderDetailsActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			

			// A network failure only calls the superclass handler, so the user sees no message and
			// the screen stays open.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
}
