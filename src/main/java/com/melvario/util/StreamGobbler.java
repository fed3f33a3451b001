/*
 * Drains an input stream on its own thread, line by line, keeping a copy of everything read and
 * handing each line to registered listeners. Configure it with setVerbose and addListener before
 * start(), then read getOutput once the thread ends; until then the buffer holds whatever was read
 * so far.
 */
package com.melvario.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A stream gobbler that reads lines from an InputStream, collects them,
 * passes each to the registered listeners and, when verbose, echoes
 * them on the console.
 *
 */
public class StreamGobbler extends Thread
{
    
    private InputStream is;
    private String type;
    private StringBuffer buf;
    private Vector listeners;
    
    private boolean verbose = false;

    public StreamGobbler(InputStream is, String type)
    {
        this.is = is;
        this.type = type;
        buf = new StringBuffer();
        listeners = new Vector();
    }
    
    public void setVerbose(boolean flag) {
       verbose = flag;  
    }
    
    public void addListener(StreamGobblerListener listener) {
        listeners.add(listener);
    }
    
    private void notifyListeners(String line) {
        for (int i=0;i<listeners.size();i++) {
            StreamGobblerListener listener = (StreamGobblerListener)listeners.elementAt(i);
            listener.received(line);
        }
    }

    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            // readLine strips line terminators, so each line is stored with one \n appended and
            // passed to listeners without it. Listeners run on this thread in the order they were
            // added.
            while ( (line = br.readLine()) != null) {
               if (verbose) {
                  System.out.println(line);
               }
               buf.append(line + "\n");
               notifyListeners(line);
               
            }
        }
        catch (IOException ioe)
        {
            // An IOException ends reading, and text gathered before it stays available through
            // getOutput.
            ioe.printStackTrace();
        }
    }
    
    public String getOutput() {
    	return buf.toString();
    }
}
