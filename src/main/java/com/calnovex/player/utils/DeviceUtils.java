/*
 * Declares an empty utility class with no fields or methods.
 */
package com.calnovex.player.utils;

public class DeviceUtils {
}
