package com.nqzjske.llnamqtt

import core.util.common.PreferenceHelper

/** Whether the user agreed to the user agreement and privacy policy, kept across starts. */
class AgreementStore private constructor() {
    fun saveAgreement(agree: Boolean) = PreferenceHelper.put(KEY, agree)

    fun isAgree(): Boolean = PreferenceHelper.getBoolean(KEY)

    companion object {
        private const val KEY = "isAgreement"

        @JvmField
        val INSTANCE = AgreementStore()
    }
}
