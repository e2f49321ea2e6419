package app.database.cursor;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Exposes a {@link CrossProcessCursor} from an {@link AbstractWindowedCursor} wrapped by an
 * arbitrary number of levels of {@link CursorWrapper} instances.
 */
@KeepForSdk
public class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {
  /**
   * The innermost windowed cursor. It is set once in the constructor and is never null afterwards.
   */
  private AbstractWindowedCursor windowedCursor;

  /**
   * Accepts a Cursor possibly wrapped by some number of CursorWrappers.
   *
   * @param cursor a cursor wrapped by some number of {@link CursorWrapper} instances.
   */
  @KeepForSdk
  public WindowedCursorWrapper(@NonNull Cursor cursor) {
    // super stores the cursor as given, but getWrappedCursor returns the unwrapped windowed cursor
    // instead.
    super(cursor);
    // Unwrapping is bounded at 10 layers. A deeper chain stops on a wrapper, which then fails the
    // type check below.
    int unwrapCount = 0;
    // Unwrap at most 10 layers of wrapping.
    while (unwrapCount < 10 && cursor instanceof CursorWrapper) {
      cursor = ((CursorWrapper) cursor).getWrappedCursor();
      unwrapCount++;
    }
    if (cursor instanceof AbstractWindowedCursor) {
      windowedCursor = (AbstractWindowedCursor) cursor;
    } else {
      // Any cursor that is not an AbstractWindowedCursor is rejected here.
      throw new IllegalArgumentException("Unknown type: " + cursor.getClass().getName());
    }
  }

  @KeepForSdk
  public void setWindow(@Nullable CursorWindow window) {
    windowedCursor.setWindow(window);
  }

  @KeepForSdk
  @Override
  public void fillWindow(int position, @NonNull CursorWindow window) {
    windowedCursor.fillWindow(position, window);
  }

  @Nullable
  @KeepForSdk
  @Override
  public CursorWindow getWindow() {
    return windowedCursor.getWindow();
  }

  @NonNull
  @Override
  public final Cursor getWrappedCursor() {
    return windowedCursor;
  }

  /**
   * Move checks go straight to the windowed cursor and skip the intermediate wrappers.
   */
  @Override
  public final boolean onMove(int oldPosition, int newPosition) {
    return windowedCursor.onMove(oldPosition, newPosition);
  }
}
