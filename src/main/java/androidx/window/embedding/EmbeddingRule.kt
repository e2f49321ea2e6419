package androidx.window.embedding

/**
 * A base class for embedding rules, identified by an optional [tag].
 */
abstract class EmbeddingRule internal constructor(
    /**
     * A tag to identify this rule.
     */
    val tag: String?
) {
    /**
     * Checks whether this [EmbeddingRule] is equal to another object.
     * The objects are equal only when the other object is also an [EmbeddingRule] and has the same
     * [tag] as this rule. Otherwise, returns `false`.
     *
     * @param other The other instance to check the equality
     * @return `true` if the other object is an [EmbeddingRule] with the same [tag]; `false` otherwise
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The subclass is not compared: rules of different subclasses with the same tag, including
        // two null tags, are equal.
        if (other is EmbeddingRule) return tag == other.tag
        return false
    }

    /**
     * Generates the hash code based on the value of [tag].
     *
     * @return The hash code generated based on [tag]
     */
    override fun hashCode(): Int = tag?.hashCode() ?: 0
}
