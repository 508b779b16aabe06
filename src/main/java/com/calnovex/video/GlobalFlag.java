/*
 * Holds a process-wide flag for whether a recommended app exists, initially false.
 */
package com.calnovex.video;

public class GlobalFlag {
    /**
     * 推荐应用:是否存在
     */
    public static boolean hasRecommendApp = false;
}
