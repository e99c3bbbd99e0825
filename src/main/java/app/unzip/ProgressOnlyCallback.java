/*
 * Callback for dzip compression that only forwards progress to the listener. It returns an empty
 * password and no encoding, because compress hands the password to executeAdd directly.
 */
package app.unzip;

import com.unzip.unzipmasterjar.ExtractCallback;

public class ProgressOnlyCallback implements ExtractCallback {
	public final ExtractListener listener;

	@Override
	public String callBackForGetEncoding() {
		return null;
	}

	@Override
	public String callBackForGetPassword() {
		return "";
	}

	@Override
	public String detectEncoding(byte[] rawData, int len) {
		return null;
	}

	@Override
	public String hadDetectEncoding() {
		return null;
	}

	public ProgressOnlyCallback(Unzipper state, ExtractListener listener) {
		this.listener = listener;
	}

	@Override
	public void callBackForExtractProgress(long progress, long total) {
		listener.callBackForExtractProgress(progress, total);
	}
}
