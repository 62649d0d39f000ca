/*
 * Covers the energy-tip video lists, the settings screen reached from the options menu, and the
 * terms links on the login and email screens. The tips test walks a table of five categories; each
 * row holds the folder view, the title prefix, the video title, the thumbnail drawable, the raw
 * video and the info text. Clicking a folder, then its single video, should open a playing
 * VideoActivity. Terms links do not open a screen in the app. They show up in Host.external as
 * VIEW intents, so the test reads the last entry there.
 */
package com.brabeza.esmobile;

import static com.brabeza.esmobile.ComfortJobsTest.startLoggedIn;
import static com.brabeza.esmobile.ComfortJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Jobs 16 to 18: energy-tip videos, the settings screen and the terms links.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsSettingsTermsTest {

	@After
	public void restoreName() {
		new EmailPostRequest().Post("1001", "Smith Home");
	}

	@Test
	public void eachTipCategoryListsAndPlaysItsVideo() throws Exception {
		MainTabActivity tabs = (MainTabActivity) startLoggedIn("5550000051").getParent();
		EnergyTipsActivity tips = (EnergyTipsActivity) ScheduleJobsTest.tab(tabs, 2);
		// Column order: folder view id, title prefix, video title, thumbnail drawable, raw video
		// resource, info text. The Light category's video is titled "Lights", so prefix and title
		// are kept apart.
		Object[][] categories = { { R.id.waterFolder, "Water", "Water", R.drawable.water, R.raw.watervid, "0:30/1.6MB" },
				{ R.id.lightFolder, "Light", "Lights", R.drawable.lights, R.raw.lights, "0:26/1.6MB" },
				{ R.id.leaksFolder, "Leaks", "Leaks", R.drawable.leaks, R.raw.leaks, "0:33/2MB" },
				{ R.id.insulationFolder, "Insulation", "Insulation", R.drawable.insulation, R.raw.insulation, "0:27/1.6MB" },
				{ R.id.updateFolder, "Upgrade", "Upgrade", R.drawable.upgrade, R.raw.upgrade, "0:31/2MB" } };
		for (Object[] category : categories) {
			tips.findViewById((Integer) category[0]).performClick();
			EnergyTipsDetailActivity detail = Host.await(EnergyTipsDetailActivity.class);
			assertEquals(category[1] + " Tips", text(detail, R.id.tabBartitle));
			ListView list = (ListView) detail.findViewById(R.id.videoList);
			// List rows are not laid out until populateItems creates them. Each category lists
			// exactly one video.
			shadowOf(list).populateItems();
			assertEquals(1, list.getAdapter().getCount());
			View row = list.getChildAt(0);
			assertEquals(category[2], ((TextView) row.findViewById(R.id.videoTitleText)).getText());
			assertEquals(category[5], ((TextView) row.findViewById(R.id.videoInfo)).getText());
			assertEquals(category[3], shadowOf(((android.widget.ImageButton) row.findViewById(R.id.videoItemImage))
					.getDrawable()).getCreatedFromResId());
			row.findViewById(R.id.videoItemImage).performClick();
			VideoView video = (VideoView) Host.await(VideoActivity.class).findViewById(R.id.videoView);
			ShadowVideoView shadow = shadowOf(video);
			// The video is played from the app's raw resource through an android.resource URI
			// built from the package name and the resource id.
			assertEquals(Uri.parse("android.resource://com.brabeza.esmobile/" + category[4]).toString(),
					shadow.getVideoURIString());
			// START means playback was started when the video screen opened, not just prepared.
			assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		}
	}

	@Test
	public void theOptionsMenuOpensTheSettings() throws Exception {
		ComfortActivity comfort = startLoggedIn("5550000052");
		shadowOf(comfort).clickMenuItem(R.id.action_settings);
		SettingsActivity settings = Host.await(SettingsActivity.class);
		// The settings text holds the system ID and the logged-in phone number, separated by blank
		// lines.
		assertEquals("System ID\n1001\n\nPhone Number\n5550000052", text(settings, R.id.textView));
	}

	@Test
	public void termsLinksOpenTheTermsPage() {
		Host.reset();
		Activity login = AccountJobsTest.startAtLogin();
		((LoginActivity) login).termsClick(null);
		// Stepping lets the click's intent be recorded before the last external intent is read.
		Host.step();
		Intent terms = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("http://www.vendor.example/termsandconditions.html", terms.getDataString());
		// The email screen is launched directly. Its terms link points to a different host from
		// the login screen's link.
		EmailScreenActivity email = (EmailScreenActivity) Host.launch(
				new Intent(RuntimeEnvironment.getApplication(), EmailScreenActivity.class));
		email.termsClick(null);
		Host.step();
		terms = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("http://www.company.example/termsandconditions.html", terms.getDataString());
	}
}
