/*
 * Robolectric tests that reach ReaderActivity the way a user does, through the menu, the bookmark
 * list or the title image, and build it from the intent that was started. They check page turning
 * across chapter ends, the reading mode and size cycles, the last-read record, and a bookmark's
 * round trip through the list. Each page's text is expected to read as the chapter title followed
 * by its page number.
 */
package com.sylanix.apps.tamil.magaangal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

	/**
	 * Colours of the reading mode that follows the default one; the bookmark list draws its rows
	 * in the same pair.
	 */
	private static final int BEIGE = Color.argb(255, 233, 216, 188);
	private static final int BROWN = Color.argb(255, 68, 31, 3);

	/** Taps a list's row as a finger would, so only rows that the list enables respond. */
	private static void tapRow(Activity activity, int listId, int position) {
		AbsListView list = (AbsListView) activity.findViewById(listId);
		// Idling first lets the list lay out its rows. The position is a flat list position, so
		// the row is found relative to the first visible one.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The list acts on the tap after the up event; a second of idle time lets that click, and
		// any activity start, happen before the caller looks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ReaderActivity openReader(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
	}

	private static TextView text(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	private static void assertPage(ReaderActivity reader, String chapterTitle, int pageNo) {
		View screen = reader.findViewById(R.id.reader_layout);
		assertEquals(chapterTitle, text(screen, R.id.chapter_title).getText().toString());
		assertEquals(chapterTitle + ", பக்கம் " + pageNo + ".", text(screen, R.id.page_text).getText().toString());
		assertEquals("" + pageNo, text(screen, R.id.page_no).getText().toString());
	}

	private static void assertColours(View view, int background, int textColour, int textId) {
		assertEquals(background, ((ColorDrawable) view.getBackground()).getColor());
		assertEquals(textColour, text(view, textId).getCurrentTextColor());
	}

	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void chapterFromTheMenuIsReadTurnedAndSaved() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		click(launch, R.id.read_now_btn);
		// Row 0 expands the first section; its chapters then take positions 1 onwards, so row 3 is
		// its third chapter.
		tapRow(launch, R.id.exp_list_view, 0);
		tapRow(launch, R.id.exp_list_view, 3);
		ReaderActivity reader = openReader(launch);
		assertPage(reader, "வித்யாரண்யர்", 1);
		View screen = reader.findViewById(R.id.reader_layout);
		assertColours(screen, Color.BLACK, Color.WHITE, R.id.page_text);
		float defaultSize = text(screen, R.id.page_text).getTextSize();

		// Trace: page 1 goes to page 2, then next on the last page moves to the next chapter's
		// page 1. Two more nexts stop at page 2 because that chapter is the section's last. Two
		// prevs go to page 1 and then back to the previous chapter's last page.
		click(reader, R.id.next_btn);
		assertPage(reader, "வித்யாரண்யர்", 2);
		click(reader, R.id.next_btn);
		assertPage(reader, "சூர்தாஸ்", 1);
		click(reader, R.id.next_btn, R.id.next_btn);
		assertPage(reader, "சூர்தாஸ்", 2);
		click(reader, R.id.prev_btn, R.id.prev_btn);
		assertPage(reader, "வித்யாரண்யர்", 2);

		// Mode is (mode + 1) % 4: from the starting black background it goes to beige, then the
		// wood drawable, then white with black text.
		click(reader, R.id.mode_btn);
		assertColours(screen, BEIGE, BROWN, R.id.page_text);
		click(reader, R.id.mode_btn);
		assertEquals(R.drawable.wood_layout, shadowOf(screen.getBackground()).getCreatedFromResId());
		click(reader, R.id.mode_btn);
		assertColours(screen, Color.WHITE, Color.BLACK, R.id.page_text);
		// Text size is 14 + 4 * index with the index taken modulo 5. The default 2 gives 22 and
		// one click gives 26; two more clicks go through 30 and wrap to 0, which gives 14.
		click(reader, R.id.size_btn);
		assertTrue(text(screen, R.id.page_text).getTextSize() > defaultSize);
		click(reader, R.id.size_btn, R.id.size_btn);
		assertTrue(text(screen, R.id.page_text).getTextSize() < defaultSize);

		String[] keys = { AppConstants.LAST_READ_SECTION, AppConstants.LAST_READ_CHAPTER, AppConstants.LAST_READ_PAGE,
				AppConstants.LAST_READ_LAYOUT, AppConstants.LAST_READ_FONT, AppConstants.LAST_READ_FONT_SIZE };
		String saved = "";
		for (String key : keys) {
			saved += reader.getSharedPreferences(AppConstants.APP_PREF_KEY, Context.MODE_PRIVATE).getInt(key, -1);
		}
		// Digits in key order: section 1, chapter 3, page index 1, mode 0 after three clicks, font
		// 0 as received, size 0 after the wrap.
		assertEquals("131000", saved);
	}

	@Test
	public void bookmarkedPageIsListedAndReopened() {
		ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
		LaunchActivity launch = controller.get();
		click(launch, R.id.bookmarks_btn);
		assertTrue(launch.findViewById(R.id.empty_text_view).isShown());
		launch.onBackPressed();

		click(launch, R.id.read_now_btn);
		// With no group expanded, row 1 is the second section; its chapters then start at position
		// 2, so row 4 is its third chapter.
		tapRow(launch, R.id.exp_list_view, 1);
		tapRow(launch, R.id.exp_list_view, 4);
		ReaderActivity reader = openReader(launch);
		// This bookmarks page index 1 in the beige mode, and the toast shows that index plus one.
		click(reader, R.id.next_btn, R.id.mode_btn, R.id.bookmark_btn);
		assertEquals("Page 2 bookmarked", ShadowToast.getTextOfLatestToast());
		// The test relies on the launch screen refreshing its bookmark list from preferences as it
		// resumes.
		controller.pause().stop().restart().resume();

		launch.onBackPressed();
		click(launch, R.id.bookmarks_btn);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView bookmarks = (AbsListView) launch.findViewById(R.id.bookmarks_view);
		assertTrue(bookmarks.isShown());
		assertEquals(1, bookmarks.getCount());
		String[] shown = { "பகுதி 2", "ஜனாபாய்", "ஜனாபாய், பக்கம் 2.", "2" };
		int[] ids = { R.id.sectionTitle, R.id.chapterTitle, R.id.pageContent, R.id.pageNo };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(bookmarks.getChildAt(0), ids[i]).getText().toString());
			assertColours(bookmarks.getChildAt(0), BEIGE, BROWN, ids[i]);
		}

		tapRow(launch, R.id.bookmarks_view, 0);
		ReaderActivity reopened = openReader(launch);
		assertPage(reopened, "ஜனாபாய்", 2);
		assertColours(reopened.findViewById(R.id.reader_layout), BEIGE, BROWN, R.id.page_text);

		launch.getSharedPreferences(AppConstants.APP_PREF_KEY, Context.MODE_PRIVATE).edit()
				.remove(AppConstants.APP_PREF_FAVORITE_PAGE).commit();
		controller.pause().resume();
		assertEquals(0, bookmarks.getCount());
	}

	@Test
	public void resumeOpensTheLastPageRead() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		click(launch, R.id.title_image);
		ReaderActivity reader = openReader(launch);
		// Prev leaves the page unchanged only on page index 0 of chapter 1, where there is nothing
		// before it.
		click(reader, R.id.prev_btn);
		assertPage(reader, "மனித தெய்வங்களின் மகத்துவம்", 1);
		click(reader, R.id.next_btn, R.id.next_btn, R.id.next_btn, R.id.size_btn);

		click(launch, R.id.title_image);
		ReaderActivity resumed = openReader(launch);
		assertPage(resumed, "ஸ்ரீ ராகவேந்திர மகான்", 2);
		// A delta of 0 demands the same size, so the resumed reader must use the size index saved
		// with the last page.
		assertEquals(text(reader.findViewById(R.id.reader_layout), R.id.page_text).getTextSize(),
				text(resumed.findViewById(R.id.reader_layout), R.id.page_text).getTextSize(), 0);
	}
}
