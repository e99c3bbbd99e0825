/*
 * Connects the archive library's callbacks to an Unzipper and an ExtractListener. The encoding and
 * password are read from the Unzipper's fields and cached there, while password prompts and
 * progress go to the listener.
 */
package app.unzip;

import com.unzip.unzipmasterjar.ExtractCallback;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.UniversalDetector;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class EncodingAwareCallback implements ExtractCallback {
	public final Unzipper state;
	public final ExtractListener listener;

	@Override
	public String callBackForGetEncoding() {
		return state.encoding;
	}

	/**
	 * Asks the listener only when no non-empty password is stored, then keeps the answer in state
	 * so later requests and a second pass reuse it.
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
		String result = state.detectedEncoding;
		if (result != null)
			return result;
		try {
			UniversalDetector detector = new UniversalDetector(null);
			detector.handleData(rawData, 0, len);
			detector.dataEnd();
			String charset = detector.getDetectedCharset();
			detector.reset();
			// Detected names come back lowercased. ASCII and UTF-8 are not stored, so they are
			// detected again on each call, while any other charset is stored and returned directly
			// from then on. With no detection, the bytes are tried as UTF-8 and then GB18030, and
			// if neither decodes, the outer catch returns null.
			if (charset != null) {
				result = charset.toLowerCase();
				if (charset.equals(Constants.CHARSET_US_ASCII) || charset.equals(Constants.CHARSET_UTF_8))
					return result;
				state.detectedEncoding = result;
				return result;
			} else {
				try {
					Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(rawData));
					return "UTF-8";
				} catch (Exception e) {
					Charset.forName("GB18030").newDecoder().decode(ByteBuffer.wrap(rawData));
					return "GB18030";
				}
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String hadDetectEncoding() {
		return state.detectedEncoding;
	}

	public EncodingAwareCallback(Unzipper state, ExtractListener listener) {
		this.state = state;
		this.listener = listener;
	}

	@Override
	public void callBackForExtractProgress(long progress, long total) {
		listener.callBackForExtractProgress(progress, total);
	}
}
