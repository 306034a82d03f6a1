/*
 * Watches a song download and decides when playback may start, pause and resume. start3 resets
 * per-song state and asks CacheSongManager to download with this object as the progress callback;
 * onStarted records sizes and buffer limits and launches a thread running run. That loop polls
 * every 20 ms. Before playback it waits for about 800 KB, or the whole smaller file, then sends 0
 * with the file path. During playback it estimates the bytes buffered ahead of the play position,
 * sending 1 when that falls to the minimum and 2 once enough is ahead again. Progress goes out as
 * 11, buffer percent as 3 and errors as -1.
 */
package com.melnolin.core.play;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melnolin.core.DLFile;
import com.melnolin.core.DLFile$DownloadProgressCB;
import com.melnolin.tool.AppLog;

import java.io.File;

public class StreamSource implements DLFile$DownloadProgressCB, Runnable{
    private String tag = "OMNetPlayCtrl";
    private int errorCode = 0;
    private int bufferPercent;
    private int downloadPercent;
    private OMPlayer player;
    private String filePath;
    private Handler handler;
    private boolean started = false;
    private volatile boolean stopped = false;
    /**
     * Bumped by start3; a watcher thread stops once its captured value no longer matches, so an
     * older song's thread cannot drive the new one.
     */
    private volatile int generation = 0;
    private int maxBufferBytes;
    private int minBufferBytes;
    private int resumeBufferBytes;
    private long downloadedBytes;
    private long totalBytes;
    private boolean buffering=true;
    private Object lock=new Object();
    
