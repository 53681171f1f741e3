/*
 * Plain Activity base that only offers setTransparent, which dims the window to alpha 0.7 or
 * restores it to 1.
 */
package com.braroria.lzzj_driver.base;

import android.app.Activity;
import android.view.WindowManager;

public class BaseActivity extends Activity {

	/**弹出窗口时背景变暗*/
	public void setTransparent(boolean transparent) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = transparent ? 0.7f : 1f;
		getWindow().setAttributes(lp);
	}
}
