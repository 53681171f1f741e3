/*
 * Handles JPush broadcasts. A custom message with extra JSON is parsed into type and txt, which
 * are rebroadcast with action "com.refreshactivity". Opening a notification starts MainActivity,
 * and other actions are ignored.
 */
package com.braroria.lzzj_driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.bean.JPushAlertBean;

/**
 * @package_name com.braroria.lzzj_driver
 */
public class TestReciever extends BroadcastReceiver {
    /**
     * Hold the values from the latest parsed message; they are only read within the same onReceive
     * call.
     */
    String type;
    String txt;

    @Override
    public void onReceive(Context context, Intent intent) {

        //透传的消息，会在这里收到
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored entirely.
        if (bundle != null) {
            System.out.println("这是一个推送消息" + bundle);
            System.out.println("test" + bundle);
            System.out.println("JPushAlert" + bundle.get(JPushInterface.EXTRA_EXTRA));
            //提醒通知的key
            String JPushAlert = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                if (JPushAlert != null) {
                    Gson gson = new Gson();
                    JPushAlertBean bean =
                            gson.fromJson(JPushAlert, JPushAlertBean.class);
                    type = bean.getType();
                    txt = bean.getTxt();
                    System.out.println("txt" + txt + "typre" + type);
                    Intent jpushAlert = new Intent();
                    jpushAlert.setAction("com.refreshactivity");
                    jpushAlert.putExtra("type", type);
                    jpushAlert.putExtra("txt", txt);
                    context.sendBroadcast(jpushAlert);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                //点击推送通知 跳转
                Intent mainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required because startActivity is called from a receiver's Context,
                // not from an Activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

            }
        }
    }
}
