// Stand-in for the SDK's MMKV-backed storage: only the factory the integration calls; it opens no MMKV file.
package com.tencent.rdelivery.dependencyimpl

class MmkvStorage private constructor() {

    companion object {
        @JvmStatic
        fun b(): MmkvStorage = MmkvStorage()
    }
}
