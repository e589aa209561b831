package cn.galrivo.wildflower.net.transfer.chunked;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Despite its name it downloads: the file at url goes into destDir under the url's last path
 * segment, split into chunkCount equal chunks, and the callback hears of each finished chunk. The
 * last report is always chunkCount.
 */
public class ChunkUploader {
    private final String url;
    private final File destDir;
    private final int chunkCount;

    public ChunkUploader(Context context, String url, File destDir, int chunkCount) {
        this.url = url;
        this.destDir = destDir;
        this.chunkCount = chunkCount;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public String getFilePath() {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(destDir, name).getAbsolutePath();
    }

    public void start(ChunkProgressCallback callback) throws IOException {
        destDir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLength();
            // With an unknown length all chunks are reported at the end.
            long chunkSize = length > 0 ? (length + chunkCount - 1) / chunkCount : Long.MAX_VALUE;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(getFilePath());
            int done = 0;
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    while (done < chunkCount - 1 && total >= (done + 1) * chunkSize) {
                        callback.onProgress(++done);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            while (done < chunkCount) {
                callback.onProgress(++done);
            }
        } finally {
            connection.disconnect();
        }
    }
}
