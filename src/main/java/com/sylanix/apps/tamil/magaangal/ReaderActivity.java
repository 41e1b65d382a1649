package com.sylanix.apps.tamil.magaangal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylanix.apps.tamil.magaangal.data.MenuData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The reader: a chapter's pages from the asset content/<section>/<chapter>.txt, turned page by page
 * and on into the section's next or previous chapter, in the chosen reading mode and font size.
 * Every page shown is saved as the last read; a page can be bookmarked.
 */
public class ReaderActivity extends Activity {

	/**
	 * Modes cycle through 0 to 3; an intent without one starts at mode 1.
	 */
	private static final int READING_MODES = 4;
	/**
	 * Sizes 0 to 4 give 14, 18, 22, 26 and 30 sp. The intent default of 2 gives 22.
	 */
	private static final int FONT_SIZES = 5;

	private ReaderApplication readerApplication;
	private Typeface fontFace = null;
	private int currentSection;
	private int currentChapter;
	private int totalChapters;
	private int currentPageIndex;
	private int fontSize;
	// The font setting has no control here: it is carried as received.
	private int font;
	private int readingMode;
	private String[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reader);

		readerApplication = (ReaderApplication) getApplication();
		// Otherwise fontFace stays null and is passed on as null.
		if (readerApplication.isUnicodeRequired || !readerApplication.isBMLInNativeFormat) {
			fontFace = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_face_url));
		}

		Intent intent = getIntent();
		// Section and chapter are 1-based because they are used minus one as list indexes. The
		// page index is 0-based.
		currentSection = intent.getIntExtra("currentSection", 1);
		currentChapter = intent.getIntExtra("currentChapter", 1);
		totalChapters = intent.getIntExtra("totalChapters", 1);
		currentPageIndex = intent.getIntExtra("currentPageIndex", 0);
		fontSize = intent.getIntExtra("fontSize", 2);
		font = intent.getIntExtra("fontFace", 0);
		readingMode = intent.getIntExtra("readingMode", 1);

		pages = loadPages();
		showPage();
	}

	/**
	 * The chapter's text split into pages at its blank lines.
	 */
	private String[] loadPages() {
		String path = "content/" + currentSection + "/" + currentChapter + ".txt";
		try (InputStream input = getAssets().open(path)) {
			// The "\\A" delimiter reads the whole file as one token. The trim keeps edge blank
			// lines from making empty first or last pages, and lines holding only whitespace count
			// as blank.
			return new Scanner(input, "UTF-8").useDelimiter("\\A").next().trim().split("\\s*\\n\\s*\\n\\s*");
		} catch (IOException e) {
			// A chapter with no asset fails here rather than showing an empty reader.
			throw new IllegalStateException("No text at " + path, e);
		}
	}

	private void showPage() {
		// The returned colour is used for all three texts.
		int fontColor = LaunchActivity.applyReadMode(findViewById(R.id.reader_layout), readingMode);

		TextView chapterTitleView = (TextView) findViewById(R.id.chapter_title);
		chapterTitleView.setTextColor(fontColor);
		LaunchActivity.setTitleText(chapterTitleView,
				new MenuData().getSubmenuTitles().get(currentSection - 1).get(currentChapter - 1),
				readerApplication, fontFace);

		TextView pageTextView = (TextView) findViewById(R.id.page_text);
		pageTextView.setTextColor(fontColor);
		// Each font size index is a step larger than the one before.
		pageTextView.setTextSize(14 + 4 * fontSize);
		LaunchActivity.setPageText(pageTextView, pages[currentPageIndex], readerApplication, fontFace);

		TextView pageNoView = (TextView) findViewById(R.id.page_no);
		pageNoView.setTextColor(fontColor);
		// The page number is shown 1-based.
		pageNoView.setText("" + (currentPageIndex + 1));

		// This runs on every page shown, including mode and size changes, so reopening restores
		// them. commit() writes before it returns.
		getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE).edit()
				.putInt(AppConstants.LAST_READ_SECTION, currentSection)
				.putInt(AppConstants.LAST_READ_CHAPTER, currentChapter)
				.putInt(AppConstants.LAST_READ_PAGE, currentPageIndex)
				.putInt(AppConstants.LAST_READ_LAYOUT, readingMode)
				.putInt(AppConstants.LAST_READ_FONT, font)
				.putInt(AppConstants.LAST_READ_FONT_SIZE, fontSize)
				.commit();
	}

	private void addBookmark() {
		SharedPreferences preference = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE);
		// Fields joined by "~" and records by "~~", as LaunchActivity reads them; the separator
		// before the first record leaves an empty record there, which it skips.
		String bookmark = currentSection + "~" + currentChapter + "~" + currentPageIndex + "~" + fontSize
				+ "~" + font + "~" + readingMode + "~" + pages[currentPageIndex];
		preference.edit().putString(AppConstants.APP_PREF_FAVORITE_PAGE,
				preference.getString(AppConstants.APP_PREF_FAVORITE_PAGE, "") + "~~" + bookmark).commit();
		Toast.makeText(this, "Page " + (currentPageIndex + 1) + " bookmarked", Toast.LENGTH_SHORT).show();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next_btn :
				// On the last page of the last chapter nothing changes, but the page is still
				// redrawn and saved.
				if (currentPageIndex < pages.length - 1) {
					currentPageIndex++;
				} else if (currentChapter < totalChapters) {
					currentChapter++;
					// loadPages reads currentChapter, so the chapter must change before the load.
					pages = loadPages();
					currentPageIndex = 0;
				}
				break;

			case R.id.prev_btn :
				if (currentPageIndex > 0) {
					currentPageIndex--;
				} else if (currentChapter > 1) {
					currentChapter--;
					pages = loadPages();
					// Going back into a chapter opens it at its last page, which is known only
					// after the load.
					currentPageIndex = pages.length - 1;
				}
				break;

			case R.id.bookmark_btn :
				addBookmark();
				// return, not break: a bookmark neither redraws nor saves the last-read page.
				return;

			case R.id.mode_btn :
				// Mode 3 wraps to 0.
				readingMode = (readingMode + 1) % READING_MODES;
				break;

			case R.id.size_btn :
				// Size 4 wraps to 0, the smallest.
				fontSize = (fontSize + 1) % FONT_SIZES;
				break;

			default : break;
		}
		showPage();
	}
}
