/*
 * Makes one StartFragment page per int in the array given to setData. The last page is flagged so
 * its fragment can act as the final one. setData must be called before the pager asks for the
 * count, because the array starts null.
 */
package com.braroria.lzzj_driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braroria.lzzj_driver.fragment.StartFragment;

public class StartAdapter extends FragmentPagerAdapter {

	private int[] mIntegers;

	public StartAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(int[] integers){
		this.mIntegers=integers;
	}

	@Override
	public int getCount() {
		return mIntegers.length;
	}

	@Override
	public Fragment getItem(int i) {

		boolean isLastPic = false;
		// For a three-item array, only index 2 gets true.
		if (i == (mIntegers.length - 1))
			isLastPic = true;
		return StartFragment.newInstance(mIntegers[i], isLastPic);
	}
}
