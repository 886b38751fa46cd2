package unnamed

/** The file name a url points at: its last path segment, without query or fragment. */
fun String.fileNameFromUrl(): String = substringBefore('#').substringBefore('?').trimEnd('/').substringAfterLast('/')
