/*
 * Buffers file requests on a queue and carries them out from a timer thread. Callers pass
 * LegaXMLRFileInfo objects to writeToFile, which enqueues them. initialize calls run directly, and
 * run starts a java.util.Timer. Its RemindTask fires every pollingRate milliseconds, drains the
 * queue and passes each item to commitFile. Write requests replace the file's content, append
 * requests go through AppendFileStream, and read requests are dequeued without touching any file.
 */
package com.melvario.platform.filemanager.MTFileManager;

import com.melvario.util.AppendFileStream;
import com.melvario.util.Queue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.TimerTask;

public class MTFileManager extends Thread
{
		protected Queue m_queue = new Queue();
		protected java.util.Timer timer = null;
		protected boolean ready = true;
		protected int pollingRate = 100;
		protected boolean isProcessing = false;

		class RemindTask extends TimerTask {
                    @Override
        		public void run() {
        		    if (!isProcessing) {
            			LegaXMLRFileInfo info = (LegaXMLRFileInfo) m_queue.dequeue();
            			while(info != null)
            			{
            				commitFile(info);

            				info = (LegaXMLRFileInfo) m_queue.dequeue();
            			}
        		    }
                    }
		}

                @Override
		public void run() {
			// start up the timer
			timer = new java.util.Timer();
			// The first run is immediate and later runs follow every pollingRate milliseconds.
			// schedule uses fixed delay, so a slow drain pushes the next run back rather than
			// stacking runs.
			timer.schedule(new RemindTask(), 0, pollingRate);
		}

		public void initialize() {
			System.out.println("Initializing Multi-Threaded File Persistence Manager...");
			// Calling run rather than start leaves this thread unstarted; the timer's own thread
			// does the work.
			this.run();
		}

		protected synchronized void commitFile(LegaXMLRFileInfo info) {

			if(info.isWriting())
				fullWriteToFile(info);

			else if(info.isAppending())
				appendWriteToFile(info);
		}

		private void appendWriteToFile( LegaXMLRFileInfo info )
		{
			try
			{
				PrintStream out = new PrintStream(new AppendFileStream(info.getFilePath(), 17));
				out.print(info.getContent());
				out.print("</ProjectLogSet>\n");
				out.close();
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
		}

		private void fullWriteToFile( LegaXMLRFileInfo info )
		{

			File projfile = new File(info.getFilePath());
			PrintStream pStr = null;

			try {
				 // FileOutputStream truncates an existing file, so a write request replaces its
				 // whole content.
				 pStr = new PrintStream(new BufferedOutputStream(new FileOutputStream(projfile)));
			}
			catch(FileNotFoundException fne) { System.out.println("Could Not Open:"+fne); }

			if (pStr == null)
				return;

			pStr.print(info.getContent());
			pStr.close();
		}

                public synchronized void writeToFile(LegaXMLRFileInfo info) {
			while(!ready)
				try {wait();} catch(InterruptedException e) { }

			ready = false;

			m_queue.enqueue(info);

			ready = true;
			notify();
		}

}
