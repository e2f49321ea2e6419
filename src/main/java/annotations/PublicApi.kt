package annotations

/** Marks a member as part of a module's public surface, kept as it is for the modules that call it. */
@Retention(AnnotationRetention.BINARY)
annotation class PublicApi
