/*
 * Multipart request body that, when given a listener, reports the total size once and then a
 * running byte count while it is written. writeTo wraps the output in a counting stream, so every
 * byte the parent class writes passes through it. Without a listener it writes exactly as the
 * parent does.
 */
package com.bm.leju.http;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * multipart/form-data 请求体, 写出时报告上传进度 (在上传的线程中回调)
 */
@SuppressWarnings("deprecation")
public class ProgressMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		/** 已写出的字节数 */
		void transferred(long num);

		/** 总字节数, 在开始写之前回调一次 */
		void total(long num);
	}

	/**
	 * May be null, in which case no progress is reported.
	 */
	private final ProgressListener listener;

	public ProgressMultiPartEntity(HttpMultipartMode mode, String boundary, Charset charset,
			ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (listener == null) {
			super.writeTo(out);
			return;
		}
		// The total can be -1 when a part's length is unknown.
		listener.total(getContentLength());
		super.writeTo(new CountingOutputStream(out, listener));
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred = 0;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			// The count is cumulative across calls: two 8192-byte writes report 8192, then 16384.
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
