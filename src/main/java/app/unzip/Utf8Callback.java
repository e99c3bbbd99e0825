/*
 * Callback for non-dzip compression. It always reports the encoding in Unzipper.defaultEncoding,
 * an empty password and an empty detection result, and forwards progress to the listener.
 */
package app.unzip;

import com.unzip.unzipmasterjar.ExtractCallback;

public class Utf8Callback implements ExtractCallback {
	public final ExtractListener listener;

	@Override
	public String callBackForGetEncoding() {
		return new String(Unzipper.defaultEncoding);
	}

	@Override
	public String callBackForGetPassword() {
		return "";
	}

	@Override
	public String detectEncoding(byte[] rawData, int len) {
		return "";
	}

	@Override
	public String hadDetectEncoding() {
		return null;
	}

	public Utf8Callback(Unzipper state, ExtractListener listener) {
		this.listener = listener;
	}

	@Override
	public void callBackForExtractProgress(long progress, long total) {
		listener.callBackForExtractProgress(progress, total);
	}
}
