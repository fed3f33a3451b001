package com.melvario.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Appends to a file in place of its last bytes: the stream starts that many bytes before the end
 * (those bytes are cut off), so a closing tag can be replaced by new content followed by the tag.
 * A missing file is created.
 */
public class AppendFileStream extends OutputStream
{
	private final RandomAccessFile file;

	public AppendFileStream(String filePath, int bytesToReplace) throws IOException
	{
		file = new RandomAccessFile(filePath, "rw");
		// Example: a 100-byte file with bytesToReplace 8 is cut to 92 bytes, and writing starts
		// there. A file shorter than bytesToReplace is emptied.
		long start = Math.max(0, file.length() - bytesToReplace);
		// The tail is removed now, before any write, so it is gone even if nothing is written.
		file.setLength(start);
		file.seek(start);
	}

	@Override
	public void write(int b) throws IOException
	{
		// Writes go straight to the file without buffering.
		file.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		file.write(b, off, len);
	}

	@Override
	public void close() throws IOException
	{
		file.close();
	}
}
