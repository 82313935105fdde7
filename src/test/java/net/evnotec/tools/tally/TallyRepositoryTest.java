/*
 * Runs TallyRepository against a ToolsDatabase built in each @Before and closed in @After. It
 * checks period totals over four fixed entries and the seeding of default categories. All
 * repository calls are wrapped in onWorker, which runs them on a new thread and rethrows their
 * failures on the test thread.
 */
package net.evnotec.tools.tally;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import app.tally.TallyRepository;

import java.util.List;

import net.evnotec.tools.db.ToolsDatabase;
import net.evnotec.tools.vo.tally.TallyInfo;
import net.evnotec.tools.vo.tally.TallyType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookkeeping entries stored in the real ToolsDatabase file, with the period totals. */
@RunWith(RobolectricTestRunner.class)
public class TallyRepositoryTest {
    private ToolsDatabase db;
    private TallyRepository repository;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        db = ToolsDatabase.Companion.buildDatabase(context);
        repository = new TallyRepository(db.tallyTypeDao(), db.tallyInfoDao());
    }

    @After
    public void close() {
        db.close();
    }

    private static TallyInfo entry(String type, double amount, int y, int m, int d, int kind) {
        // The note date packs the parts into one integer, y * 10000 + m * 100 + d, so entries
        // order by date when compared numerically.
        return new TallyInfo(1, "tally_fruit", type, amount, "", y * 10000 + m * 100 + d, y, m, d,
                System.currentTimeMillis(), kind);
    }

    /** Room refuses the main thread, as the app's AsyncTasks worker does not. */
    private static void onWorker(Runnable r) throws Exception {
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(r, null);
        new Thread(task).start();
        try {
            task.get();
        } catch (java.util.concurrent.ExecutionException e) {
            // An assertion failing inside the worker arrives as an ExecutionException; unwrapping
            // Errors lets JUnit report the AssertionError itself.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw e;
        }
    }

    @Test
    public void periodTotalsSplitIncomeAndExpense() throws Exception {
        // Inserts three kind-0 expenses (12.5 and 30 in month 12, 4 in month 11) and one kind-1
        // income of 8000 in month 12.
        onWorker(() -> {
        repository.insertInfo(entry("水果", 12.5, 2026, 12, 1, 0));
        repository.insertInfo(entry("餐饮", 30, 2026, 12, 14, 0));
        repository.insertInfo(entry("工资", 8000, 2026, 12, 14, 1));
        repository.insertInfo(entry("交通", 4, 2026, 11, 30, 0));

        // Month 12 has three entries, with the latest note date first.
        List<TallyInfo> december = repository.listRecentInfos(2026, 12);
        assertEquals(3, december.size());
        assertEquals(20261214, december.get(0).getNoteDate());
        // 8000 is month 12's income alone. 42.5 is month 12's expenses (12.5 + 30), and 46.5 adds
        // the month-11 expense of 4 for the whole year.
        assertEquals(8000, repository.sumInfosByMonthRange(2026, 12), 0.001);
        assertEquals(42.5, repository.sumByTypeAndYear(2026, 12), 0.001);
        assertEquals(46.5, repository.sumByYear(2026), 0.001);
        // Only the 30 expense falls on that note date; the 8000 income on the same date is
        // excluded.
        assertEquals(30, repository.getExpenseByType(20261214), 0.001);
        // Income and expense totals together cover all four entries: 8000 + 12.5 + 30 + 4 =
        // 8046.5.
        assertEquals(8046.5, repository.getTotalIncome() + repository.getTotalExpense(), 0.001);
        });
    }

    @Test
    public void defaultCategoriesAreSeeded() throws Exception {
        onWorker(() -> {
        // With a null second argument, seeding yields an expense list of 25 categories with
        // tally_fruit first, and an income list of 6.
        repository.initDefaultTypes(RuntimeEnvironment.getApplication(), null);
        List<TallyType> expense = repository.listTypesByKind(0);
        assertEquals(25, expense.size());
        assertEquals("tally_fruit", expense.get(0).getIconName());
        assertEquals(6, repository.listTypesByKind(1).size());
        });
    }
}
