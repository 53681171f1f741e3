/*
 * Plays audio from URLs and keeps one MediaPlayer per URL in a map, so playing a URL again reuses
 * its player. play checks the URL, then either stops or restarts the cached player, or creates,
 * prepares and starts a new one. A new player is cached only after it has started, and any failure
 * on that path shows a toast and releases it. clearAllAudio stops and releases every cached player
 * and empties the map, after which every URL is treated as new.
 */
package com.braroria.lzzj_driver.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AudioPlayerUtils {
	private Context context;
	/**
	 * Keyed by the exact URL string, so two spellings of the same address get separate players.
	 */
	private Map<String, MediaPlayer> mMap = new HashMap <String, MediaPlayer>();
	public AudioPlayerUtils(Context context){
		this.context = context;
	}
	public void play(String url) {
		Utils.toast(context, "准备播放,请稍等");
		if (TextUtils.isEmpty(url)) {
			L.e("url is empty!");
			Utils.toast(context, "资源无效！");
			return;
		}
		if (!url.contains("http")) {
			L.e("url not is http format");
			Utils.toast(context, "资源无效！");
			return;
		}
		if (mMap.containsKey(url)) {
			MediaPlayer p = mMap.get(url);
			if (p != null) {
				// Calling play again on a URL that is still playing stops it and leaves it
				// stopped, so a second tap acts as a stop.
				if (p.isPlaying()) {
					p.stop();
				} else {
					// After stop, MediaPlayer needs prepare before start will work, so a finished
					// or stopped sound restarts from the beginning.
					p.stop();
					try {
						p.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						L.e("prepare faild!");
						Utils.toast(context, "播放失败！");
						return;
					} catch (IOException e) {
						e.printStackTrace();
						L.e("prepare faild!");
						Utils.toast(context, "播放失败！");
						return;
					}
					p.start();
				}
			}else{
				L.e("player == null");
			}
		}else{
			Uri uri = Uri.parse(url);
			MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(context, uri);
			} catch (IllegalArgumentException e) {
				Utils.toast(context, "资源无效！");
				e.printStackTrace();
				// Release frees the native player, and since nothing was put in the map, the next
				// call for this URL starts over.
				mediaPlayer.release();
				return;
			}catch (SecurityException e1) {
				Utils.toast(context, "资源无效！");
				e1.printStackTrace();
				mediaPlayer.release();
				return;
			}catch (IllegalStateException e2) {
				Utils.toast(context, "资源无效！");
				e2.printStackTrace();
				mediaPlayer.release();
				return;
			}catch (IOException e3) {
				Utils.toast(context, "资源无效！");
				e3.printStackTrace();
				mediaPlayer.release();
				return;
			}
			try {
				// prepare is synchronous, so the calling thread blocks while the remote source is
				// loaded.
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				L.e("prepare faild!");
				Utils.toast(context, "播放失败！");
				mediaPlayer.release();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				L.e("prepare faild!");
				Utils.toast(context, "播放失败！");
				mediaPlayer.release();
				return;
			}
			mediaPlayer.start();
			// Stored only after start succeeds, so every cached player has been prepared at least
			// once.
			mMap.put(url, mediaPlayer);
		}
	}
	
	public void clearAllAudio(){
		L.e("clear all audio num:"+mMap.size());
		
		Iterator<String> it = mMap.keySet().iterator();

		while(it.hasNext()) {
			String key = it.next();
		
			MediaPlayer p = mMap.get(key);
			if (p != null) {
				if(p.isPlaying()){
					p.stop();
				}
				// A released player cannot be used again, which is why the map is cleared
				// afterwards.
				p.release();
			}
		}
		mMap.clear();
	}
}
