/*
 * Callback for an upload's outcome: uploadSuccess receives a result object, and uploadFailed
 * receives the exception.
 */
package com.braroria.lzzj_driver.tools;

/**
 * 上传状态回调
 *
 */

public interface YCUploadCallBack {

	public void uploadSuccess(Object data);

	public void uploadFailed(Exception e);

}
