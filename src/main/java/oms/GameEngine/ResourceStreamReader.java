/*
 * Reads pieces of one raw resource through a single open stream. open closes any earlier stream
 * and records the new one's available() count in size, readAt reads from it, and close releases
 * it. Errors are printed and not passed on.
 */
package oms.GameEngine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ResourceStreamReader
{
	private Context      context = null;
	private InputStream  stream = null;
	public int           size = 0;

	public ResourceStreamReader(Context context)
	{
		this.context = context;
		stream = null;
		size = 0;
	}	             
	
	public void close()
	{ 
		if (stream != null)
		{ 
			try 
			{
				stream.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			stream = null;
		}
	}

	public void open(int resId)
	{
		// Opening a new resource closes the previous stream first, so only one is held at a time.
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		stream = context.getResources().openRawResource(resId);
		try
		{
		    size = stream.available();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The offset is skipped from the current stream position, not from the start, and bytes land
	 * at buf[0]. When skip and read cover their full counts, readAt(buf, 10, 4) called twice reads
	 * bytes 10-13 and then 24-27.
	 */
	public void readAt(byte[] buf, int offset, int len)
	{ 
		try
		{
			stream.skip(offset);
			stream.read(buf, 0, len);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public int getSize()
	{
		return size;
	}
	
}
