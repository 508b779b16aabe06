/*
 * Formats byte counts for display.
 */
package com.calnovex.video.utils;

import java.util.Locale;

public class FormatUtil {

	/**
	 * 将字节数格式化为 MB，保留两位小数
	 */
	public static String formatMB(long bytes) {
		// For example, 1572864 bytes gives 1.50MB; Locale.US keeps the dot as the decimal
		// separator.
		return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
	}
}
