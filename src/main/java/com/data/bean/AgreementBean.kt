package com.data.bean

/** One agreement page: 1 privacy policy, 2 user agreement, 7 SDK list, 8 personal-info list. */
data class AgreementBean(val protocolType: Int, val protocolUrl: String)
