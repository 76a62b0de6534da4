/*
 * Declares what an HTTP exchange codec offers: writing request headers, opening a request body
 * sink for a content length, flushing and finishing the request, reading response headers, body
 * length, body source and trailers, a reuse check, and cancellation. The nested CodecCallback lets
 * the codec report a failure for a call or a completion, cancel, and expose its connection.
 */
package app.http2;

import stream.RequestBodySink;
import stream.ResponseBodySource;
import stream.Trailers;

import java.io.IOException;
import java.net.ProtocolException;

import connection.ConnectionHandle;

import okhttp3.Request;
import okhttp3.Response;

import call.CallHandle;

public interface HttpExchangeCodec {

    boolean isReusable();

    CodecCallback codecCallback();

    RequestBodySink createRequestBody(Request request, long contentLength) throws ProtocolException;

    void finishRequest();

    void cancel() ;

    void writeRequestHeaders(Request request) throws IOException;

    Response.Builder readResponseHeaders(final boolean continueResponse) throws IOException;

    long responseBodyLength(Response response);

    ResponseBodySource openResponseBody(Response response);

    Trailers trailers();

    void flushRequest();

    public interface CodecCallback{
        void onFailure(CallHandle call, IOException failure);
        void onComplete();
        void cancel() ;
        ConnectionHandle getConnection();
    }
}
