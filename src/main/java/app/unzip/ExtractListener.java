/*
 * Receives the password prompt, progress updates and final outcome of a compress or extract run.
 */
package app.unzip;

public interface ExtractListener {

	String callBackForGetPassword();

	void callBackForExtractProgress(long progress, long total);

	void callBackForExtractResult(boolean success, String destDir, Unzipper state);
}
