/*
 * Subclass of VideoBean that adds only its own serialVersionUID.
 */
package com.calnovex.video.bean;

public class AppBeanT extends VideoBean {
    private static final long serialVersionUID = 547307897362301095L;
}
