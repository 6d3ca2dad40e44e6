package com.data.bean

/** The newest version the back end offers (read from UpdateInfo.configValue). */
data class VersionInfo(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
