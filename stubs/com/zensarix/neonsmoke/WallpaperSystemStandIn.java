/*
 * Stand-in for the wallpaper system's side of an engine, which Robolectric does not play: the
 * system attaches each engine and reports whether it is a preview and shown. Here every engine is
 * the home screen's wallpaper, shown.
 */
package com.zensarix.neonsmoke;

import android.service.wallpaper.WallpaperService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class WallpaperSystemStandIn {
	@Implementation
	protected boolean isPreview() {
		// Always false, unlike Android, which reports whether the engine is a preview.
		return false;
	}

	@Implementation
	protected boolean isVisible() {
		return true;
	}
}
