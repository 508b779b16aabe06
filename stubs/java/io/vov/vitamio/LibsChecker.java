/*
 * Plain stand-in for Vitamio's LibsChecker (io.vov.vitamio). Vitamio is a decoder with native
 * libraries that no registry serves; this stand-in plays through the platform's MediaPlayer, so
 * there are no libraries to unpack and the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		// Vitamio returns false here while it starts an activity to unpack its libraries.
		return true;
	}
}
