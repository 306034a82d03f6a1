/*
 * Callbacks for the range, progress and byte content of a download.
 */
package com.melnolin.net;

public interface ContentListener {

    public boolean onRange(int offset, int extent);
    
    public void onProgress(int value, int duration);
    
    public boolean onContent(byte[] buff, int start, int end);
    
}
