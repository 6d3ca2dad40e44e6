package com.data.bean

/** The back end's config answer: status 1 when the config exists; configValue holds its JSON. */
data class UpdateInfo(val status: Int, val configValue: String?)
