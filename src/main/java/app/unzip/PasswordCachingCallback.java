/*
 * Callback used for dzip extraction. It reports no encoding and no detection, so only the password
 * and progress calls do work, and both go to the listener.
 */
package app.unzip;

import com.unzip.unzipmasterjar.ExtractCallback;

public class PasswordCachingCallback implements ExtractCallback {
	public final Unzipper state;
	public final ExtractListener listener;

	@Override
	public String callBackForGetEncoding() {
		return null;
	}

	/**
	 * The password is asked for once and stored in state.password, so repeated requests during one
	 * run do not prompt again.
	 */
	@Override
	public String callBackForGetPassword() {
		String pwd = state.password;
		if (pwd == null || pwd.length() <= 0) {
			pwd = listener.callBackForGetPassword();
			state.password = pwd;
		}
		return state.password;
	}

	@Override
	public String detectEncoding(byte[] rawData, int len) {
		return null;
	}

	@Override
	public String hadDetectEncoding() {
		return null;
	}

	public PasswordCachingCallback(Unzipper state, ExtractListener listener) {
		this.state = state;
		this.listener = listener;
	}

	@Override
	public void callBackForExtractProgress(long progress, long total) {
		listener.callBackForExtractProgress(progress, total);
	}
}
