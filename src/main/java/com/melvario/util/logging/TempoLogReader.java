/*
 * Reads a text log and turns recognized lines into events for registered listeners: thread-pool
 * logFull notices, build ids, memory and thread counts, and timed requests. Callers open a file,
 * call process to read it to the end, then close it. Each line is tested against the patterns in a
 * fixed order, and the first match wins. prevLine carries state from line to line, because memory
 * and request lines take their time stamp from the line before them.
 */
package com.melvario.util.logging;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TempoLogReader {
    private FileInputStream fis = null;
    private BufferedInputStream bis = null;
    private DataInputStream dis = null;
    private String prevLine = null;
    /**
     * Only the first 24 characters of a line are parsed with this pattern. A shorter line, or one
     * whose start does not match, fails with a RuntimeException.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy hh:mm:ss a");

    /**
     * Listeners are kept in registration order. A listener added twice is notified twice, and
     * remove drops only its first entry.
     */
    private List listeners = new ArrayList();
    

    public void addListener(TempoLogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TempoLogListener listener) {
        listeners.remove(listener);
    }

    public void open(String filePath) throws Exception {
        File file = new File(filePath);
        // open must be called before process, which reads through the DataInputStream that wraps
        // the buffered file stream.
        fis = new FileInputStream(file);
        bis = new BufferedInputStream(fis);
        dis = new DataInputStream(bis);
    }
    
    public void process() throws Exception {
        String line = null;

        
        int i = 0;
        // Reading continues while available reports unread bytes, which for a local file is the
        // rest of the file.
        while (dis.available() != 0) {
            line = dis.readLine();
            parseLine(line);

            i++;
        }    
    }
    
    public void close() throws Exception {
        fis.close();
        bis.close();
        dis.close();        
    }
    
    private Date getTimeStamp(String line) {
        try {
            return sdf.parse(line.substring(0, 24));
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    private void parseLine(String line) {
        /*
         * Perform cascading comparisons. Any single cascade comparison
         * triggering will prevent further comparisons against the string.
         */
        if (line.indexOf("org.apache.tomcat.util.threads.ThreadPool logFull") > -1) {
            notifyListeners(new TempoLogFullEvent(getTimeStamp(line)));
            return;
        }

        if (line.indexOf("NOTICE: TempoBuild() tempoBuildId = ") > -1) {
            // 36 is the length of the marker text, so the id is exactly the rest of the line only
            // when the marker starts it.
            notifyListeners(new TempoBuildIdEvent(line.substring(36)));
            return;
        }

        /*
         * For line of form:
         * 
         * INFO: (Total Mem, Max Mem, Free Mem, Thread) = (119537664, 932118528,
         * 32240878, 95)
         * 
         * The time stamp is taken from the previous line.
         */

        if (line.indexOf("INFO: (Total Mem, Max Mem, Free Mem, Thread)") > -1) {
            // For "... = (119537664, 932118528, 32240878, 95)" the text between "= (" and ")" is
            // split on ", " into total, max and free memory and thread count. Fewer than four
            // values or a non-number throws, and so does a null prevLine, since the time stamp is
            // read from it.
            int start = line.indexOf("= (");
            if (start == -1) {
                return;
            }
            
            int end = line.indexOf(")",start);
            if (end == -1) {
                return;
            }
            
            String[] data = line.substring(start+3, end).split(", ");
            
            notifyListeners(new TempoSystemEvent(getTimeStamp(prevLine), Long.parseLong(data[0]), 
                                                                         Long.parseLong(data[1]), 
                                                                         Long.parseLong(data[2]), 
                                                                         Integer.parseInt(data[3])));
            return;
        }

        // Request lines are timed by the line before them, so none is handled until a previous
        // line exists. Lines containing "(DONTCARE) took" are passed over.
        if (line.startsWith("FINE: <?xml") && prevLine != null) {
            if (line.indexOf("(DONTCARE) took")  == -1 ) {
                // The previous line must mention com.melvario; otherwise the line is dropped and
                // does not become prevLine.
                int packageIndex = prevLine.indexOf("com.melvario");
                if ( packageIndex == -1) {
                    return;
                }
                
    
                
                /*
                 * For the request/response line logic, attempt to find the package
                 * name and verify it in the previous line. If found, step to the
                 * starting point and attempt to find the first <ns1: tag and then
                 * the response time information.
                 */
                int nsStart = line.indexOf("<ns1:");
                if (nsStart == -1) {
                    return;
                }
    
                int nsEnd = line.indexOf(" ", nsStart);
                if (nsEnd == -1) {
                    return;
                }
                // The request name runs from after "<ns1:" to the next space, e.g. "<ns1:getStatus
                // xmlns=..." gives "getStatus".
                String request = line.substring(nsStart + 5, nsEnd).trim();
    
                int tookIndex = line.indexOf(" took ");
                if (tookIndex == -1) {
                    return;
                }
    
                // Everything after " took " must be a plain integer: " took 125" gives 125, while
                // " took 125 ms" throws NumberFormatException.
                String response = line.substring(tookIndex + 6);
                
                notifyListeners(new TempoRequestEvent(getTimeStamp(prevLine), request, Integer.parseInt(response)));
            }
        }

        // Only lines that fall through every check become prevLine. Matched logFull, build id and
        // memory lines, and request lines dropped by an early return, leave it unchanged.
        prevLine = line;
    }

    private void notifyListeners(TempoLogEvent event) {
        // Listeners run on the reading thread. One that throws stops the rest from being notified
        // and ends process.
        for (int i=0; i<listeners.size(); i++) {
            TempoLogListener listener = (TempoLogListener) listeners.get(i);
            listener.eventLogged(event);
        }
    }

}
