// Stand-in for RxPermissions' result (not served): the permissions asked and whether all were granted.
package com.tbruyelle.rxpermissions2

data class Permission(val name: String, val granted: Boolean)
