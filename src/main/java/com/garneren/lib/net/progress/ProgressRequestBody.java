/*
 * Wraps another request body and routes its bytes through a counting sink on their way to OkHttp's
 * sink, posting the running total to the listener after every chunk; type and length come from the
 * wrapped body.
 */
package com.garneren.lib.net.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装一个请求体，写出时把进度报给 ProgressListener（在主线程）
 */
public class ProgressRequestBody extends RequestBody {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; for an unknown length (-1) the fraction stays 0.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // E.g. 512 of 2048 bytes written gives 0.25.
                    final float fraction = total > 0 ? (float) written / total : 0f;
                    // Copied because written keeps growing before the posted Runnable runs.
                    final long sent = written;
                    // written on OkHttp's thread; the listener updates views
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // done is true only when the count equals the reported length.
                            listener.onProgress(fraction, sent, total, sent == total);
                        }
                    });
                }
            }
        });
        delegate.writeTo(progressSink);
        // Pushes out bytes still held in the wrapping buffer; without it the tail might never
        // reach the sink or be counted.
        progressSink.flush();
    }
}
