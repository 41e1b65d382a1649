/*
 * Robolectric tests of the launch screen: what it shows at first, the rating prompt driven by
 * counting launches, and the help-us dialog's three buttons and the intents they start. They also
 * cover the sections menu built from MenuData and TSCII titles in the bundled font when the
 * application asks for them. Each launch builds a new LaunchActivity, while the app's preferences
 * carry over between launches within one test, so launch counts add up.
 */
package com.sylanix.apps.tamil.magaangal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.sylanix.apps.tamil.magaangal.data.MenuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	private static final String STORE_PAGE = "market://details?id=com.sylanix.apps.tamil.magaangal";

	/**
	 * setup() takes the activity through create, start and resume, which stands for one app
	 * launch.
	 */
	private LaunchActivity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	/** Launches the app the given number of times; true when one of them prompted to rate it. */
	private boolean promptsWithin(int launches) {
		// The dialog's identity is compared rather than its visibility, so a prompt shown in
		// between counts even if it is gone. With no dialog ever shown, both reads are null and
		// the result is false.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < launches; i++) {
			launch();
		}
		return ShadowAlertDialog.getLatestAlertDialog() != before;
	}

	/** Clicks a button of the dialog that the activity shows; returns the activity that it starts. */
	private Intent answer(LaunchActivity activity, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Button handlers may post work to the main looper; idling runs it before the started
		// intent is read. That intent is null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent answerFifthLaunchPrompt(int button) {
		assertFalse(promptsWithin(4));
		LaunchActivity activity = launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return answer(activity, button);
	}

	private static String text(View row) {
		return ((TextView) row).getText().toString();
	}

	@Test
	public void launchScreenShowsTitleBannerAndLaunchPage() {
		LaunchActivity activity = launch();
		assertEquals("மகான்கள்", text(activity.findViewById(R.id.title_text_top)));
		assertTrue(activity.findViewById(R.id.ad_banner_launch) instanceof AdView);
		for (int id : new int[] { R.id.ad_banner_launch, R.id.title_image, R.id.read_now_btn, R.id.bookmarks_btn,
				R.id.help_us_btn }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertFalse(activity.findViewById(R.id.exp_list_view).isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateNowOpensTheStoreAndNeverPromptsAgain() {
		assertEquals(STORE_PAGE, answerFifthLaunchPrompt(DialogInterface.BUTTON_POSITIVE).getDataString());
		assertFalse(promptsWithin(10));
	}

	@Test
	public void remindLaterPromptsAgainAfterAnotherFiveLaunches() {
		answerFifthLaunchPrompt(DialogInterface.BUTTON_NEUTRAL);
		// Remind later restarts the count: launches six to nine stay quiet and the tenth prompts.
		assertFalse(promptsWithin(4));
		assertTrue(promptsWithin(1));
	}

	@Test
	public void notInterestedNeverPromptsAgain() {
		// Not interested starts no activity, so the next started intent is null.
		assertNull(answerFifthLaunchPrompt(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(promptsWithin(10));
	}

	@Test
	public void readNowShowsTheSectionsMenuAndBackReturns() {
		LaunchActivity activity = launch();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		activity.findViewById(R.id.read_now_btn).performClick();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.exp_list_view);
		assertTrue(menu.isShown());
		MenuData menuData = new MenuData();
		String shown = "", expected = "";
		// Both strings take the form title:chapter,chapter, for each group, so a wrong title,
		// order or count breaks the equality.
		for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
			shown += text(menu.getExpandableListAdapter().getGroupView(group, false, null, menu)) + ":";
			expected += menuData.getMenuTitles().get(group) + ":";
			for (int child = 0; child < menu.getExpandableListAdapter().getChildrenCount(group); child++) {
				shown += text(menu.getExpandableListAdapter().getChildView(group, child, false, null, menu)) + ",";
			}
			expected += String.join(",", menuData.getSubmenuTitles().get(group)) + ",";
		}
		assertEquals(expected, shown);
		// split drops trailing empty pieces, so the piece count equals the title count as long as
		// no title holds ':' or ','. For example, "A:x,y,B:z," gives 5 pieces.
		assertEquals(4 + 14, shown.split("[:,]").length);
		// Back from the menu flips to the first child again instead of finishing the activity.
		activity.onBackPressed();
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void helpUsRatesMailsAndShowsMoreApps() {
		LaunchActivity activity = launch();
		activity.findViewById(R.id.help_us_btn).performClick();
		assertEquals(STORE_PAGE, answer(activity, DialogInterface.BUTTON_POSITIVE).getDataString());

		activity.findViewById(R.id.help_us_btn).performClick();
		// The mail intent travels inside EXTRA_INTENT of the started intent, the way a chooser
		// carries its target.
		Intent mail = answer(activity, DialogInterface.BUTTON_NEUTRAL).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("மகான்கள் - Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.help_us_btn).performClick();
		String moreApps = answer(activity, DialogInterface.BUTTON_NEGATIVE).getDataString();
		assertTrue(moreApps.startsWith("https://play.google.com/store/apps/dev?id="));
	}

	@Test
	public void oldDeviceShowsTitlesInTsciiWithTheBundledFont() {
		((ReaderApplication) RuntimeEnvironment.getApplication()).isUnicodeRequired = true;
		LaunchActivity activity = launch();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.exp_list_view);
		// Child (0, 1) is the second chapter of the first section; the adapter builds these rows
		// without the menu being expanded or shown.
		TextView[] titles = { (TextView) activity.findViewById(R.id.title_text_top),
				(TextView) menu.getExpandableListAdapter().getGroupView(0, false, null, menu),
				(TextView) menu.getExpandableListAdapter().getChildView(0, 1, false, null, menu) };
		// Expected texts hold one char per TSCII byte; spaces and the digit pass through
		// unchanged, since unicode2tsc leaves anything without a TSCII form as it is.
		String[] tscii = { "\u00c1\u00b8\u00a1\u00fd\u00b8\u00fb", "\u00c0\u00cc\u00be\u00a2 1",
				"\u0082 \u00c3\u00a1\u00b8\u00a7\u00c5\u00f3\u00be\u00a2\u00c3 \u00c1\u00b8\u00a1\u00fd" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(tscii[i], text(titles[i]));
			// The family name checked is the asset path the typeface was created from, which pins
			// the bundled font.
			assertEquals("fonts/TSCu_Paranar.ttf",
					shadowOf(titles[i].getTypeface()).getFontDescription().getFamilyName());
		}
	}
}
