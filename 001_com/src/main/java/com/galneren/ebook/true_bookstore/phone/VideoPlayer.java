package com.galneren.ebook.true_bookstore.phone;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the media file or stream of a reader link (the "path" extra), full screen, with the
 * standard controls; it closes when the playback ends.
 */
public class VideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		video.setOnCompletionListener(mp -> finish());
		video.start();
	}
}
