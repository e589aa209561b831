/*
 * Relays chunk progress to PackageContentActivity's handler as message 3 with the completed count.
 * When that count equals the chunk total given at construction, it also sends message 4, which
 * starts the import.
 */
package cn.galrivo.wildflower.activity;

import android.os.Message;

import cn.galrivo.wildflower.net.transfer.chunked.ChunkProgressCallback;

class ChunkProgressListener implements ChunkProgressCallback
{
	final ChunkDownloadTask task;
	/**
	 * Chunk count from the uploader; each progress value is compared to it with ==, so message 4
	 * goes only on an exact match.
	 */
	final int total;

	ChunkProgressListener(ChunkDownloadTask downloadTask, int i)
	{
		this.task = downloadTask;
		this.total = i;
	}

	@Override
	public void onProgress(int i)
	{
		Message message = this.task.activity.handler.obtainMessage();
		message.what = 3;
		message.arg1 = i;
		this.task.activity.handler.sendMessage(message);
		// all chunks done: move on to the import step
		if(this.total == i)
		{
			Message importMessage = this.task.activity.handler.obtainMessage();
			importMessage.what = 4;
			this.task.activity.handler.sendMessage(importMessage);
		}
	}
}
