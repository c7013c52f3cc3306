package com.drabetro.ctmediacloud.listener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.a0;
import okhttp3.e0.c_2;
import okhttp3.v;

import okio.d_2;
import okio.k;
import okio.r;

public class FileRequestBody extends a0 {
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

    @Override
    public long contentLength(){
        try {
            InputStream csr = inputStream;
            return csr.available();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public v contentType() {
        return v.c(contentType);
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        r source = null;
        try {
            source = k.h(inputStream);
            long bytesRead;
            // Repeats until source.J returns -1. Each returned count is added onto
            // lastCompletedBytes, which starts at the constructor value.
            while ((bytesRead = source.J(sink.h(), chunkSize)) != -1) {
                lastCompletedBytes = lastCompletedBytes + bytesRead;

                sink.flush();

            }
        } finally {
            // Also runs when k.h throws, in which case source is still null.
            c_2.c(source);
        }
    }
}
