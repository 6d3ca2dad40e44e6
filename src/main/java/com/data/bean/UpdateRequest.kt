package com.data.bean

/** Asks the back end for the config stored under [configKey] for this app and channel. */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
