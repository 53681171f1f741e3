/*
 * Shows one kind of bill detail, chosen by tag, in a pull-to-refresh list with page-by-page
 * loading. initData starts with an empty adapter and requests page 1. onRefresh and onLoad each
 * wait two seconds, then set loadMore and page and post another request. proceessData then either
 * appends the returned rows or replaces the list and adapter. page and loadMore are the shared
 * state: a failed load-more request or a non-200 reply rolls page back, so the next load asks for
 * the same page again.
 */
package com.braroria.lzzj_driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.R;
import com.braroria.lzzj_driver.adapter.AmountDetailsAdapter;
import com.braroria.lzzj_driver.base.BaseFragment;
import com.braroria.lzzj_driver.bean.BillDetailsBean;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.view.refreshview.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BillDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private ListView lv_bill_details;
    private AmountDetailsAdapter adapter;
    private List<BillDetailsBean.BillDetails> billDetails;

    /**
     * One-based page number sent with each request. onRefresh resets it to 1, and onLoad raises it
     * by one.
     */
    private int page = 1;
    /**
     * Posts the delayed refresh and load runnables. Handler() binds to the looper of the thread
     * that creates the fragment.
     */
    Handler handler = new Handler();

    /**
     * Picks append mode (true) or replace mode (false) in proceessData, and tells both failure
     * paths whether to undo the page increment.
     */
    private boolean loadMore = false;
    private SwipeRefreshLayout srl_layout;
    /**
     * Sent to the server as the "detail" parameter and passed to every adapter, so it selects
     * which amount details are listed.
     */
    private int tag;

    private Activity context;

    /** Used when the system recreates the fragment; tag comes back from the arguments. */
    public BillDetailsFragment() {
    }

    /**
     * The tag is also stored in the arguments Bundle, so initView can read it back after the
     * system recreates the fragment through the no-argument constructor.
     */
    public BillDetailsFragment(int tag, Activity context) {
        this.tag = tag;
        this.context = context;
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        setArguments(args);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading tag from the arguments rather than the field lets a recreated fragment, whose
        // field is 0, get its original value back.
        tag = getArguments().getInt("tag");
        // Replaces any Activity passed to the constructor with the one this fragment is now
        // attached to.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_bill_details,null);
        lv_bill_details = (ListView) view.findViewById(R.id.lv_bill_details);
        srl_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        return view;
    }

    @Override
    protected void initListener() {
        srl_layout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The list starts empty, so the ListView has an adapter before the first response arrives.
        billDetails = new ArrayList<>();
        adapter = new AmountDetailsAdapter(context,billDetails,tag);
        lv_bill_details.setAdapter(adapter);
        getAmountDetails();
    }

    @Override
    protected void processClick(View v) {

    }


    /**
     *  请求相关的金额的详情
     */
    private void getAmountDetails() {
        // A new FinalHttp client is built for every request; nothing is shared between calls.
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("did", CacheUtils.getDid(context));
        // tag + "" turns the int into its decimal text, for example 2 becomes "2".
        params.put("detail", tag + "");
        params.put("page",page+"");
        http.post(HttpRequest.basePath + "driver/getamount", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                proceessData(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request only stops the spinner; the list keeps its current rows, and
                // the next load asks for the same page again.
                if (loadMore) {
                    page--;
                }
                srl_layout.setRefreshing(false);
            }
        });
    }

    /**
     * 解析数据更新adapter
     */
    protected  void proceessData(String json){
        // code is an int here, so a reply whose code is 200 goes down the success branch.
        BillDetailsBean bean = new Gson().fromJson(json, BillDetailsBean.class);
        if (bean.code == 200) {
            if (loadMore) {
                // Append mode: for example, with page 1 already shown, onLoad asks for page 2 and
                // its rows are added after the existing ones.
                billDetails.addAll(bean.data);
                adapter.notifyDataSetChanged();
            } else {
                // Replace mode swaps in the returned list and a new adapter instead of clearing
                // the old list, so the adapter built in initData is dropped.
                billDetails = bean.data;
                adapter = new AmountDetailsAdapter(context, billDetails, tag);
                lv_bill_details.setAdapter(adapter);
            }
        }else {
            // Any non-200 code is shown as the end of the data; the next load asks for the same
            // page again.
            if (loadMore) {
                // Example: page 1 is shown, onLoad raises page to 2, and the server answers with a
                // non-200 code; page drops back to 1, so the next onLoad asks for page 2 again.
                page--;
            }
            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
        // The spinner is stopped on both the success and the non-200 branch.
        srl_layout.setRefreshing(false);
    }

    @Override
    public void onRefresh(int index) {
        // loadMore and page are changed only inside the runnable, two seconds after the gesture,
        // so nothing changes while the delay is pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = false;
                page = 1;
                getAmountDetails();
            }
        }, 2000);
    }

    @Override
    public void onLoad(int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = true;
                // page is raised before the request. The failure and non-200 paths lower it again,
                // so page stays at the last page that loaded.
                page++;
                getAmountDetails();
            }
        }, 2000);
    }
}
