package app.di;

/**
 * Provides an instance of {@code T}.
 */
public interface Provider<T>{
    /**
     * Each call may return a new or a shared instance, as the implementation decides.
     */
    T get();
}
