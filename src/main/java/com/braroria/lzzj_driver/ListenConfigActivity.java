/*
 * Shows the order-listening settings menu: one row opens PreferenceActivity, another opens
 * SendActivity, and the return row finishes the screen. In initView, the activity adds itself to
 * HiGoApplication's activity list before it sets its layout.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braroria.lzzj_driver.base.HiGoApplication;

public class ListenConfigActivity extends BaseActivity {

    /**
     * Holds this activity and is used as the Context when starting the two settings screens.
     */
    private Activity context = this;
    private RelativeLayout rl_return;
    private LinearLayout ll_preference, ll_distance;

    @Override
    protected void initView() {
        HiGoApplication.getInstance().addActivity2List(this);
        setContentView(R.layout.activity_listen_config);

        ll_preference = (LinearLayout) findViewById(R.id.ll_preference);
        ll_distance = (LinearLayout) findViewById(R.id.ll_distance);
        rl_return = (RelativeLayout) findViewById(R.id.rl_return);

    }

    @Override
    protected void initListener() {
        ll_preference.setOnClickListener(this);
        ll_distance.setOnClickListener(this);
        rl_return.setOnClickListener(this);
    }

    /**
     * Empty because this menu loads no data; each row only starts another screen.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        // The default case ignores clicks on any other view id.
        switch (v.getId()) {
            case R.id.ll_preference:// 偏好
                context.startActivity(new Intent(context, PreferenceActivity.class));
                break;
            case R.id.ll_distance: // 抢单距离
                context.startActivity(new Intent(context, SendActivity.class));
                break;
            case R.id.rl_return: // 返回
                finish();
                break;
            default:
                break;
        }
    }
}
