package com.data.model

/** A saved account: [type] picks its icon (0 email, 1 game, 2 social, 3 WiFi). */
data class AccountItem(val type: Int, val name: String, val password: String, val remarks: String)
