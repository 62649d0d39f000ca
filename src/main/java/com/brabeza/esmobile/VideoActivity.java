package com.brabeza.esmobile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the raw video whose resource id comes in the "video" extra.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/"
				+ getIntent().getIntExtra("video", 0)));
		videoView.start();
	}
}
