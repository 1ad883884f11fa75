/*
 * Robolectric tests of ShareLeaderboard's share actions. login starts sign-in with a.RC_SIGN_IN,
 * and the test answers it. submitscore, showleaderboard and unlockachievement then reach Play
 * Games only when signed in, seen as log lines under the PlayGames tag. Giftiz missions are logged
 * under their own tag whether or not the player signed in. The share action builds a send intent
 * wrapped in a chooser.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.example.games.basegameutils.a;
import com.selnoren.bogracer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ShareLeaderboardTest {

	private MainActivity activity;
	private ShareLeaderboard plugin;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		plugin = new ShareLeaderboard(activity);
	}

	private void share(String... pairs) {
		Hashtable<String, String> table = new Hashtable<>();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
		plugin.share(table);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the next activity started for a result, or null when none is left.
	 */
	private ShadowActivity.IntentForResult started() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Logs (msg) of a tag, joined. */
	private static String logs(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			all.append(item.msg).append('\n');
		return all.toString();
	}

	/**
	 * login must start sign-in with a.RC_SIGN_IN, and the test then answers it with resultCode.
	 */
	private void signIn(int resultCode) {
		share("action", "login");
		ShadowActivity.IntentForResult signIn = started();
		assertEquals(a.RC_SIGN_IN, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, resultCode, null);
	}

	@Test
	public void signedInScoreLeaderboardAchievementAndLogout() {
		signIn(Activity.RESULT_OK);

		share("action", "submitscore", "score", "42");
		assertTrue(logs("Giftiz").contains("mission complete"));
		assertTrue(logs("PlayGames").contains("submitted 42 to YOUR_LEADERBOARD_ID"));

		share("action", "showleaderboard");
		ShadowActivity.IntentForResult leaderboard = started();
		assertEquals(4801, leaderboard.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", leaderboard.intent.getStringExtra("leaderboardId"));

		// Car 9 unlocks its achievement and car 7 does not; the replaceAll strips the score lines,
		// so only unlock lines are compared.
		share("action", "unlockachievement", "car", "9");
		share("action", "unlockachievement", "car", "7");
		assertEquals("unlocked YOUR_ACHIEVEMENT_ID_9\n", logs("PlayGames").replaceAll("submitted.*\n", ""));

		share("action", "logout");
		// After logout, asking for the leaderboard starts sign-in again.
		share("action", "showleaderboard");
		assertEquals(a.RC_SIGN_IN, started().requestCode);
	}

	@Test
	public void signedOutOrCancelledScoresReachOnlyGiftiz() {
		// A cancelled sign-in leaves the player signed out.
		signIn(Activity.RESULT_CANCELED);
		share("action", "submitscore", "score", "4");
		assertEquals("", logs("Giftiz"));
		share("action", "submitscore", "score", "5");
		share("action", "unlockachievement", "car", "9");
		assertTrue(logs("Giftiz").contains("mission complete"));
		// Signed out, nothing reaches Play Games.
		assertEquals("", logs("PlayGames"));

		share("action", "showleaderboard");
		assertEquals(a.RC_SIGN_IN, started().requestCode);
	}

	@Test
	public void shareAttachesThePngWhenTheFileExists() throws Exception {
		File png = File.createTempFile("race", ".png");
		// The path is padded with spaces, so the plug-in must trim it to find the file.
		share("action", "share", "subject", "s", "body", "b", "file", " " + png.getPath() + " ");
		Intent send = started().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// An existing file is attached as a file Uri with type image/png.
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("http://link.example/game", send.getStringExtra(Intent.EXTRA_TEXT));

		// A missing file sends text/plain with no stream attached.
		share("action", "share", "file", png.getPath() + ".missing");
		Intent chooser = started().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
