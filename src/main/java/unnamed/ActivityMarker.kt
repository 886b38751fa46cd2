package unnamed

/** Marks one of the app's own Activities. */
interface ActivityMarker
