/*
 * Message codes DownloadJSONThread sends to report update success or failure.
 */
package com.torteto.updater;

public class UpdaterINFO {
	public static final int UPDATE_SUCCESS=1;
	public static final int UPDATE_UNSUCCESS=2;
}
