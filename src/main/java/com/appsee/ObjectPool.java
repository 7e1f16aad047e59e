/*
 * Keeps a set of RecyclableBitmap objects, handing them out through acquire and taking them back
 * through recycle, which blacks out the canvas before returning the item to the free list.
 * allItems tracks every created item and available tracks only the free ones; activeCount counts
 * created items, not items in use. closePool empties the free list and blocks acquire and recycle
 * until resize reopens it. resize either rebuilds everything when the size arguments change, or
 * restores all items as free and grows or shrinks to the requested capacity.
 */
package com.appsee;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable bitmap buffers.
 * 
 */
class ObjectPool
{
	private final List<RecyclableBitmap> available = new ArrayList<RecyclableBitmap>();
	private final List<RecyclableBitmap> allItems = new ArrayList<RecyclableBitmap>();
	private int activeCount;
	private boolean closed = false;
	private int poolSize;
	private int itemSize;

	private synchronized void init(int capacity, int poolSize, int itemSize)
	{
		activeCount = 0;
		closed = false;

		this.poolSize = poolSize;
		this.itemSize = itemSize;

		for (int i = 0; i < capacity; i++)
			createItem(this.poolSize, this.itemSize);
	}

	private synchronized void releaseAll()
	{
		closePool();

		for (int i = 0; i < allItems.size(); i++)
			allItems.get(i).destroy();
		allItems.clear();
		activeCount = 0;
	}

	public ObjectPool(int capacity, int poolSize, int itemSize)
	{
		init(capacity, poolSize, itemSize);
	}

	public synchronized void closePool()
	{
		// A free-list size different from activeCount means some items are still handed out; this
		// is logged only if the pool is not already closed.
		if (activeCount != available.size() && !closed)
			AppLog.log(1, TapDetector.xorDecode(""));

		available.clear();
		closed = true;
	}

	/**
	 * Returns null, after logging, when the pool is closed or has no free item; otherwise takes
	 * the first free item and marks it acquired.
	 */
	public synchronized RecyclableBitmap acquire()
	{
		RecyclableBitmap returned = null;

		if (closed)
		{
			AppLog.log(2, TapDetector.xorDecode(""));
		}
		else if (available.isEmpty())
		{
			AppLog.log(2, TapDetector.xorDecode(""));
		}
		else
		{
			returned = available.remove(0);
			returned.acquire();
		}

		return returned;

	}

	/**
	 * Adds one more item with the current size arguments, growing both lists and activeCount; it
	 * does not check whether the pool is closed.
	 */
	public void refill()
	{
		createItem(poolSize, itemSize);
	}

	public synchronized void resize(int capacity, int poolSize, int itemSize)
	{
		if (poolSize != this.poolSize || itemSize != this.itemSize)
		{
			AppLog.log(1, TapDetector.xorDecode(""));

			// Changed size arguments make every existing item unusable, so all are destroyed and
			// the pool is rebuilt with capacity new ones.
			releaseAll();
			init(capacity, poolSize, itemSize);
		}
		else
		{
			// Restore available set to all items
			available.clear();
			closed = false;
			// Every item counts as free again, including any that callers still hold.
			available.addAll(allItems);

			if (capacity != activeCount)
			{
				if (capacity > activeCount)
				{
					// Size has increased
					int delta = capacity - activeCount;
					AppLog.log(1, TapDetector.xorDecode(""), delta);

					for (int i = 0; i < delta; i++)
						createItem(this.poolSize, this.itemSize);
				}
				else
				{
					// Size has decreased
					int delta = activeCount - capacity;
					AppLog.log(1, TapDetector.xorDecode(""), delta);

					// Walks indices delta-1 down to 0, so the first delta free items are
					// destroyed: with A to E and capacity 3, B and then A are removed, leaving C,
					// D and E.
					for (int i = delta; i > 0; i--)
					{
						RecyclableBitmap item = available.get(i - 1);
						available.remove(item);
						allItems.remove(item);
						item.destroy();
						activeCount--;
					}
				}
			}
		}
	}

	private synchronized void createItem(int poolSize, int itemSize)
	{
		RecyclableBitmap item = new RecyclableBitmap(poolSize, itemSize);
		available.add(item);
		allItems.add(item);
		activeCount++;
	}

	public synchronized void recycle(RecyclableBitmap item)
	{
		// Ignored for null or after closePool; the contains check keeps an item recycled twice
		// from appearing twice in the free list.
		if (item != null && !closed)
		{
			item.getCanvas().drawColor(Color.BLACK);
			item.release();
			if (!available.contains(item))
				available.add(item);
		}
	}

	/**
	 * XORs each character, walking back from the end and alternating keys: the last character uses
	 * 0x0A, the one before it 0x5F, and so on.
	 */
	public static String xorDecode(String str)
	{
		int len = str.length();
		char[] ret = new char[len];
		for (int i = len - 1; i >= 0; i--)
		{
			ret[i] = (char) (str.charAt(i) ^ 0x0A);
			i--;
			if (i < 0)
				break;
			ret[i] = (char) (str.charAt(i) ^ 0x5F);
		}
		return new String(ret);
	}
}
