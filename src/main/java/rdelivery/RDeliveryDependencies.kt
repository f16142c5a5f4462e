package rdelivery

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.dependencyimpl.MmkvStorage
import dependency.SystemInfo
import irlog.IRLog

/** What the client is built on: device facts, storage, the network requests go through, and the log. */
class RDeliveryDependencies(
    val systemInfo: SystemInfo,
    val storage: MmkvStorage,
    val network: IRNetwork,
    val irLog: IRLog
)
