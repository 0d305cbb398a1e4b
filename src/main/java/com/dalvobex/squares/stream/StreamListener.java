/*
 * Callback interface that receives per-stream events, keyed by stream id: a reset with its error
 * code, a body chunk read from a source, response headers and incoming request headers. NO_OP
 * accepts every event and discards body bytes.
 */
package com.dalvobex.squares.stream;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

import java.io.IOException;
import java.util.List;

public interface StreamListener {

  /**
   * Each boolean callback returns true. onData skips exactly length bytes, so the source is left
   * past this chunk's payload rather than holding unread bytes.
   */
  StreamListener NO_OP = new StreamListener() {
    @Override
    public void onReset(int streamId, ErrorCode errorCode) {
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int length, boolean inFinished) throws IOException {
      source.skip(length);
      return true;
    }

    @Override
    public boolean onRequest(int streamId, List<Header> requestHeaders) {
      return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean out) {
      return true;
    }
  };

  void onReset(int streamId, ErrorCode errorCode);

  boolean onData(int streamId, BufferedSource source, int length, boolean inFinished) throws IOException;

  boolean onHeaders(int streamId, List<Header> header, boolean inFinished);

  boolean onRequest(int streamId, List<Header> header);
}
