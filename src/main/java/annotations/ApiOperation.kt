package annotations

/** Marks a constructor or member that other modules call; it is kept as it is for them. */
@Retention(AnnotationRetention.BINARY)
annotation class ApiOperation
