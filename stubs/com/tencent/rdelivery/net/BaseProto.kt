// Stand-in for the SDK's protocol constants that the business report reads.
package com.tencent.rdelivery.net

object BaseProto {

    enum class Platform(val value: Int) { ANDROID(1) }

    enum class Code(val value: Int) { SUCCESS(0) }
}
