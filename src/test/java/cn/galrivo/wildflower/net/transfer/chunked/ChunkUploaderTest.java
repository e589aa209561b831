/*
 * Runs ChunkUploader against a JDK HttpServer on a free loopback port that serves 100003 patterned
 * bytes under one file name and answers 404 to every other path. With 5 chunks, the download is
 * expected to report 1 through 5 once each, to store the file under the given folder with the name
 * taken from the URL, and to match the served bytes. Asking for a missing file must throw
 * IOException without adding reports, and the server is stopped in finally either way.
 */
package cn.galrivo.wildflower.net.transfer.chunked;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChunkUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsServedFileReportingEachChunk() throws Exception {
        // 100003 is not a multiple of 5, so the chunks cannot all be the same size.
        final byte[] data = new byte[100003];
        // Byte i holds i mod 256, so a reordered or dropped chunk changes the content.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/pkg_20140101-1200.fw")) {
                exchange.sendResponseHeaders(200, data.length);
                OutputStream out = exchange.getResponseBody();
                out.write(data);
                out.close();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File dir = new File(tmp.getRoot(), "wildflower");
            ChunkUploader uploader = new ChunkUploader(null, base + "pkg_20140101-1200.fw", dir, 5);
            final List<Integer> reports = new ArrayList<Integer>();
            uploader.start(reports::add);
            assertEquals(Arrays.asList(1, 2, 3, 4, 5), reports);
            assertEquals(new File(dir, "pkg_20140101-1200.fw").getPath(), uploader.getFilePath());
            assertArrayEquals(data, Files.readAllBytes(new File(uploader.getFilePath()).toPath()));

            try {
                new ChunkUploader(null, base + "missing.fw", dir, 5).start(reports::add);
            } catch (IOException expected) {
                // reports still holding 5 entries shows that the failed download reported no
                // progress.
                assertEquals(5, reports.size());
                return;
            }
            throw new AssertionError("a missing file must fail");
        } finally {
            server.stop(0);
        }
    }
}
