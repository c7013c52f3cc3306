package com.drabetro.ctmediacloud.listener;

import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.v;

import okio.c_2;
import okio.d_2;
import okio.f;
import okio.k;
import okio.q;

import rx.android.b.a_2;
import rx.k.b_2;

public class ProgressRequestBody extends a0 {

    private final a0 requestBody;
    private final UploadSubscriber uploadSubscriber;
    private d_2 bufferedSink;

    public ProgressRequestBody(a0 requestBody, UploadSubscriber subscriber) {
        this.requestBody = requestBody;
        this.uploadSubscriber = subscriber;
    }

    /**
     * These counters belong to this wrapper. totalBytesCount is looked up on the first write and
     * again on later writes while it is still 0.
     */
    private q sink(q sink) {
        return new f(sink) {
            long writtenBytesCount = 0;
            long totalBytesCount = 0;

            @Override
            public void write(c_2 source, long byteCount) throws IOException {
                super.write(source, byteCount);
                writtenBytesCount += byteCount;
                if (totalBytesCount == 0) {
                    totalBytesCount = contentLength();
                }
                //增加当前写入的字节数
                //回调上传接口
                rx.c_2.h(writtenBytesCount).l(a_2.a())
                        .w(new b_2<Long>() {
                            @Override
                            public void call(Long written) {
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
    public v contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        // The wrapping sink is built on the first writeTo only, and later calls reuse it.
        if (bufferedSink == null) {
            bufferedSink = k.a(sink(sink));
        }
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }
}
