package com.ralnoro.mfg.commons.work.execmgr.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread-safe FIFO queue. Every access to the list and to isStopped is made while holding the lock
 * on items.
 */
public class ProducerConsumerQueue<T>
{
	private boolean	isStopped	= false;
	private List<T>	items	= new ArrayList<T>();

	public void insert(T obj)
	{
		synchronized(items) 
		{
			items.add (obj);
			items.notifyAll();
		}
	}

	public void insert(List<T> objs)
	{
		synchronized(items) 
		{
			items.addAll(objs);
			items.notifyAll();
		}
	}

	public T getItem()
	{
		return(getItem (null));
	}

	/**
	 * Blocks until an item is taken. Returns null only after stop() when no matching item is left. With
	 * an id, only items whose equals(id) is true are taken.
	 */
	public T getItem(String id)
	{
		T gotItem = null;

		while (gotItem == null)
		{
			synchronized(items)
			{
				if (id != null)
				{
					for (int idx=0; idx<items.size(); idx++)
					{
						T item  = items.get(idx);
						if (item.equals(id))
						{
							gotItem = items.remove (idx);
							break;
						}
					}
				}
				else if (items.size () > 0)
				{
					gotItem = items.remove (0);
				}
				// Nothing to take (no item, or none matching the id): wait for a put, or end after stop().
				if (gotItem == null)
				{
					try 
					{
						if (isStopped == false) 
							items.wait();
						else 
							return(gotItem);
					}
					catch (InterruptedException ignore)
					{
					}
				}
			}
		}

		return(gotItem);
	}

	public int getCount()
	{
		int size;
		synchronized (items)
		{
			size = items.size();
		}

		return (size);
	}

	public void stop()
	{
		synchronized (items)
		{
			isStopped = true;
			items.notifyAll();
		}
	}
}
