/*
 * Streams an InputStream as an OkHttp request body, copying it into the sink in reads of at most
 * chunkSize bytes and flushing after each read.
 */
package com.drabetro.ctmediacloud.listener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {
    private final InputStream inputStream;
    private final String contentType;
    private final int chunkSize;
    private long lastCompletedBytes;

    public FileRequestBody(InputStream inputStream, String contentType, long lastCompletedBytes, int chunkSize) {
        this.inputStream = inputStream;
        this.contentType = contentType;
        this.lastCompletedBytes = lastCompletedBytes;
        this.chunkSize = chunkSize;
    }

    /**
     * Reports available() at call time; if that throws, it prints the trace and reports 0.
     */
    @Override
    public long contentLength(){
        try {
            return inputStream.available();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MediaType contentType() {
        // OkHttp's MediaType.parse returns null for a string it cannot parse, and the body then
        // goes out with no content type.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(inputStream);
            long bytesRead;
            // Repeats until source.read returns -1. Each returned count is added onto
            // lastCompletedBytes, which starts at the constructor value.
            while ((bytesRead = source.read(sink.buffer(), chunkSize)) != -1) {
                lastCompletedBytes = lastCompletedBytes + bytesRead;

                // Flushing after each read sends every chunk on before the next read, so a
                // 20000-byte stream with chunkSize 8192 needs at least three reads, each flushed
                // in turn.
                sink.flush();

            }
        } finally {
            // Also runs when Okio.source throws, in which case source is still null.
            Util.closeQuietly(source);
        }
    }
}
