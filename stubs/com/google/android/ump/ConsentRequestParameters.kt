// Stand-in for UMP's ConsentRequestParameters and its Builder: the parameters carry nothing here.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}
