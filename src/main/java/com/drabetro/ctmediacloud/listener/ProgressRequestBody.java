/*
 * Wraps another request body so its bytes pass through a counting sink, which reports progress to
 * an UploadSubscriber on the Android main thread. Length and type come straight from the wrapped
 * body. Each writeTo builds a fresh counting sink around the given one, so the counts restart at
 * zero for each write.
 */
package com.drabetro.ctmediacloud.listener;

import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final UploadSubscriber uploadSubscriber;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, UploadSubscriber subscriber) {
        this.requestBody = requestBody;
        this.uploadSubscriber = subscriber;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long writtenBytesCount = 0;
            long totalBytesCount = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                writtenBytesCount += byteCount;
                if (totalBytesCount == 0) {
                    // The total is fetched on the first write, and again on any later write while
                    // it is still 0.
                    totalBytesCount = contentLength();
                }
                //增加当前写入的字节数
                //回调上传接口
                rx.Observable.just(writtenBytesCount).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long written) {
                                // Reads the counter when the main thread runs this, not the
                                // emitted value, so a later write may already have raised it; for
                                // a 1000-byte body written as 400 then 600, the calls end with
                                // (1000, 1000).
                                uploadSubscriber.onLoading(writtenBytesCount, totalBytesCount);
                            }
                        });

            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built on each writeTo, around the sink of that call.
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }
}
