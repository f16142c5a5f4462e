package util

object LogTags {
    /** "tag_extra", or the tag alone when there is no extra part. */
    @JvmStatic
    fun combine(tag: String, extra: String?): String = if (extra.isNullOrEmpty()) tag else "${tag}_$extra"
}
