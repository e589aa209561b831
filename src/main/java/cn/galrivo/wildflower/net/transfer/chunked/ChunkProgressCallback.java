package cn.galrivo.wildflower.net.transfer.chunked;

/**
 * Told after each chunk with the number of chunks done so far.
 */
public interface ChunkProgressCallback {
    void onProgress(int chunksDone);
}
