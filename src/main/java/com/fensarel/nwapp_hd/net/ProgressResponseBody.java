/*
 * Passes type and length through from the wrapped body and counts only the bytes read through
 * source().
 */
package com.fensarel.nwapp_hd.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download's body and reports the bytes read so far to a ProgressListener on every read;
 * done is true once the body is exhausted.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * The body length in bytes, -1 when unknown.
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once, so repeated calls share one buffer and one running
        // total instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(countingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source countingSource(Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A result of -1 marks the end of the stream and is not added to the total.
                if (bytesRead != -1) {
                    totalBytesRead += bytesRead;
                }
                // For example, a 1000-byte body read as 400, 400 and 200 bytes, then -1, reports
                // (400,1000,false), (800,1000,false), (1000,1000,false) and (1000,1000,true); when
                // the length is unknown the second value is -1.
                progressListener.onProgress(totalBytesRead, contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
