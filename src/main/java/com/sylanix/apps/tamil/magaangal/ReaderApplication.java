/*
 * Holds in-memory reader state and decides when to ask for a rating, using counters kept in the
 * "SYLANIX_READER_APP" preferences file. onCreate sets two display flags from the platform level
 * and a string resource. canRatingNowShown drives the rating flow: it compares the stored version
 * number with AppConstants.GAME_CURRENT_VERSION_NO, clears all rating state when the app version
 * is newer, and otherwise counts opens until the prompt is due. setUserRated and setUserDenied set
 * the flags that stop further prompts, and each write is committed synchronously.
 */
package com.sylanix.apps.tamil.magaangal;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.util.Log;

/**
 * Holds process-wide reader state and the rate-us counters, all kept in the "SYLANIX_READER_APP"
 * preferences file.
 */
public class ReaderApplication extends Application{
	/**
	 * Held only in memory through the setter, so it is null until set and gone after a process
	 * restart.
	 */
	private String contentPath;
	private boolean imgsExist;
	public boolean isUnicodeRequired;
	public boolean isBMLInNativeFormat;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// True only on platform levels below KitKat (API 19).
		isUnicodeRequired = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
		// The resource is lower-cased before comparing, so "True" or "TRUE" also count and any
		// other value gives false.
		isBMLInNativeFormat = getResources().getString(R.string.is_bml_native_text).toLowerCase().equals("true");
        Log.d("WHIREADER", "Unicode: " + isUnicodeRequired +" BML:"+isBMLInNativeFormat);
	}
	
	public String getContentPath() {
		return contentPath;
	}
	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}
	public boolean isImgsExist() {
		return imgsExist;
	}
	public void setImgsExist(boolean imgsExist) {
		this.imgsExist = imgsExist;
	}
	
	/**
	 * Each call counts as one open and updates the stored count. After a version change, the first
	 * call stores 1 and returns false. Later calls raise the count to 2, 3 and 4. The fifth call
	 * sees 4 > 3, resets the count to 0 and returns true. The cycle repeats until the user rates
	 * or denies.
	 */
	public boolean canRatingNowShown(){
		Log.d("WHIREADER", "canRatingNowShown Invoked");
		boolean canShow = false;
		SharedPreferences settings = getSharedPreferences("SYLANIX_READER_APP", MODE_PRIVATE);
		// Defaults to 0 when never stored, and any stored value below the current constant takes
		// the new-version branch.
		int currentVersion = settings.getInt("GAME_CURRENT_VERSION_NO", 0);
		if(currentVersion<AppConstants.GAME_CURRENT_VERSION_NO){
			// new version, so update the param. wipe out old params.
			Log.d("WHIREADER", "New Version, resetting the param");
			resetRateusParams();
			// Counts this call as the first open, after the reset has written 0.
			setTotalTimesPlayed(1);
		} else {
			// same version check if u have to show the dialog now.
			boolean hasUserRated = settings.getBoolean("RATEUS_HAS_USER_RATED", false);
			boolean hasUserDenied = settings.getBoolean("RATEUS_HAS_USER_DENIED", false);
			int totalTimeUserOpened = settings.getInt("RATEUS_TOTAL_TIMES_OPENED", 0);
			Log.d("WHIREADER", "Same version, checking the params [" + hasUserRated + "]"+
					"["+hasUserDenied+"]["+totalTimeUserOpened+"]");
			if(!hasUserRated && !hasUserDenied && totalTimeUserOpened>3){
				// If the user has NOT rated/denied and the total count reach 4
				resetTotalTimesPlayed();
				canShow = true;
			} else {
				// The count keeps rising even after the user has rated or denied.
				setTotalTimesPlayed(totalTimeUserOpened+1);
			}
		}
		return canShow;
	}
	
	public void resetTotalTimesPlayed(){
		Log.d("WHIREADER", "resetTotalTimesPlayed");
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", 0);
		editor.commit();
	}
	
	public int getTotalTimesPlayed(){
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		return settings.getInt("RATEUS_TOTAL_TIMES_OPENED", 0);
	}
	
	public void setUserRated(){
		Log.d("WHIREADER", "setUserRated");
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("RATEUS_HAS_USER_RATED", true);
		editor.commit();
	}
	public void setUserDenied(){
		Log.d("WHIREADER", "setUserDenied");
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("RATEUS_HAS_USER_DENIED", true);
		editor.commit();				
	}
	
	public void setTotalTimesPlayed(int times){
		Log.d("WHIREADER", "setTotalTimesPlayed : "+times);
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", times);
		editor.commit();
	}
	
	/**
	 * Writes the current version, the cleared flags and a zero count in one commit, so later calls
	 * take the same-version branch.
	 */
	private void resetRateusParams(){
		Log.d("WHIREADER", "resetRateusParams");
		SharedPreferences settings = ReaderApplication.this.getSharedPreferences(
				"SYLANIX_READER_APP", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("GAME_CURRENT_VERSION_NO", AppConstants.GAME_CURRENT_VERSION_NO);
		editor.putBoolean("RATEUS_HAS_USER_RATED", false);
		editor.putBoolean("RATEUS_HAS_USER_DENIED", false);
		editor.putBoolean("RATEUS_HAS_USER_ASKED_FIRST_TIME", false);
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", 0);
		editor.commit();
	}
}
