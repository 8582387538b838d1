package com.brarolia.android.house.bean

/**
 * Device information handed to the page as getSystemInfo's JSON argument.
 */
class SysytemBean {
    var env: String? = null
    var version: String? = null
    var mobile_model: String? = null
    var source: String? = null
    var system_version: String? = null
    var is_simulato: Int = 0
}
