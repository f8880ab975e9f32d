/*
 * Reads and writes a private app file as raw byte arrays. openForReading and openForWriting wrap
 * the file in buffered data streams, readBytes and writeBytes move whole arrays, and closeReader
 * and closeWriter end the streams and zero the counters. I/O errors are printed and swallowed.
 * Only the open methods report failure, returning false when the file cannot be opened.
 */
package oms.GameEngine;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFile
{
	/**
	 * Static, so every SaveFile shares the same reader stream and the most recent open wins.
	 */
	public static DataInputStream    inputStream = null;
	File                      file = null;
	public int                inputSize = 0;
	public DataOutputStream   outputStream = null;
	public int                bytesWritten = 0;

	public void closeReader()
	{
		inputSize = 0;
		try
		{
			inputStream.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void readBytes(byte[] buf)
	{
		try
        {
			// A single read call; the number of bytes actually read is not returned to the caller.
			inputStream.read(buf);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public boolean openForReading(Context c, String filename)
	{
		boolean result = true;

        try
        {
			FileInputStream fis = c.openFileInput(filename); 
			inputStream = new DataInputStream(new BufferedInputStream(fis));
			// inputSize is the count the buffered stream reports as available right after opening.
			inputSize = inputStream.available();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			result = false;
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
        return result;
	}

	public void closeWriter()
	{
		bytesWritten = 0;
		try 
		{ 
			// Closing flushes the buffered bytes to the file, so data written without closeWriter
			// may never reach it.
			outputStream.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void writeBytes(byte[] buf)
	{
		try
		{
			outputStream.write(buf);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}	

	public boolean openForWriting(Context c, String filename)
	{
	    boolean result = true;

		try 
		{ 
			// MODE_PRIVATE replaces any existing contents of the file rather than appending.
			FileOutputStream fos = c.openFileOutput(filename, Context.MODE_PRIVATE);
			BufferedOutputStream bos = new BufferedOutputStream(fos); 
			outputStream = new DataOutputStream(bos);
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
