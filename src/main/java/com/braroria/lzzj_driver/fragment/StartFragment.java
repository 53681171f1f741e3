/*
 * One slide of an introduction pager: it shows the drawable given to newInstance as a full image.
 * Only the last slide keeps its button visible and listens for clicks, and a click closes the
 * hosting activity with custom animations. newInstance sets both fields directly on the instance
 * rather than through an arguments Bundle.
 */
package com.braroria.lzzj_driver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.braroria.lzzj_driver.IntroduceActivity;
import com.braroria.lzzj_driver.R;

public class StartFragment extends Fragment implements View.OnClickListener{
    /**
     * Drawable resource id that onCreateView passes to setImageResource.
     */
    private int mContent;
    //判断是否是最后一张图片
    private boolean mIsLastPic;
    /**
     * The values live only in this instance's fields, so a fragment the system rebuilds with the
     * default constructor starts with 0 and false.
     */
    public static StartFragment newInstance(int content, boolean isLastPic) {
        StartFragment fragment = new StartFragment();
        fragment.mContent = content;
        fragment.mIsLastPic = isLastPic;
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_start, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
        imageView.setImageResource(mContent);

        Button experience = (Button) view.findViewById(R.id.experience);
        // 只有最后一张图片才设置该监听事件
        if(mIsLastPic == true){
            experience.setOnClickListener(this);
        }else{
            experience.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host to be an IntroduceActivity; any other host throws
            // ClassCastException here.
            case R.id.experience:
                ((IntroduceActivity)getActivity()).finish();
                // Called right after finish so these enter and exit animations replace the default
                // transition when the activity closes.
                getActivity().overridePendingTransition(R.anim.izhuo_anim_menushow, R.anim.izhuo_anim_menuhide);
                break;
            default:
                break;

        }
    }
}
