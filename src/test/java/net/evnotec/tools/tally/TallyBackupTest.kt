/*
 * Checks the bookkeeping backup and restore against a local ReplacementServer, plus the keypad
 * calculation and the amount validator. Each test gets a fresh server on a free port, a
 * ToolsDatabase and a TallyViewModel wired to both. The token set in TokenManager decides whether
 * backup is allowed. Repository calls go through onWorker to stay off the main thread, and
 * awaitMessage turns the view model's message callbacks into a returned string.
 */
package net.evnotec.tools.tally

import app.tally.TallyRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.db.ToolsDatabase
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.tally.TallyInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager
import server.ReplacementServer

/** Backup to the replacement server and restore from it, merging by uuid; the keypad's amount rule. */
@RunWith(RobolectricTestRunner::class)
class TallyBackupTest {
    private lateinit var server: ReplacementServer
    private lateinit var db: ToolsDatabase
    private lateinit var repository: TallyRepository
    private lateinit var viewModel: TallyViewModel

    @Before
    fun start() {
        // Port 0 lets the server pick a free port. The property is set before ToolsApi.create()
        // runs below, so the client is created only once the local address is in place.
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        val app = RuntimeEnvironment.getApplication()
        db = ToolsDatabase.buildDatabase(app)
        repository = TallyRepository(db.tallyTypeDao(), db.tallyInfoDao())
        viewModel = TallyViewModel(MiscRepository(ToolsApi.create()).also { it.context = app }, repository)
    }

    @After
    fun stop() {
        // Each test releases both the database and the server's port.
        db.close()
        server.stop()
    }

    /**
     * Runs block on a new thread and joins it; the AtomicReference carries the result back to the
     * calling thread.
     */
    private fun <T> onWorker(block: () -> T): T {
        val result = AtomicReference<T>()
        val thread = Thread { result.set(block()) }
        thread.start()
        thread.join()
        return result.get()
    }

    /**
     * Hands call a callback that records the message and releases the latch. It then waits up to
     * 10 seconds and fails if no message arrived.
     */
    private fun awaitMessage(call: ((String) -> Unit) -> Unit): String {
        val latch = CountDownLatch(1)
        val message = AtomicReference<String>()
        call { message.set(it); latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return message.get()
    }

    /**
     * Every entry shares type, date fields and kind 0 and differs only in notes and amount; the
     * merge test tells entries apart by uuid.
     */
    private fun entry(notes: String, amount: Double) =
        TallyInfo(1, "tally_fruit", "水果", amount, notes, 20261214, 2026, 12, 14, System.currentTimeMillis(), 0)

    @Test
    fun restoredBackupMergesByUuid() {
        TokenManager.getInstance().setToken("tally-user")
        val a = entry("a", 1.0)
        val b = entry("b", 2.0)
        onWorker { repository.insertInfo(a); repository.insertInfo(b) }
        // The backup holds a and b.
        assertEquals("备份成功;", awaitMessage { viewModel.backupTally(it) })

        val c = entry("c", 3.0)
        onWorker {
            // Locally, b is then deleted and c added, so the database differs from the backup in
            // both directions.
            repository.deleteInfo(repository.getAllInfos().first { it.uuid == b.uuid })
            repository.insertInfo(c)
        }
        val account = runBlocking { viewModel.fetchBackupSettings().first() }
        // The account read from the backup settings must be set on the view model before
        // restoreBackup runs.
        viewModel.updateBackupAccount(account.data!!)
        val message = awaitMessage { viewModel.restoreBackup(it) }
        assertTrue(message, message.startsWith("账单恢复完成;"))

        val uuids = onWorker { repository.getAllInfos().map { it.uuid } }
        // After restoring, b is back, a is not duplicated and the local-only c survives: three
        // uuids in all.
        assertEquals(listOf(a.uuid, b.uuid, c.uuid).sorted(), uuids.sorted())
    }

    @Test
    fun backupNeedsALogin() {
        // An empty token means no login, so backup refuses and restore finds nothing.
        TokenManager.getInstance().setToken("")
        assertEquals("未登录;", awaitMessage { viewModel.backupTally(it) })
        assertEquals("未查找到备份记录;", awaitMessage { viewModel.restoreBackup(it) })
    }

    @Test
    fun theKeypadComputesLeftToRightAndTheValidatorRefusesASum() {
        // The keypad evaluates left to right: (2 + 3) × 4 = 20, formatted to two decimals, rather
        // than 2 + 12 = 14.
        assertEquals("20.00", viewModel.calculateExpression("2+3X4"))
        // The validator accepts a plain amount with up to two decimals and rejects both an
        // expression and a third decimal.
        assertTrue(app.util2.AmountValidator.validateAmount("12.5"))
        assertTrue(!app.util2.AmountValidator.validateAmount("12 + 3"))
        assertTrue(!app.util2.AmountValidator.validateAmount("1.234"))
    }
}
