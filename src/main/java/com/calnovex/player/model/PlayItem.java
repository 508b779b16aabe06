/*
 * Serializable holder for a film's name, index and play URL strings.
 */
package com.calnovex.player.model;

import java.io.Serializable;

public class PlayItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String filmName;
	private String filmIndex;
	private String playUrl;
}
