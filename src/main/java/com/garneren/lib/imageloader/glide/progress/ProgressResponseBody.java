/*
 * Response body that forwards content type, length and data from a wrapped body. It counts bytes
 * as they are read and, after every read, reports the running total, the content length and a done
 * flag to its listener.
 */
package com.garneren.lib.imageloader.glide.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 计算网络加载进度的responseBody
 */
public class ProgressResponseBody extends ResponseBody {

    private String url;
    private ResponseBody responseBody;
    private ProgressListener listener;
    /**
     * Built once and reused, so every read goes through the same counting source and totalRead
     * stays cumulative.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody, ProgressListener listener) {
        this.url = url;
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapping lazily means counting starts only when the body is actually read.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {

            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at end of stream, which adds nothing and sets isDone: reads of
                // 8192 and 1808 bytes, then -1, report 8192, then 10000, then 10000 done.
                totalRead += bytesRead == -1 ? 0 : bytesRead;
                if (listener != null) {
                    listener.onProgress(url, totalRead, contentLength(), bytesRead == -1, null);
                }
                return bytesRead;
            }
        };
    }
}
