package com.welbera.TransEngine.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流量控制: reads like InputStream.read and sleeps so that no more than maxbps bits a second
 * pass.
 */
public class FlowContorlUtil {

	private InputStream in;
	/**
	 * Must be positive, because zero makes the wait division throw ArithmeticException.
	 */
	private int maxbps;
	private long startTime = System.currentTimeMillis();
	private long bytesRead = 0;

	public FlowContorlUtil(InputStream in, int maxbps) {
		this.in = in;
		this.maxbps = maxbps;
	}

	public int read(byte[] buf) throws IOException {
		// Fills the buffer unless the stream ends first, so the caller's chunk count holds.
		int len = 0;
		int n = 0;
		while (len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0) {
			len += n;
		}
		if (len == 0 && n < 0) {
			return -1;
		}
		if (len > 0) {
			bytesRead += len;
			// The time these bytes may take at maxbps, less the time already spent.
			long wait = bytesRead * 8 * 1000 / maxbps - (System.currentTimeMillis() - startTime);
			// At 40000 bps, 12000 bytes are 96000 bits and may take 2400 ms, so a read that
			// finishes sooner sleeps for the rest.
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					// An interrupt ends the wait early and keeps the flag set for the caller.
					Thread.currentThread().interrupt();
				}
			}
		}
		return len;
	}
}
