/*
 * Robolectric tests that a single config given to the integration helper's init drives both the
 * upgrade client and the delivery client. Each test calls init first, because both clients are
 * built from what it stores. The Recorder passed in the config captures every log line, so a test
 * can check that logging from either client reaches it. The upgrade tests read the process-wide
 * GlobalManager singleton, so each sets the diff type it needs before the clients are built.
 */
package com.tencent.shiply.integration

import android.provider.Settings
import app.upgrade.diff.DiffPkgHandler
import app.upgrade.diff.OriginPkgFile
import app.upgrade.diff.ZipDataBasePkgFile
import com.tencent.shiply.integration.ShiplyIntegrationHelper.UpgradeDiffType
import com.tencent.upgrade.core.GlobalManager
import config.ShiplyConfig
import irlog.IRLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShiplyIntegrationTest {

    /**
     * Logger that turns each call into one string, "<method letter> <tag> <msg> <throwable>", so
     * tests compare exact text; null arguments print as "null".
     */
    private class Recorder : IRLog {
        val lines = mutableListOf<String>()
        override fun a(tag: String, msg: String?, throwable: Throwable?) { lines += "a $tag $msg $throwable" }
        override fun b(tag: String, msg: String?, throwable: Throwable?) { lines += "b $tag $msg $throwable" }
        override fun c(tag: String, msg: String?, throwable: Throwable?) { lines += "c $tag $msg $throwable" }
        override fun d(tag: String, msg: String?, throwable: Throwable?) { lines += "d $tag $msg $throwable" }
        override fun e(tag: String, msg: String?, throwable: Throwable?) { lines += "e $tag $msg $throwable" }
    }

    private val irLog = Recorder()

    /**
     * Builds the config with initMmkv false and the shared recorder as its logger; serverUrl
     * defaults to null, and only the delivery test passes one.
     */
    private fun init(serverUrl: String? = null) = ShiplyIntegrationHelper.init(
        RuntimeEnvironment.getApplication(),
        ShiplyConfig(appId = "app", appKey = "key", userId = "u1", appChannel = "ch", customServerUrl = serverUrl,
            manufacturer = "Acme", model = "M1", i = "vi", initMmkv = false, irLog = irLog)
    )

    @Test
    fun upgradeClientHoldsDiffHandlerAndOriginFileAndLogsToIRLog() {
        init()
        ShiplyIntegrationHelper.setUpgradeDiffType(UpgradeDiffType.OriginPackage)
        ShiplyIntegrationHelper.getUpgradeClient()
        val global = GlobalManager.getInstance()
        assertTrue(global.diffPkgHandler is DiffPkgHandler)
        assertTrue(global.basePkgFile is OriginPkgFile)
        assertEquals(listOf("app", "ch"), listOf(global.appId, global.appChannel))
        val error = IllegalStateException("x")
        // Calls all five methods on the logger that GlobalManager holds. The last five recorded
        // lines must match in order, so each call reaches the recorder's method of the same
        // letter, throwable included.
        global.logger.run { a("T", "1", null); b("T", "2", null); c("T", "3", null); d("T", "4", null); e("T", "5", error) }
        assertEquals(listOf("a T 1 null", "b T 2 null", "c T 3 null", "d T 4 null", "e T 5 $error"), irLog.lines.takeLast(5))
    }

    @Test
    fun otherDiffTypesGiveZipBaseFileOrNone() {
        init()
        // buildUpgrade is private in the module object, so it is reached by reflection and invoked
        // on the object's INSTANCE; this rebuilds the upgrade setup without another init.
        val module = Class.forName("com.tencent.shiply.integration.module.UpgradeModule")
        val build = module.getDeclaredMethod("buildUpgrade").apply { isAccessible = true }
        val instance = module.getField("INSTANCE").get(null)
        ShiplyIntegrationHelper.setUpgradeDiffType(UpgradeDiffType.OriginPackageWithoutChannel)
        build.invoke(instance)
        assertTrue(GlobalManager.getInstance().basePkgFile is ZipDataBasePkgFile)
        ShiplyIntegrationHelper.setUpgradeDiffType(UpgradeDiffType.NONE)
        build.invoke(instance)
        // With NONE, both the diff handler and the base file are cleared rather than kept from the
        // previous build.
        assertNull(GlobalManager.getInstance().diffPkgHandler)
        assertNull(GlobalManager.getInstance().basePkgFile)
    }

    @Test
    fun rdeliveryClientIsBuiltFromTheSameConfig() {
        val app = RuntimeEnvironment.getApplication()
        // ANDROID_ID is set before init, so its value is already there when the client is built.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-9")
        init("http://127.0.0.1:1")
        val setting = ShiplyIntegrationHelper.getRDeliveryClient().setting
        // The expected list repeats the config values and the device id set above, so each of
        // these settings must come from the one config.
        assertEquals(listOf("app", "key", "M1", "Acme", "dev-9", "vi", true),
            listOf(setting.f(), setting.g(), setting.p(), setting.o(), setting.G(), setting.extras["f0"], setting.r()))
        assertEquals("http://127.0.0.1:1", setting.serverUrl)
        setting.A()!!.log("T", "m")
        // The last line must start with c: a log call through the settings reaches the recorder's
        // c method with a null throwable.
        assertEquals("c T m null", irLog.lines.last())
    }
}
