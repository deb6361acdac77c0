/*
 * Maps two request names to the integer codes 0 and 1.
 */
package com.seldevia.solving_math_master_project_android.manager

enum class RequestCode(val value: Int) {
    Internet(0),
    AccessNetworkState(1)
}
