/*
 * Checked IOException that carries the ErrorCode with which a stream was reset, also included in
 * its message.
 */
package com.dalvobex.squares.stream;

import java.io.IOException;
import okhttp3.internal.http2.ErrorCode;

public final class StreamResetException extends IOException {
  public final ErrorCode errorCode;

  public StreamResetException(ErrorCode errorCode) {
    super("stream was reset: " + errorCode);
    this.errorCode = errorCode;
  }
}
