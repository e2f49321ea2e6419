package functions;

import io.reactivex.functions.Consumer;

/**
 * Takes each tick of a timer.
 */
public interface TickConsumer<T> extends Consumer<T> {
}
