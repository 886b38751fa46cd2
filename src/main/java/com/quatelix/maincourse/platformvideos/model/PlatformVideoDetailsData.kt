package com.quatelix.maincourse.platformvideos.model

/** One platform video topic as its details page gets it: the list item's fields (title, media code, progress). */
class PlatformVideoDetailsData : PlatformVideoInfosData()
