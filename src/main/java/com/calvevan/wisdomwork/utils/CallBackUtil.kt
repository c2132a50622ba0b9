package com.calvevan.wisdomwork.utils

import okhttp3.Call

/** The callbacks of OkhttpUtil's requests, told on the main thread. */
class CallBackUtil {

    /** A reply read as text. */
    abstract class CallBackString {
        abstract fun onFailure(call: Call?, e: Exception?)

        abstract fun onResponse(response: String?)
    }
}
