/*
 * Models external storage as a map of 250 cells, each free, fragmented, defragmented or unmovable.
 * The map is seeded at random from the real used-to-free ratio and saved to a hidden file between
 * runs. getInstance reloads the saved map only if the block size and count still match. On every
 * call it ages the map by the whole hours passed and frees or fills cells to follow changes in
 * free space. The defragmenter methods then pack used cells toward the front one move at a time,
 * and two methods draw the current and the expected final layout as one-pixel-high strips.
 */
package hk.obsatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DiskState {
	/**
	 * Number of cells; a saved map of any other length is rejected on load.
	 */
	public final static int DATA_COUNT = 250;
	private static DiskState instance = null;

	private long stateTime = 0;
	private long blockSize = 0;
	private long blockAvailable = 0;
	private long blockTotal = 0;
	private ArrayList<Integer> data = new ArrayList<Integer>();

	/**
	 * Always builds a fresh random map from the current storage figures; getInstance may then
	 * overwrite its fields from the saved file.
	 */
	private DiskState() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		createNewState(stat.getBlockSize(), stat.getAvailableBlocks(),
				stat.getBlockCount());
	}

	// Loads the saved state if it matches the current storage, otherwise starts a new one
	public synchronized static DiskState getInstance() {
		if (instance == null) {
			instance = new DiskState();

			File file = getStateFile();

			if (file.exists()) {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				long curBlockSize = stat.getBlockSize();
				long curBlockCount = stat.getBlockCount();

				try (FileInputStream fis = new FileInputStream(file);
						ObjectInputStream is = new ObjectInputStream(fis)) {

					int tmp;
					instance.stateTime = is.readLong();
					instance.blockSize = is.readLong();
					instance.blockAvailable = is.readLong();
					instance.blockTotal = is.readLong();
					tmp = is.readInt();

					instance.data.clear();
					for (int x = 0; x < tmp; x++) {
						int val = is.readInt();
						instance.data.add(val);
					}

					// A short file, a wrong cell count or a changed block size or block count
					// throws into the catch. The catch discards the partly loaded instance and
					// builds a new random one.
					if (instance.data.size() != DATA_COUNT)
						throw new Exception();
					if (instance.blockSize != curBlockSize)
						throw new Exception();
					if (instance.blockTotal != curBlockCount)
						throw new Exception();
				} catch (Exception e) {
					instance = new DiskState();
				}
			}
		}

		// Runs on every call, but updateStateProgress changes nothing unless at least a whole hour
		// has passed.
		if (DiskDefragmenter.storageAvailable()) {
			StatFs stat = new StatFs(Environment
					.getExternalStorageDirectory().getPath());
			instance.updateStateProgress(stat.getAvailableBlocks());
		}

		return instance;
	}

	/**
	 * Writes in the order getInstance reads: four longs, the cell count, then each cell. It writes
	 * nothing when storage is not mounted and ignores write errors.
	 */
	public void saveState() {
		if (DiskDefragmenter.storageAvailable()) {
			try (FileOutputStream out = new FileOutputStream(getStateFile());
					ObjectOutputStream os = new ObjectOutputStream(out)) {

				os.writeLong(stateTime);
				os.writeLong(blockSize);
				os.writeLong(blockAvailable);
				os.writeLong(blockTotal);
				os.writeInt(data.size());
				for (int x = 0; x < data.size(); x++) {
					int val = data.get(x);
					os.writeInt(val);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * These numbers are what data holds and what the state file stores, so saved maps depend on
	 * them.
	 */
	public final static int BLOCK_FREE = 0;
	public final static int BLOCK_FRAGMENTED = 1;
	public final static int BLOCK_DEFRAGMENTED = 2;
	public final static int BLOCK_UNMOVABLE = 3;

	public final static int COLOR_FREE = 0xffffffff;
	public final static int COLOR_FRAGMENTED = 0xffd40b39;
	public final static int COLOR_DEFRAGMENTED = 0xff2494b3;
	public final static int COLOR_UNMOVABLE = 0xff72eb46;

	// Moves the last used block into the first free slot before it
	public synchronized boolean defragmenterMove() {
		// Example: [FREE, FRAG, FREE, DEFRAG] gives src 3 and dst 0, leaving [DEFRAG, FRAG, FREE,
		// FREE]. On the next call src is 1 and no free cell lies before it, so that call fixes a
		// sector instead.
		int src = -1;
		for (int x = data.size() - 1; x >= 0; x--) {
			int val = data.get(x);
			if (val == BLOCK_FRAGMENTED || val == BLOCK_DEFRAGMENTED) {
				src = x;
				break;
			}
		}

		if (src != -1) {
			int dst = -1;
			for (int x = 0; x < src; x++) {
				int val = data.get(x);
				if (val == BLOCK_FREE) {
					dst = x;
					break;
				}
			}
			// No free cell before the last used one means used cells are already packed, so the
			// move becomes a sector fix; false from there means no fragmented cell is left.
			if (dst == -1) {
				return defragmenterFixSector();
			}

			data.set(src, BLOCK_FREE);
			data.set(dst, BLOCK_DEFRAGMENTED);
			return true;
		}

		return false;
	}

	public synchronized boolean defragmenterFixSector() {
		// The offset falls in 0..251, and the modulo wraps it, so the scan visits every cell
		// exactly once from a random start.
		int offset = (int) Math.round(Math.random() * (DATA_COUNT + 1));
		for (int x = 0; x < data.size(); x++) {
			int pos = (x + offset) % data.size();
			int val = data.get(pos);
			if (val == BLOCK_FRAGMENTED) {
				data.set(pos, BLOCK_DEFRAGMENTED);
				return true;
			}
		}
		return false;
	}

	/**
	 * Estimates the remaining moves by walking from the front and spending one used cell per
	 * position. A free or fragmented position costs a move, a defragmented one costs none, and an
	 * unmovable one is skipped without spending. Example: [FRAG, FREE, DEFRAG, DEFRAG] gives
	 * movable 3, then moves 1, 2, 2, so the result is 2.
	 */
	public synchronized int defragmenterGetMovesCount() {
		int movable = 0;
		for (int x = 0; x < data.size(); x++) {
			int val = data.get(x);
			if (val == BLOCK_FRAGMENTED || val == BLOCK_DEFRAGMENTED) {
				movable++;
			}
		}

		int moves = 0;
		for (int x = 0; x < data.size() && movable > 0; x++) {
			int val = data.get(x);
			if (val == BLOCK_FREE) {
				moves++;
				movable--;
			}
			if (val == BLOCK_FRAGMENTED) {
				moves++;
				movable--;
			}
			if (val == BLOCK_DEFRAGMENTED) {
				movable--;
			}
		}

		return moves;
	}

	public synchronized Bitmap getStateBitmap() {
		// Each cell is drawn scale pixels wide; with 250 cells scale is 5000/250+1 = 21, for a
		// strip 5250 pixels wide.
		int scale = (5000 / data.size()) + 1;
		Bitmap bitmap = Bitmap.createBitmap(data.size() * scale, 1, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint;

		Paint paintFree = new Paint();
		Paint paintFragmented = new Paint();
		Paint paintDefragmented = new Paint();
		Paint paintUnmovable = new Paint();

		paintFree.setColor(COLOR_FREE);		
		paintFragmented.setColor(COLOR_FRAGMENTED);
		paintDefragmented.setColor(COLOR_DEFRAGMENTED);
		paintUnmovable.setColor(COLOR_UNMOVABLE);

		for (int x = 0; x < data.size(); x++) {
			paint = null;

			if (data.get(x) == BLOCK_FREE) paint = paintFree;
			if (data.get(x) == BLOCK_FRAGMENTED) paint = paintFragmented;
			if (data.get(x) == BLOCK_DEFRAGMENTED) paint = paintDefragmented;
			if (data.get(x) == BLOCK_UNMOVABLE) paint = paintUnmovable;

			for(int z=0;z<scale;z++) canvas.drawPoint(x*scale+z, 0, paint);
		}

		return bitmap;
	}

	// Draws the layout expected after defragmentation: used blocks packed to the front
	public synchronized Bitmap getEstimatedStateBitmap() {
		// moves becomes the count of used, movable cells, all of which end up packed to the front.
		int moves = 0;
		for (int x = 0; x < data.size(); x++) {
			if (data.get(x) == BLOCK_FRAGMENTED
					|| data.get(x) == BLOCK_DEFRAGMENTED)
				moves++;
		}

		int scale = (5000 / data.size()) + 1;
		Bitmap bitmap = Bitmap.createBitmap(data.size() * scale, 1, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint;

		Paint paintFree = new Paint();
		Paint paintFragmented = new Paint();
		Paint paintDefragmented = new Paint();
		Paint paintUnmovable = new Paint();

		paintFree.setColor(COLOR_FREE);		
		paintFragmented.setColor(COLOR_FRAGMENTED);
		paintDefragmented.setColor(COLOR_DEFRAGMENTED);
		paintUnmovable.setColor(COLOR_UNMOVABLE);

		for (int x = 0; x < data.size(); x++) {
			paint = null;
			int val = data.get(x);

			int action = 0;

			// Unmovable cells stay in place, each other position takes one remaining used cell and
			// is painted defragmented, and once the count runs out positions stay 0, that is free.
			// Example: [FREE, UNMOV, FRAG, DEFRAG] with moves 2 draws DEFRAG, UNMOV, DEFRAG, FREE.
			if (moves == 0) {
				if (val == BLOCK_UNMOVABLE)
					action = BLOCK_UNMOVABLE;
			} else {
				if (val == BLOCK_UNMOVABLE)
					action = BLOCK_UNMOVABLE;
				else {
					action = BLOCK_DEFRAGMENTED;
					moves--;
				}
			}

			if (action == BLOCK_FREE) paint = paintFree;
			if (action == BLOCK_FRAGMENTED) paint = paintFragmented;
			if (action == BLOCK_DEFRAGMENTED) paint = paintDefragmented;
			if (action == BLOCK_UNMOVABLE) paint = paintUnmovable;

			for(int z=0;z<scale;z++) canvas.drawPoint(x*scale+z, 0, paint);
		}

		return bitmap;
	}

	private synchronized void createNewState(long diskBlockSize,
			long diskBlockAvailable, long diskBlockTotal) {
		stateTime = System.currentTimeMillis();
		blockSize = diskBlockSize;
		blockAvailable = diskBlockAvailable;
		blockTotal = diskBlockTotal;
		data.clear();

		// Example: 1000 blocks with 400 available gives ratio 0.6 and floor(150) = 150 filled
		// cells. The shuffled queue supplies distinct random positions.
		long blockUsed = blockTotal - blockAvailable;
		double fillRatio = (double) blockUsed / (double) blockTotal;
		int fillCount = (int) Math.floor(fillRatio * DATA_COUNT);

		for (int x = 0; x < DATA_COUNT; x++) {
			data.add(BLOCK_FREE);
		}

		ArrayList<Integer> queue = new ArrayList<Integer>();
		for (int x = 0; x < DATA_COUNT; x++) {
			queue.add(x);
		}
		Collections.shuffle(queue);

		for (int x = 0; x < fillCount; x++) {
			int cur = queue.get(x);

			double rand = Math.random();

			// About 7% of filled cells become unmovable, 43% fragmented and 50% defragmented.
			if (rand <= 0.07)
				data.set(cur, BLOCK_UNMOVABLE);
			else if (rand <= 0.5)
				data.set(cur, BLOCK_FRAGMENTED);
			else
				data.set(cur, BLOCK_DEFRAGMENTED);
		}
	}

	// Ages the state by the hours passed and follows changes in free space
	private synchronized void updateStateProgress(long diskBlockAvailable) {
		long curTime = System.currentTimeMillis();
		// Hours are whole, by integer division; under an hour stateTime is not advanced, so
		// partial hours add up across calls.
		long diffHours = (curTime - stateTime) / (1000 * 60 * 60);
		if (diffHours >= 1) {
			stateTime = curTime;

			// The checks run from the largest threshold down, so the last match wins: 10 hours
			// passes <=12 and fails <=8, giving 0.045. Beyond 720 hours the value stays 0.7.
			double probability = 0.7;

			if (diffHours <= 720) probability = 0.5; // 30 days
			if (diffHours <= 480) probability = 0.4; // 20 days
			if (diffHours <= 360) probability = 0.35; // 15 days
			if (diffHours <= 240) probability = 0.25; // 10 days
			if (diffHours <= 168) probability = 0.2; // 1 week
			if (diffHours <= 72) probability = 0.14; // 3 days
			if (diffHours <= 48) probability = 0.1; // 2 days
			if (diffHours <= 24) probability = 0.06; // 1 day
			if (diffHours <= 16) probability = 0.05;
			if (diffHours <= 12) probability = 0.045;
			if (diffHours <= 8) probability = 0.035;
			if (diffHours <= 5) probability = 0.025;
			if (diffHours <= 3) probability = 0.02;
			if (diffHours <= 2) probability = 0.015;
			if (diffHours <= 1) probability = 0.008;

			for (int x = 0; x < data.size(); x++) {
				if (data.get(x) == BLOCK_FREE)
					continue;
				if (data.get(x) == BLOCK_UNMOVABLE)
					continue;

				// Each used, movable cell re-rolls with that chance, becoming about 0.6%
				// unmovable, 74% fragmented and the rest defragmented.
				if (Math.random() <= probability) {
					double rand = Math.random();

					if (rand <= 0.006)
						data.set(x, BLOCK_UNMOVABLE);
					else if (rand <= 0.75)
						data.set(x, BLOCK_FRAGMENTED);
					else
						data.set(x, BLOCK_DEFRAGMENTED);
				}
			}

			// Frees a share of cells equal to the share of blocks freed, drawn from any used cell,
			// unmovable ones included. Example: 40 of 1000 blocks freed gives round(0.04*250) = 10
			// cells.
			if (diskBlockAvailable > blockAvailable) {
				long blocks = diskBlockAvailable - blockAvailable;
				double ratio = (double) blocks / (double) blockTotal;
				int fillCount = (int) Math.round(ratio * data.size());

				ArrayList<Integer> queue = new ArrayList<Integer>();
				for (int x = 0; x < data.size(); x++) {
					if (data.get(x) == BLOCK_FREE)
						continue;
					queue.add(x);
				}
				Collections.shuffle(queue);

				for (int x = 0; x < Math.min(queue.size(), fillCount); x++) {
					int cur = queue.get(x);
					data.set(cur, BLOCK_FREE);
				}
			}

			// The mirror case fills free cells, capped at the number of free cells, making them 2%
			// unmovable, 38% fragmented and 60% defragmented.
			if (diskBlockAvailable < blockAvailable) {
				long blocks = blockAvailable - diskBlockAvailable;
				double ratio = (double) blocks / (double) blockTotal;
				int fillCount = (int) Math.round(ratio * data.size());

				ArrayList<Integer> queue = new ArrayList<Integer>();
				for (int x = 0; x < data.size(); x++) {
					if (data.get(x) != BLOCK_FREE)
						continue;
					queue.add(x);
				}
				Collections.shuffle(queue);

				for (int x = 0; x < Math.min(queue.size(), fillCount); x++) {
					int cur = queue.get(x);

					double rand = Math.random();

					if (rand <= 0.02)
						data.set(cur, BLOCK_UNMOVABLE);
					else if (rand <= 0.4)
						data.set(cur, BLOCK_FRAGMENTED);
					else
						data.set(cur, BLOCK_DEFRAGMENTED);
				}
			}
			// The map now matches this free space, so the next hour follows only newer changes
			blockAvailable = diskBlockAvailable;
		}
	}

	/**
	 * Creates Android/data under external storage if it is missing and ignores any failure; the
	 * file name's leading dot hides it from listings that skip dot files.
	 */
	private static File getStateFile() {
		try {
			File tmpFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/");
			tmpFile.mkdirs(); 			
		} catch (Exception e) {
		}

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/.dds");
		return file;
	}
}
