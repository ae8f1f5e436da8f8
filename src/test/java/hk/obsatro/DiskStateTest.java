/*
 * Robolectric tests of DiskState's simulated block map, a list of DATA_COUNT cells that are each
 * free, fragmented, defragmented or unmovable, reached through reflection on its private fields.
 * setUp resets the host, mounts storage with 1000 total and 500 available blocks, and takes the
 * singleton. setCells refills the map, so each test starts from known cells. The tests cover a
 * single defragmenter move, the moves count, the drawn and estimated bitmaps, the saved state
 * across a reload, aging over time, and changes in free space.
 */
package hk.obsatro;

import static hk.obsatro.DiskState.BLOCK_DEFRAGMENTED;
import static hk.obsatro.DiskState.BLOCK_FRAGMENTED;
import static hk.obsatro.DiskState.BLOCK_FREE;
import static hk.obsatro.DiskState.BLOCK_UNMOVABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiskStateTest {
	/**
	 * One hour in milliseconds, the unit of the aging brackets.
	 */
	private static final long HOUR = 3600 * 1000L;
	private DiskState state;

	@Before
	public void setUp() {
		TestHost.reset();
		TestHost.mount(1000, 500);
		state = DiskState.getInstance();
	}

	/**
	 * Reads a private DiskState field of the current instance by its name.
	 */
	private Object field(String name) throws Exception {
		Field f = DiskState.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(state);
	}

	private void setField(String name, Object value) throws Exception {
		Field f = DiskState.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(state, value);
	}

	@SuppressWarnings("unchecked")
	private List<Integer> cells() throws Exception {
		return (List<Integer>) field("data");
	}

	/** DATA_COUNT free cells, then the given ones from the front. */
	private List<Integer> setCells(Integer... front) throws Exception {
		List<Integer> data = cells();
		data.clear();
		data.addAll(Collections.nCopies(DiskState.DATA_COUNT, BLOCK_FREE));
		// Overwrites cells from index 0, so setCells(A, B) leaves A at 0, B at 1 and free cells
		// after them.
		for (int x = 0; x < front.length; x++) data.set(x, front[x]);
		return data;
	}

	private int count(int kind) throws Exception {
		return Collections.frequency(cells(), kind);
	}

	@Test
	public void moveTakesTheLastUsedCellToTheFirstFreeOneThenFixesFragments() throws Exception {
		// Unmovable at 0, a free gap at 1, and used cells at 2 and 200. The move takes cell 200,
		// the last used one, into cell 1, the first free one, and the moved cell becomes
		// defragmented.
		List<Integer> data = setCells(BLOCK_UNMOVABLE, BLOCK_FREE, BLOCK_FRAGMENTED);
		data.set(200, BLOCK_FRAGMENTED);
		assertTrue(state.defragmenterMove());
		assertEquals(BLOCK_FREE, (int) data.get(200));
		assertEquals(BLOCK_DEFRAGMENTED, (int) data.get(1));

		// Packed: no free cell before the last used one, so a fragmented cell is fixed instead
		assertTrue(state.defragmenterMove());
		// The second move turns the fragmented cell at 2 into a defragmented one.
		assertEquals(Arrays.asList(BLOCK_UNMOVABLE, BLOCK_DEFRAGMENTED, BLOCK_DEFRAGMENTED), data.subList(0, 3));
		// With nothing left to move or fix, the move reports false.
		assertFalse(state.defragmenterMove());
	}

	@Test
	public void movesCountFollowsTheCommentsExample() throws Exception {
		List<Integer> data = cells();
		data.clear();
		data.addAll(Arrays.asList(BLOCK_FREE, BLOCK_FRAGMENTED, BLOCK_DEFRAGMENTED, BLOCK_FREE));
		assertEquals(2, state.defragmenterGetMovesCount());
	}

	private static final int[] COLORS = { DiskState.COLOR_FREE, DiskState.COLOR_FRAGMENTED,
			DiskState.COLOR_DEFRAGMENTED, DiskState.COLOR_UNMOVABLE };

	// Points are drawn as hairlines with partial coverage: take the nearest of the map's colours
	private static int rgb(int pixel) {
		int best = 0;
		for (int c : COLORS) {
			// Starts from 0 and keeps the palette colour with the smallest distance; on a tie it
			// keeps the earlier colour.
			if (distance(c, pixel) < distance(best, pixel)) best = c;
		}
		return best;
	}

	private static int distance(int a, int b) {
		int d = 0;
		// Sums the absolute differences of the three low bytes and ignores alpha: 0x102030 against
		// 0x112233 gives 3 + 2 + 1 = 6.
		for (int shift = 0; shift < 24; shift += 8) d += Math.abs(((a >> shift) & 255) - ((b >> shift) & 255));
		return d;
	}

	@Test
	public void estimatedBitmapPacksUsedCellsAndKeepsUnmovableOnes() throws Exception {
		// Cells are free, unmovable, free, fragmented, then defragmented at 100. The estimated map
		// keeps the unmovable cell at 1 and packs the two used cells into 0 and 2 as defragmented.
		// Cells 3 and 4 become free, and 100 is emptied.
		List<Integer> data = setCells(BLOCK_FREE, BLOCK_UNMOVABLE, BLOCK_FREE, BLOCK_FRAGMENTED);
		data.set(100, BLOCK_DEFRAGMENTED);
		Bitmap estimated = state.getEstimatedStateBitmap();
		// Each cell spans scale pixels across, and sampling its middle column avoids the blending
		// at cell edges.
		int scale = estimated.getWidth() / DiskState.DATA_COUNT;
		int[] expected = { DiskState.COLOR_DEFRAGMENTED, DiskState.COLOR_UNMOVABLE, DiskState.COLOR_DEFRAGMENTED,
				DiskState.COLOR_FREE, DiskState.COLOR_FREE };
		for (int x = 0; x < expected.length; x++) {
			assertEquals("cell " + x, rgb(expected[x]), rgb(estimated.getPixel(x * scale + scale / 2, 0)));
		}
		assertEquals(rgb(DiskState.COLOR_FREE), rgb(estimated.getPixel(100 * scale, 0)));
		// The current bitmap, unlike the estimated one, still shows the fragmented cell at 3.
		assertEquals(rgb(DiskState.COLOR_FRAGMENTED), rgb(state.getStateBitmap().getPixel(3 * scale, 0)));
	}

	@Test
	public void savedStateIsKeptOnlyWhileItMatchesTheStorage() throws Exception {
		// Keeps a copy of the saved cells to compare against the cells of the reloaded instance.
		List<Integer> saved = new ArrayList<Integer>(setCells(BLOCK_FRAGMENTED, BLOCK_UNMOVABLE, BLOCK_FREE, BLOCK_DEFRAGMENTED));
		state.saveState();

		// Clearing the static singleton makes getInstance build a new instance, which loads the
		// saved state.
		TestHost.setStatic(DiskState.class, "instance", null);
		state = DiskState.getInstance();
		assertEquals(saved, cells());

		// A different total block count no longer matches the saved state, so the reload brings a
		// new map with blockTotal 2000.
		TestHost.mount(2000, 500);
		TestHost.setStatic(DiskState.class, "instance", null);
		DiskState replaced = DiskState.getInstance();
		assertNotSame(state, replaced);
		state = replaced;
		assertEquals(2000L, field("blockTotal"));
	}

	/**
	 * Makes the last update look millis old, then runs the private updateStateProgress with the
	 * given count of available blocks.
	 */
	private void age(long millis, long available) throws Exception {
		setField("stateTime", System.currentTimeMillis() - millis);
		Method update = DiskState.class.getDeclaredMethod("updateStateProgress", long.class);
		update.setAccessible(true);
		update.invoke(state, available);
	}

	@Test
	public void agingFollowsTheHourBrackets() throws Exception {
		// Every cell is defragmented, so any fragmented cell must come from aging.
		setCells(Collections.nCopies(DiskState.DATA_COUNT, BLOCK_DEFRAGMENTED).toArray(new Integer[0]));
		long halfHourAgo = System.currentTimeMillis() - HOUR / 2;
		// After half an hour, nothing ages and stateTime is not moved forward.
		age(HOUR / 2, 500);
		assertEquals(0, count(BLOCK_FRAGMENTED));
		assertTrue((Long) field("stateTime") <= halfHourAgo);

		// After one hour, fewer than 20 cells fragment and stateTime advances.
		age(HOUR, 500);
		assertTrue(count(BLOCK_FRAGMENTED) < 20);
		assertTrue((Long) field("stateTime") > halfHourAgo);

		setCells(Collections.nCopies(DiskState.DATA_COUNT, BLOCK_DEFRAGMENTED).toArray(new Integer[0]));
		// After a thousand hours, more than 60 cells fragment.
		age(1000 * HOUR, 500);
		assertTrue(count(BLOCK_FRAGMENTED) > 60);
	}

	@Test
	public void freeSpaceChangesFreeOrFillCells() throws Exception {
		setField("blockTotal", 1000L);
		setField("blockAvailable", 500L);
		// 125 used cells, with 1000 total and 500 available blocks. Moving to 600 available frees
		// 100 blocks, and the test expects 25 more free cells.
		setCells(Collections.nCopies(125, BLOCK_DEFRAGMENTED).toArray(new Integer[0]));
		age(HOUR, 600);
		assertEquals(DiskState.DATA_COUNT - 125 + 25, count(BLOCK_FREE));
		// An hour later with the same free space: the change is not applied again
		age(HOUR, 600);
		assertEquals(DiskState.DATA_COUNT - 125 + 25, count(BLOCK_FREE));

		// Resets the available count so the second case starts from 500 again, and going to 400 is
		// then expected to fill 25 cells.
		setField("blockAvailable", 500L);
		setCells(Collections.nCopies(125, BLOCK_DEFRAGMENTED).toArray(new Integer[0]));
		age(HOUR, 400);
		assertEquals(DiskState.DATA_COUNT - 125 - 25, count(BLOCK_FREE));
	}
}
