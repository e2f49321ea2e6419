package annotations

/** Marks a data class that travels between screens as an Intent extra. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ExtraParam
