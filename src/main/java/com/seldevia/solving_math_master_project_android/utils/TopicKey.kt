package com.seldevia.solving_math_master_project_android.utils

/**
 * Entry names are used as JSON keys for tutorial data, so renaming one changes lookups.
 */
enum class TopicKey {
    AC,
    PC,
    PQ, //// PQ Formula Calculator
    PY,
    RF,
    ROP,
    SFC //// Simple Fraction Calculator
}
