/*
 * Robolectric tests of three rules: DiskDefragmenter.formatSize's unit ranges, Config saving only
 * the keys that changed, and Analytics' reference-counted session. Each test starts from
 * TestHost.reset().
 */
package hk.obsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void setUp() {
		TestHost.reset();
	}

	@Test
	public void formatSizeRanges() {
		// Units step by 1024: 512 bytes is 0.5 kb, 5242880 is 5 mb, and 2684354560 is 2.5 gb, and
		// a whole value drops its decimal.
		assertEquals("0.5 kb", DiskDefragmenter.formatSize(512));
		assertEquals("1.5 kb", DiskDefragmenter.formatSize(1536));
		assertEquals("5 mb", DiskDefragmenter.formatSize(5242880));
		assertEquals("2.5 gb", DiskDefragmenter.formatSize(2684354560L));
	}

	@Test
	public void configWritesOnlyChangedKeysAndStoredValuesWin() {
		Config config = Config.getInstance();
		config.set("nextRateDialog", "42");
		config.saveData();

		// Another writer changes a key this instance didn't touch since its last save
		SQLiteDatabase db = config.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("key", "eula");
		cv.put("value", "1");
		// Writes eula straight into the config table, without going through the Config instance.
		db.replace("config", null, cv);
		db.close();

		config.set("resultAvailable", "1");
		// This save must write only resultAvailable, because rewriting every key would overwrite
		// the eula value written outside the instance.
		config.saveData();

		// Dropping the singleton makes getInstance read the table again.
		TestHost.setStatic(Config.class, "instance", null);
		Config reread = Config.getInstance();
		assertEquals("1", reread.get("eula"));
		assertEquals("42", reread.get("nextRateDialog"));
		assertEquals("1", reread.get("resultAvailable"));
		// A key that was never set reads as "0".
		assertEquals("0", reread.get("stateAnalyzeMax"));
	}

	private static boolean sessionActive() {
		return (Boolean) TestHost.getStatic(Analytics.class, "sessionActive");
	}

	@Test
	public void analyticsStopsAtZeroAndNeverGoesNegative() {
		// Two references share one session: the first release leaves it active and the second ends
		// it.
		Analytics.increaseReferenceCount();
		Analytics.increaseReferenceCount();
		Analytics.getInstance();
		Analytics.decreaseReferenceCount();
		assertTrue(sessionActive());
		Analytics.decreaseReferenceCount();
		assertFalse(sessionActive());

		// An extra release at zero is ignored: one new reference is enough to reach zero again
		Analytics.decreaseReferenceCount();
		Analytics.increaseReferenceCount();
		Analytics.getInstance();
		Analytics.decreaseReferenceCount();
		assertFalse(sessionActive());
		// The count is back at 0, not at -1.
		assertEquals(0, TestHost.getStatic(Analytics.class, "referenceCount"));
	}
}
