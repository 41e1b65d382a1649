/*
 * Holds the shared-preference file name, the preference keys for bookmarks and the last-read
 * position, and the log tag.
 */
package com.sylanix.apps.tamil.magaangal;

public class AppConstants {

	public static final String APP_LOG = "READER LOGGER";
	public static final String APP_PREF_KEY = "SYLANIX_READER_APP";
	public static final String APP_PREF_FAVORITE_PAGE = "favoritePage";
	public static final String APP_PREF_DOWNLOAD = "APP_PREF_DOWNLOAD";
	
	/**
	 * LaunchActivity reads these same keys as string literals ("section", "chapter", "page",
	 * "layout", "font", "fontSize"), so changing a value here splits the two.
	 */
	public static final String LAST_READ_SECTION = "section";
	public static final String LAST_READ_CHAPTER = "chapter";
	public static final String LAST_READ_PAGE = "page";
	public static final String LAST_READ_LAYOUT = "layout";
	public static final String LAST_READ_FONT = "font";
	public static final String LAST_READ_FONT_SIZE = "fontSize";
	
	public static final int GAME_CURRENT_VERSION_NO = 5;
	
}
