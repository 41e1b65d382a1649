/*
 * Runs the reader's launch screen: a ViewFlipper holding a start page, an expandable menu of
 * sections and chapters, and a bookmark list, along with a banner ad and an occasional rating
 * prompt. Every route into ReaderActivity (a menu child, a bookmark row, or the title image for
 * the last-read spot) builds an Intent with the same extra keys: one-based section and chapter,
 * the section's chapter count, and font size, font and reading mode. pageShown mirrors the
 * flipper's position so the back key can return to the start page. The static helpers colour views
 * by reading mode and choose the typeface and text conversion; the bookmark adapter relies on
 * them.
 */
package com.sylanix.apps.tamil.magaangal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sylanix.apps.reader.utils.UnicodeUtil;
import com.sylanix.apps.tamil.magaangal.data.BookmarkFragment;
import com.sylanix.apps.tamil.magaangal.data.MenuData;
import com.sylanix.apps.tamil.magaangal.util.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LaunchActivity extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * The showNext and showPrevious step counts in onClick and onBackPressed assume the flipper's
	 * children are ordered launch, menu, bookmarks.
	 */
	private enum PageShown {
		LAUNCH, MENU_DATA, BOOKMARKS;
	}
	
	private PageShown pageShown;
	private ViewFlipper viewFlipper;
	/**
	 * Stays null unless onCreate loads the asset font, and it is passed on as is to the list
	 * adapter and the text helpers.
	 */
	private Typeface fontFace = null;
	private ReaderApplication readerApplication;
	private List<BookmarkFragment> bookmarks;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launch);
		
		// Load ads
		AdView mAdView = (AdView) findViewById(R.id.ad_banner_launch);
	    AdRequest adRequest = new AdRequest.Builder()
	            .build();
	    mAdView.loadAd(adRequest);
		
		readerApplication = (ReaderApplication) getApplication();
		
		MenuData menuData = new MenuData();
		
		// The asset font is needed whenever text is converted or the content is not in native
		// format; setTitleText and setPageText apply it in exactly those cases.
		if (readerApplication.isUnicodeRequired || !readerApplication.isBMLInNativeFormat) {
			fontFace = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_face_url));
		}
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		
		TextView titleTextView = (TextView) findViewById(R.id.title_text_top);
		titleTextView.setText(menuData.getAppTitle(readerApplication.isUnicodeRequired));
		
		if (readerApplication.isUnicodeRequired) {
			titleTextView.setTypeface(fontFace);
		}
		
		// For the first page
		pageShown = PageShown.LAUNCH;
		
		ExpandableListView menuDataListView = (ExpandableListView) findViewById(R.id.exp_list_view);
		List<String> menuTitles = menuData.getMenuTitles();
		HashMap<Integer, List<String>> submenuTitles = menuData.getSubmenuTitles();
		
		// Titles are converted in place before the adapter is built. The loop assumes the submenu
		// map is keyed 0 to size()-1, with one list per group position.
		if (readerApplication.isUnicodeRequired) {
			setUnicodeToList(menuTitles);
			for(int i=0; i<submenuTitles.size(); i++) {
				setUnicodeToList(submenuTitles.get(i));
			}
		}
		
		ExpandableListAdapter listAdapter = new ExpandableListAdapter(this,
				menuTitles, submenuTitles, fontFace, readerApplication.isUnicodeRequired);
		
		menuDataListView.setAdapter(listAdapter);
		
		menuDataListView.setOnChildClickListener (new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Zero-based list positions become the one-based section and chapter numbers the
				// reader expects; the first child of the third group opens section 3, chapter 1.
				// Returning false leaves the click unmarked as handled.
				openReaderActivity(groupPosition+1, childPosition+1);
				return false;
			}
		});
		
		if (readerApplication.canRatingNowShown()) {
			showRateNowPopup();
		}
	}

	/**
	 * Bookmarks are stored as one string, entries separated by "~~" and fields by "~". Only
	 * entries with exactly 7 fields are kept: section, chapter, four integers passed on in order,
	 * and the page text. An empty preference splits into one empty entry, which is skipped, so the
	 * list comes out empty. A field that is not a number throws NumberFormatException, which this
	 * method does not catch.
	 */
	private void loadBookmarksFromPreferences() {
		SharedPreferences preference = getSharedPreferences(
				AppConstants.APP_PREF_KEY, MODE_PRIVATE);
		String favorites = preference.getString(
				AppConstants.APP_PREF_FAVORITE_PAGE, "");

		String[] favoriteList = favorites.split("~~");

		bookmarks = new ArrayList<BookmarkFragment>();
		MenuData menuData = new MenuData();

		for (int itr = 0; itr < favoriteList.length; itr++) {
			String[] favorite = favoriteList[itr].split("~");
			if (favorite.length == 7) {
				int sectionIndex = Integer.parseInt(favorite[0]);

				// The stored numbers are one-based, so one is subtracted before indexing; an entry
				// starting "2~3~" takes menu title 1 and item 2 of submenu list 1.
				bookmarks.add(new BookmarkFragment(menuData.getMenuTitles().get(
						sectionIndex - 1), menuData.getSubmenuTitles()
						.get(sectionIndex - 1)
						.get(Integer.parseInt(favorite[1]) - 1), favorite[6],
						Integer.parseInt(favorite[2]), Integer
								.parseInt(favorite[3]), Integer
								.parseInt(favorite[4]), Integer
								.parseInt(favorite[5]), Integer
								.parseInt(favorite[1]), sectionIndex));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent nextIntent = new Intent(this, ReaderActivity.class);
		
		// The position indexes the same list that refreshBookmarksListView handed to the adapter,
		// so rows and bookmarks line up until the next reload.
		final BookmarkFragment bookmark = bookmarks.get(position);
		final int currentSection = bookmark.getSectionId();
		
		
		nextIntent.putExtra("currentSection", currentSection);
		// The chapter count is the size of the section's submenu list, looked up with the
		// one-based section minus one.
		nextIntent.putExtra("totalChapters", new MenuData().getSubmenuTitles().get(currentSection-1).size());
		nextIntent.putExtra("currentChapter", bookmark.getChapterId());
		nextIntent.putExtra("currentPageIndex", bookmark.getPageNo());
		nextIntent.putExtra("fontSize", bookmark.getFontSize());
		nextIntent.putExtra("fontFace", bookmark.getFontFace());
		nextIntent.putExtra("readingMode", bookmark.getReadMode());
		
		startActivity(nextIntent);
	}
	
	/**
	 * Each button reports a different choice to the application: rated, remind later (which resets
	 * the play counter), or denied. Cancelling the dialog leaves that state untouched.
	 */
	private void showRateNowPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please help us to improve!");
		builder.setMessage(
				"Like the App? Please take a moment to rate the app and leave your valuable comments!");
		builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
						readerApplication.setUserRated();
					}
				});

		builder.setNeutralButton("Remind Later",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					readerApplication.resetTotalTimesPlayed();
				}
		});

		builder.setNegativeButton("Not Interested", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				readerApplication.setUserDenied();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Unlike the bookmark and title-image paths, no currentPageIndex is sent. Unset preferences
	 * default to font size 2, font 0 and layout 1.
	 */
	private void openReaderActivity(int groupIndex, int childIndex) {
		Intent nextIntent = new Intent(this, ReaderActivity.class);
		
		nextIntent.putExtra("currentSection", groupIndex);
        nextIntent.putExtra("currentChapter", childIndex);
        nextIntent.putExtra("totalChapters", new MenuData().getSubmenuTitles().get(groupIndex-1).size());
    	
        SharedPreferences preference = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE);
        
    	nextIntent.putExtra("fontSize", preference.getInt("fontSize", 2));
    	nextIntent.putExtra("fontFace", preference.getInt("font", 0));
    	nextIntent.putExtra("readingMode", preference.getInt("layout", 1));
    	
		startActivity(nextIntent);
	}
	
	/**
	 * Replaces each entry with its converted text, so the list passed in must support set.
	 */
	private void setUnicodeToList(List<String> menuTitles) {
		for(int i=0 ; i<menuTitles.size(); i++) {
			menuTitles.set(i, UnicodeUtil.unicode2tsc(menuTitles.get(i)));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Stepping back reverses the forward moves in onClick: one step from the menu, two from
		// the bookmarks, both ending on the start page.
		switch(pageShown) {
			case LAUNCH : super.onBackPressed();
						  break;
			case MENU_DATA : viewFlipper.showPrevious();
					         pageShown = PageShown.LAUNCH;
					         break;
			case BOOKMARKS : viewFlipper.showPrevious();
				             viewFlipper.showPrevious();
				             pageShown = PageShown.LAUNCH;
				             break;
		}
	}
	
	public void onClick(View view) {
		switch(view.getId()) {
			// Resumes the last-read spot from preferences, defaulting to section 1, chapter 1,
			// page 0 when nothing has been saved.
			case R.id.title_image : 
						{
							Intent nextIntent = new Intent(this, ReaderActivity.class);
		
							SharedPreferences preference = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE);
							int currentSection = preference.getInt("section", 1);
							nextIntent.putExtra("currentSection", currentSection);
					        // The stored section is one-based, so one is subtracted to find its
					        // submenu list.
					        nextIntent.putExtra("totalChapters", new MenuData().getSubmenuTitles().get(currentSection-1).size());
							nextIntent.putExtra("currentChapter", preference.getInt("chapter",1));
							nextIntent.putExtra("currentPageIndex", preference.getInt("page",0));
					    	nextIntent.putExtra("fontSize", preference.getInt("fontSize", 2));
					    	nextIntent.putExtra("fontFace", preference.getInt("font", 0));
					    	nextIntent.putExtra("readingMode", preference.getInt("layout", 1));
					    	
							startActivity(nextIntent);
						}
						break;
					    
			case R.id.read_now_btn :  viewFlipper.showNext();
						  	  		  pageShown = PageShown.MENU_DATA;
						  	  		  break;
						  	  		  
			// Two steps pass over the menu page to reach the bookmarks, which is why going back
			// from there also takes two steps.
			case R.id.bookmarks_btn : viewFlipper.showNext();
									  viewFlipper.showNext();
						  	  	      pageShown = PageShown.BOOKMARKS;
						  	  	      break;
						  	  	      
			// A three-way dialog offering to rate the app, send feedback by mail, or view the
			// developer's other apps.
			case R.id.help_us_btn : {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Please help me to improve!");
				builder.setMessage("Can you please help me by rating the app, or mail me your suggestions or download my other apps & games?");
				builder.setPositiveButton("Rate The App",
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + getPackageName()));
							startActivity(intent);
						}
					});
	
				builder.setNeutralButton("Mail Me",
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", 
								"feedback@reader-app.example", null));
						intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - Suggestions");
						intent.putExtra(Intent.EXTRA_TEXT, "Hi Alex, ");
						startActivity(Intent.createChooser(intent, "Send email..."));
					}
				});
	
				builder.setNegativeButton("More Apps", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER"));
						startActivity(intent);
					}
				});
	
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
			
			default : break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume so bookmarks saved while reading appear on return.
		refreshBookmarksListView();
	}
	
	private void refreshBookmarksListView() {
		loadBookmarksFromPreferences();
		BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, bookmarks, fontFace);
		ListView bookmarksListView = (ListView) findViewById(R.id.bookmarks_view);
		// The adapter is replaced even with no bookmarks, so no stale row stays shown.
		bookmarksListView.setAdapter(bookmarkAdapter);
		
		// The item listener is attached only when there are rows, and the empty view only when
		// there are none. Once attached, the listener stays on the list for later refreshes.
		if(bookmarks.size() > 0) {
			bookmarksListView.setOnItemClickListener(this);
		} else {
			bookmarksListView.setEmptyView(findViewById(R.id.empty_text_view));
		}
	}
	
	/**
	 * Colours a bookmark row or the reader by its reading mode and returns the text colour; the
	 * reader shares these rules.
	 */
	static int applyReadMode(View rowView, int readMode) {
		// Any mode outside 0 to 3 leaves the background unchanged and returns 0, which as an ARGB
		// colour is fully transparent.
		int fontColor = 0;
		switch(readMode) {
			case 0 : rowView.setBackgroundColor(Color.WHITE);
					 fontColor = Color.BLACK;
					 break;
			case 1 : rowView.setBackgroundColor(Color.BLACK);
					 fontColor = Color.WHITE;
					 break;
			case 2 : rowView.setBackgroundColor(Color.argb(255, 233, 216, 188));
					 fontColor = Color.argb(255, 68, 31, 3);
					 break;
			case 3 : rowView.setBackgroundResource(R.drawable.wood_layout);
				 	 fontColor = Color.WHITE;
				 	 break;
		}
		return fontColor;
	}
	
	/**
	 * Both the font and the conversion are applied only when Unicode conversion is required;
	 * otherwise the title is set unchanged in the view's current typeface.
	 */
	static void setTitleText(TextView titleView, String title, ReaderApplication readerApplication, Typeface fontFace) {
		if (readerApplication.isUnicodeRequired) {
			titleView.setTypeface(fontFace);
			titleView.setText(UnicodeUtil.unicode2tsc(title));
		} else {
			titleView.setText(title);
		}
	}
	
	/**
	 * Four cases: converted text with the font (Unicode required, native content); raw text with
	 * the font (Unicode required, non-native content); raw text with the font (no conversion,
	 * non-native content); raw text in the default typeface (no conversion, native content).
	 */
	static void setPageText(TextView pageContentView, String pageContent, ReaderApplication readerApplication, Typeface fontFace) {
		if (readerApplication.isUnicodeRequired) {
			pageContentView.setTypeface(fontFace);
			
			if (readerApplication.isBMLInNativeFormat)
				pageContentView.setText(UnicodeUtil.unicode2tsc(pageContent));
			else
				pageContentView.setText(pageContent);
		} else {
			if (!readerApplication.isBMLInNativeFormat)
				pageContentView.setTypeface(fontFace);
			pageContentView.setText(pageContent);
		}
	}
	
	/**
	 * An inner class, so getView can read the enclosing activity's readerApplication.
	 */
	class BookmarkAdapter extends ArrayAdapter<BookmarkFragment> {

		private Context mContext;
		private List<BookmarkFragment> bookmarks;
		private Typeface fontFace;
		
		public BookmarkAdapter(Context context, List<BookmarkFragment> objects, Typeface fontFace) {
			super(context, R.layout.fragment_bookmark, objects);
			this.mContext = context;
			this.bookmarks = objects;
			this.fontFace = fontFace;
		}

		@Override
		public int getCount() {
			// Counts the list given to the constructor, which is the activity's bookmark list at
			// the time of the last refresh.
			return bookmarks.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BookmarkFragment bookmark = bookmarks.get(position);
			
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; convertView is not reused.
			RelativeLayout rowView = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_bookmark, parent, false);
			
			// Change the layout view, according to Reader layout view mode
			int fontColor = applyReadMode(rowView, bookmark.getReadMode());
		
			// Section Title
			TextView sectionTitleView = (TextView) rowView.findViewById(R.id.sectionTitle);
			sectionTitleView.setTextColor(fontColor);
			setTitleText(sectionTitleView, bookmark.getSectionTitle(), readerApplication, fontFace);
			
			// Chapter Title
			TextView chapterTitleView = (TextView) rowView.findViewById(R.id.chapterTitle);
			chapterTitleView.setTextColor(fontColor);
			setTitleText(chapterTitleView, bookmark.getChapterTitle(), readerApplication, fontFace);
			
			// Page Content
			TextView pageContentView = (TextView) rowView.findViewById(R.id.pageContent);
			pageContentView.setTextColor(fontColor);
			setPageText(pageContentView, bookmark.getPageContent(), readerApplication, fontFace);
			
			// Page No.
			TextView pageNoView = (TextView) rowView.findViewById(R.id.pageNo);
			pageNoView.setTextColor(fontColor);
			// Page numbers are stored zero-based and shown one-based, so a stored 0 is displayed
			// as "1".
			pageNoView.setText(""+(bookmark.getPageNo() + 1));
			
			return rowView;
		}
	}
}