    /**
     * Holding lock here and in release means no message goes out after release has cleared the
     * handler.
     */
    private void sendMessage(int type, Object argObj, int arg1, int arg2){
    	synchronized(lock){
			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.what = type;
				msg.obj = argObj;
				msg.arg1 = arg1;
				msg.arg2 = arg2;
				handler.sendMessage(msg);
			}
    	}
	}
    
    private boolean hasError(){
    	return errorCode!=0;
    }

    /**
     * Caps a requested position at what the download can play. Example: duration 200000,
     * totalBytes 4,000,000, downloadedBytes 1,000,000 and a request of 100000 give positionBytes
     * 2,000,000, which is not more than minBufferBytes (40960) behind, so playable is 959,040
     * bytes and the result is 47952. Before playback starts, or with either size 0, it returns 0.
     */
    public long getPlayPosition(long position){
        long endPos=0;
        if(player == null || !started) {
            position = 0L;
        } else{
	        int duration = player.getDuration();
	        if(duration != 0 && totalBytes != 0L) {
	            if(downloadedBytes >= totalBytes) {
	                position = duration;
	            } else{
	                long positionBytes = (totalBytes * position) / duration;
	                // If more than minBufferBytes are buffered past the requested point, the
	                // position is returned unchanged.
	                if(downloadedBytes - positionBytes <= minBufferBytes) {
	                	long playableBytes = (downloadedBytes - endPos) - minBufferBytes;
	                    position = playableBytes > 0L ? (int)((duration * playableBytes) / totalBytes) : 0L;
	                }
	            }
	        }
	        else
	            position = 0L;
        }
		return position;
    }

    public void release(){
    	synchronized(lock){
    		handler=null;
    	}
        CacheSongManager.getInstance().stopDownload();
        // The watcher sees this at its next poll and exits.
        stopped = true;
    }

    @Override
    public void onError(int errCode){
        errorCode=errCode;
        // Before onStarted no watcher runs to report it, so the error is sent at once.
        if(filePath == null)
            sendMessage(-1, null, 0, 0);
    }

    @Override
    public void onProgress(int bytesReadCurrent, int bytesReadTotal){
    	downloadedBytes=bytesReadTotal;
    	// Example: 1,000,000 of 4,000,000 bytes gives 25; an unknown total gives 0.
    	downloadPercent=(int) (totalBytes>0L ? 
    			downloadedBytes*100/totalBytes : 0L);
    	sendMessage(11, null, downloadPercent, 0);
    }

    @Override
    public void onFinished(String filepath, int bytesReadTotal){
    	downloadedBytes=bytesReadTotal;
    	downloadPercent=(int) (totalBytes>0L ? 
    			downloadedBytes*100/totalBytes : 0L);
    	sendMessage(11, null, downloadPercent, 0);
    	
        if(filepath != null){
            String filename = (new File(filepath)).getName();
            AppLog.logInfo(tag, "filename=" + filename);
            // The cache name splits at its first dot, with the id before it and the format after;
            // a name with no dot makes the id substring throw.
            String cacheFormat = filename.substring(1 + filename.indexOf("."));
            AppLog.logInfo(tag, "format=" + cacheFormat);
            String strSongId = filename.substring(0, filename.indexOf("."));
            CacheSongManager.getInstance().putCachedSize(strSongId, cacheFormat, bytesReadTotal);
        }
    }

    @Override
    public void onStarted(String filepath, int bytesReadTotal, int totalSize){
        Log.d(tag, "onStart filepath:" + filepath);
        filePath=filepath;
        maxBufferBytes=800*1024;
        // Math.max keeps a larger minimum left from an earlier song, since start3 does not reset
        // it.
        minBufferBytes=Math.max(minBufferBytes, 40*1024);
        // After a pause, playback is resumed once this many bytes are ahead of the play position
        // or the download is complete.
        resumeBufferBytes=180*1024;
        downloadedBytes=bytesReadTotal;
        totalBytes=totalSize;
        // One watcher thread starts per onStarted; the generation check in run retires older ones.
        new Thread(this).start();
    }

    public boolean start3(String strSongId, String cacheFormat, OMPlayer player, Handler handler, boolean createNew){
    	// Bumped before the reset, so any running watcher exits at its next check.
    	generation++;
    	errorCode = 0;
    	filePath = null;
    	started = false;
    	stopped = false;
    	buffering = true;
    	bufferPercent=0;
    	downloadPercent=0;
    	this.player = player;
    	this.handler = handler;
        boolean retv=CacheSongManager.getInstance().startDownload(strSongId, cacheFormat, this, createNew);
        return retv;
    }

    @Override
    public void run(){
        long capacity;
        {
            long curBufferBytes=0l;
            long curDurationBytes=0l;
            capacity=maxBufferBytes;
            final int gen = generation;
            while(!stopped && gen == generation){
                if(!started) {
                    // This is the fill phase. A file smaller than capacity never reaches it in
                    // bytes, so the percent is taken against totalBytes: 250,000 of 500,000 gives
                    // 50, and 100 ends the phase.
                    if(downloadedBytes < capacity && bufferPercent < 100){
                        if(hasError()){
                            Log.d(tag, "need broadcast error");
                            sendMessage(-1, null, 0, 0);
                            break;
                        }
                        bufferPercent=(int) ((totalBytes>0l && totalBytes<capacity) ? 
                        		downloadedBytes*100/totalBytes : downloadedBytes*100/capacity);
                        buffering = bufferPercent < 100;
                        if(buffering){
                        	sendMessage(3, null, bufferPercent, 0);
                        }
                    } else{
                        if(buffering){
                            buffering = false;
                        }
                        // Sent once, with the cache file path in obj; started keeps the loop out
                        // of this branch afterwards.
                        sendMessage(0, filePath, 0, 0);
                        started = true;
                        if(downloadPercent >= 100)
                            break;
                    }
                } else{
                	// 计算剩余缓冲数量
                	long totalDuration=player.getDuration();
                    if(totalDuration>0){
                        // Bytes are assumed proportional to time. Example: 4,000,000 bytes,
                        // duration 200000 and position 50000 give 1,000,000; with 1,030,000
                        // downloaded, 30,000 are ahead, under 40960, so 1 is sent.
                        curDurationBytes=(totalBytes*player.getCurrentPosition())/totalDuration;
                        curBufferBytes=Math.max(0, downloadedBytes-curDurationBytes);
                    } else{
                        curDurationBytes=0l;
                        curBufferBytes=Math.max(0, downloadedBytes);
                    }
                	if(player.isPlaying()){
                		if(downloadedBytes==totalBytes){
                        	sendMessage(3, null, 100, 0);
                			break;
                		}
	                	if(curBufferBytes<=minBufferBytes){
	                        if(hasError()){
	                            Log.d(tag, "need broadcast error");
	                            sendMessage(-1, null, 0, 0);
	                            break;
	                        }
	                        Log.d(tag, "pause network player");
	                        // Repeated on each poll while the player still reports playing with a
	                        // short buffer.
	                        sendMessage(1, null, 0, 0);
	                        buffering=true;
	                        // Later percentages are measured against the 180 KB resume target
	                        // instead of the initial 800 KB.
	                        capacity=resumeBufferBytes;
	                	}
                    } else{
                    	if(curBufferBytes < resumeBufferBytes && downloadPercent < 100){
	                        if(hasError()){
	                            Log.d(tag, "need broadcast error");
	                            sendMessage(-1, null, 0, 0);
	                            break;
	                        }
	                    	// Example while not playing: 92,160 bytes ahead with capacity 184,320
	                    	// gives 50 percent.
	                    	long remainDuration=totalBytes-curDurationBytes;
	                        bufferPercent=(int) ((remainDuration>0l && remainDuration<capacity) ? 
	                        		(curBufferBytes*100)/remainDuration : (curBufferBytes*100)/capacity);
	                        buffering=bufferPercent<100;
	                        sendMessage(3, null, bufferPercent, 0);
	                    } else{
	                        if(buffering){
	                        	buffering = false;
	                        	bufferPercent = 100;
	                        }
	                        // Sent on every poll while the player is not playing and enough is
	                        // buffered, whatever stopped it.
	                        sendMessage(2, null, 0, 0);
	                        if(downloadPercent >= 100)
	                            break;
	                    }
                    }
                }
                try{
                    // An interrupt also ends the watcher.
                    Thread.sleep(20l);
                } catch(Exception e){
                    break;
                }
            }
        }
    }
}
