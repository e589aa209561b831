package cn.galrivo.wildflower.activity;

import android.os.Message;

import java.io.File;

import cn.galrivo.wildflower.net.transfer.chunked.ChunkUploader;

class ChunkDownloadTask implements Runnable {
	final PackageContentActivity activity;
	final String scope, path;

	ChunkDownloadTask(PackageContentActivity packageContentActivity, String s, String s1) {
		this.activity = packageContentActivity;
		// The system property wildflower.storage (see the README) stands in for the cloud storage's
		// address http://packages.example/ in downloads, e.g. a server on this machine.
		s = s.replace("http://packages.example/", System.getProperty("wildflower.storage", "http://packages.example/"));
		this.scope = s;
		this.path = s1;
	}

	public void run() {
		ChunkUploader chunkuploader = new ChunkUploader(this.activity, this.scope, new File(this.path), 5);
		// The chunk count goes out as message 2 first, so the dialog's max is set before progress
		// messages arrive.
		int i = chunkuploader.getChunkCount();
		Message message = this.activity.handler.obtainMessage();
		message.what = 2;
		message.arg1 = i;
		this.activity.handler.sendMessage(message);
		this.activity.zipPath = chunkuploader.getFilePath();
		try
		{
			chunkuploader.start(new ChunkProgressListener(this, i));
		}
		catch (Exception exception)
		{
			// Any failure sends message -1, which PackageContentHandler reports as a failed
			// download.
			this.activity.handler.obtainMessage(-1).sendToTarget();
		}
	}
}
