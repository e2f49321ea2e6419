/*
 * Wraps a ByteBuffer so it can be read again from the start: rewindAndGet moves the position back
 * to 0 and returns the same buffer object, and the nested factory builds one rewinder per buffer.
 */
package app.cache.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link DataRewinder} implementation for {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder( ByteBuffer buffer) {
    this.buffer = buffer;
  }
  /**
   * Only the position is reset; the limit and the contents stay as they are, so the same bytes are
   * readable again. cleanup does nothing because the buffer is held only by reference.
   */
  @Override
  @NonNull
  public ByteBuffer rewindAndGet() {
    ((Buffer) buffer).position(0);
    return buffer;
  }
  @Override
  public void cleanup() {

  }
  public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {
    @NonNull
    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
