/*
 * A fixed catalogue of five bundled videos, each with a raw video resource, a drawable thumbnail,
 * and display strings for size and duration. The constructor is private, so the static array holds
 * the only instances. Lookup by category or by title scans that array in order.
 */
package com.brabeza.esmobile.model;

import com.brabeza.esmobile.R;

import java.util.LinkedList;

//class holding required video info
public class Video {
	public static enum category {
		WATER, LIGHTS, LEAKS, INSULATION, UPDATES
	};

	private final String title;
	private final category cat;
	private final int videoResource;
	private final int imageResource;
	private final String size;
	private final String time;

	/**
	 * Array order sets the order that getVideosOfCategory returns.
	 */
	private static final Video[] videos = {
			new Video("Water", category.WATER, R.raw.watervid, R.drawable.water, "1.6MB", "0:30"),
			new Video("Lights", category.LIGHTS, R.raw.lights, R.drawable.lights, "1.6MB", "0:26"),
			new Video("Leaks", category.LEAKS, R.raw.leaks, R.drawable.leaks, "2MB", "0:33"),
			new Video("Insulation", category.INSULATION, R.raw.insulation, R.drawable.insulation, "1.6MB", "0:27"),
			new Video("Upgrade", category.UPDATES, R.raw.upgrade, R.drawable.upgrade, "2MB", "0:31") };

	private Video(String title, category cat, int videoResource, int imageResource, String size, String time) {
		this.title = title;
		this.cat = cat;
		this.videoResource = videoResource;
		this.imageResource = imageResource;
		this.size = size;
		this.time = time;
	}

	public category getCategory() {
		return this.cat;
	}

	public String getTitle() {
		return title;
	}

	public int getVideoResource() {
		return videoResource;
	}

	public int getImageResource() {
		return imageResource;
	}

	public String getSize() {
		return this.size;
	}

	public String getTime() {
		return this.time;
	}

	/**
	 * Returns a new array on each call, in catalogue order. The catalogue has one video per
	 * category, so WATER yields a one-element array, and a null category yields an empty one.
	 */
	public static Video[] getVideosOfCategory(category cat) {
		LinkedList<Video> ret = new LinkedList<Video>();

		for (Video vid : videos) {

			if (vid.cat.equals(cat)) {
				ret.add(vid);
			}

		}

		return ret.toArray(new Video[0]);

	}

	/**
	 * Matches titles exactly and case-sensitively. "Upgrade" finds the UPDATES video, "upgrade"
	 * finds nothing, and a null title returns null.
	 */
	public static Video findVideo(String title) {

		for (Video vid : videos) {
			if (vid.title.equals(title)) {
				return vid;
			}
		}
		return null;
	}

}
