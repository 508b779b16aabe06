/*
 * Formats a second count as zero-padded hh:mm:ss, where hours never wrap, so 3725 becomes
 * 01:02:05.
 */
package com.calnovex.player.utils;

public class PlayerUtils {

	/**
	 * 将秒数格式化为 hh:mm:ss
	 */
	public static String secondToString(int second) {
		int s = second % 60;
		int m = second / 60 % 60;
		int h = (second / 60) / 60;

		return (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":"
				+ (s < 10 ? "0" + s : s);
	}
}
