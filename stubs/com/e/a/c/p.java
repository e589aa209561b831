/*
 * Stand-in for the upload SDK's upload options (obfuscated com.e.a.c.p). Only the progress handler
 * matters to the local stand-in of the cloud storage; the custom variables, the MIME type, the CRC
 * flag and the cancellation signal (the callers pass none) are taken and not used.
 */
package com.e.a.c;

import java.util.Map;

public class p {
	final m progress;

	public p(Map<String, String> params, String mimeType, boolean checkCrc, m progressHandler,
			Object cancellationSignal) {
		progress = progressHandler;
	}
}
