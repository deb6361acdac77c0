// Stand-in for UMP's FormError: the stand-in forms never fail, so nothing makes one.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
