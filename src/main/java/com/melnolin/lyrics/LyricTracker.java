/*
 * Singleton that turns playback times into LyricPosition snapshots for registered
 * LyricPositionListeners. At construction it registers itself as the LyricManager's listener, so
 * each load arrives through setLyrics, which resets timing and publishes time 0. updateTime clamps
 * the time to the data's index and extrapolates repeated reports with the wall clock. It then
 * picks the first line whose start plus offset is at or after the time, and the first word in that
 * line whose end is, and sends one snapshot to every listener. addListener gives a new listener an
 * immediate snapshot through pushTo from the last computed time, and updateTime, setLyrics and
 * addListener synchronize on the instance.
 */
package com.melnolin.lyrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class LyricTracker implements LyricsChangeListener
{
    /**
     * Field initializers run first, so manager is already set; taking its current data and loaded
     * state lets a tracker created after a load start with that data.
     */
    private LyricTracker()
    {
    	manager.setListener(this);
    	lyrics = manager.getLyrics();
    	enabled = manager.isLoaded();
    }



    private float computeWordProgress(int position, LyricData lyrics, LyricPosition currentLyricPosition)
    {

        float progress = 0;
        if (enabled && position != 0)
        {
            LyricInfo lyric = (LyricInfo)((ArrayList)lyrics.getLines()).get(currentLyricPosition.getSentenceIndex());
            if (lyric.getLines().size() == 0)
            {
                return 0.0F;
            }
            LyricHeader word = (LyricHeader)lyric.getLines().toArray()[currentLyricPosition.getWordIndex()];
            float diff = position - lyric.getTime() - word.getTime();
            try
            {
                progress = diff / word.getCount();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (progress < 0.0F)
                progress = 0;
            if (progress > 1.0F)
                progress = 1.0F;
        }
        else
        {
            progress = 0.0F;
        }

        return progress;
    }

    public static synchronized LyricTracker getInstance()
    {

        if (instance == null)
        {
            instance = new LyricTracker();
        }

        return instance;
    }

    private float computeLineProgress(int position, LyricData lyrics, LyricPosition currentLyricPosition)
    {

        float progress = 0;
        if (enabled)
        {
            if (position == 0)
            {
                progress = 0;
            }
            else
            {
                LyricInfo lyric = currentLyricPosition.getCurrentLine();
                long diff = (long)(position - lyric.getTime());
                if (diff < 0L)
                {

                    progress = 0;
                }
                else
                {
                	  try{
                	      progress = (float)diff / lyric.getOffset();
                     }catch(Exception e){
                     
                     }

                    if (progress < 0)
                        progress = 0;
                    if (progress > 1)
                        progress = 1;
                }
            }
        }
        else
        {
            progress = 0;
        }

        return progress;
    }

    /**
     * Sends only the given listener a snapshot for the stored currentTime, using the same line and
     * word search as updateTime, or null when no data is set.
     */
    private synchronized void pushTo(LyricPositionListener listener)
    {
        if (lyrics == null)
        {
            listener.onPositionChanged(null);
        }
        else
        {
            int time = currentTime;

            if (time > lyrics.getIndex())
            {
                time = lyrics.getIndex();
            }

            ArrayList lines = (ArrayList)lyrics.getLines();
            int wordIndex;
            int lineIndex;
            int positionTime;

            // Time 0 selects the first line and word without searching.
            if (time != 0)
            {
                lineIndex = -1;

                for (int n = 0; n < lines.size(); ++n)
                {
                    LyricInfo line = (LyricInfo)lines.get(n);

                    if (line.getTime() + line.getOffset() >= time)
                    {
                        lineIndex = n;
                        break;
                    }
                }

                if (lineIndex != -1)
                {
                    LyricInfo line = (LyricInfo)lines.get(lineIndex);
                    Object[] words = line.getLines().toArray();
                    wordIndex = -1;

                    for (int n = 0; n < words.length; ++n)
                    {
                        LyricHeader word = (LyricHeader)words[n];

                        if (line.getTime() + word.getTime() + word.getCount() >= time)
                        {
                            wordIndex = n;
                            break;
                        }
                    }
                    positionTime = time;
                }
                else
                {
                    // Past every line end the last line is shown at the maximum time; with no
                    // lines this gives -1 and nothing is sent.
                    positionTime = lyrics.getIndex();
                    lineIndex = lines.size() - 1;
                    wordIndex = -1;
                }
            }
            else
            {
                wordIndex = 0;
                lineIndex = 0;
                positionTime = time;
            }

            if (wordIndex == -1)
            {
                wordIndex = 0;
            }

            if (listeners != null && lineIndex != -1)
            {
                position = new LyricPosition(lyrics);
                position.setTime(positionTime);
                position.setSentenceIndex(lineIndex);
                position.setWordIndex(wordIndex);
                position.setLineProgress(computeWordProgress(positionTime, lyrics, position));
                position.setWordProgress(computeLineProgress(positionTime, lyrics, position));
                listener.onPositionChanged(position);
            }
        }
    }

    public synchronized void updateTime(int time)
    {
        if (lyrics == null)
        {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext())
            {
                LyricPositionListener listener = (LyricPositionListener)iterator.next();
                listener.onPositionChanged(null);
            }
        }
        else
        {
        	// enabled is re-read from the manager on each call, so nothing is sent while no
        	// non-empty lyrics are loaded.
        	enabled = manager.isLoaded();
            if (enabled && listeners.size() != 0)
            {
                int maxTime = lyrics.getIndex();

                if (time > maxTime)
                {
                    time = maxTime;
                }

                // Repeated reports of one time are extrapolated with the wall clock: 5000 reported
                // at clock 100000 and again at 100300 gives currentTime 5300; a new time restarts
                // the clock.
                if (time == lastTime)
                {
                    currentTime = (int)(System.currentTimeMillis() - startTime) + time;
                }
                else
                {
                    lastTime = time;
                    startTime = System.currentTimeMillis();
                    currentTime = time;
                }

                // A report of 0 proceeds only while currentTime has not advanced past 0, as on the
                // first call from setLyrics.
                if (time != 0 || currentTime <= 0)
                {
                    ArrayList lines = (ArrayList)lyrics.getLines();

                    if (lines != null)
                    {
                        int wordIndex;
                        int lineIndex;

                        if (currentTime != 0)
                        {
                            lineIndex = -1;

                            // Line and word are chosen from the reported time, while the snapshot
                            // carries currentTime.
                            for (int n = 0; n < lines.size(); ++n)
                            {
                                LyricInfo line = (LyricInfo)lines.get(n);

                                if (line.getTime() + line.getOffset() >= time)
                                {
                                    lineIndex = n;
                                    break;
                                }
                            }

                            if (lineIndex != -1)
                            {
                                LyricInfo line = (LyricInfo)lines.get(lineIndex);
                                Object[] words = line.getLines().toArray();
                                wordIndex = -1;

                                for (int n = 0; n < words.length; ++n)
                                {
                                    LyricHeader word = (LyricHeader)words[n];

                                    if (line.getTime() + word.getTime() + word.getCount() >= time)
                                    {
                                        wordIndex = n;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                // Past the last line end, time is pinned to the maximum and the
                                // last line is selected; an empty list gives -1 and no
                                // notification.
                                currentTime = lyrics.getIndex();
                                lineIndex = lines.size() - 1;
                                wordIndex = -1;
                            }
                        }
                        else
                        {
                            wordIndex = 0;
                            lineIndex = 0;
                        }

                        // A time after every word end within the chosen line falls back to the
                        // first word.
                        if (wordIndex == -1)
                        {
                            wordIndex = 0;
                        }

                        if (listeners != null && lineIndex != -1)
                        {
                            // A new LyricPosition is built on each update, so listeners holding an
                            // earlier one keep its values.
                            position = new LyricPosition(lyrics);
                            position.setTime(currentTime);
                            position.setSentenceIndex(lineIndex);
                            position.setWordIndex(wordIndex);
                            position.setLineProgress(computeWordProgress(currentTime, lyrics, position));
                            position.setWordProgress(computeLineProgress(currentTime, lyrics, position));
                            Iterator iterator = listeners.iterator();

                            while (iterator.hasNext())
                            {
                                ((LyricPositionListener)iterator.next()).onPositionChanged(position);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing lastTime and startTime stops extrapolation from the previous data; updateTime(0)
     * then publishes the first line, or null to every listener when lyrics is null.
     */
    @Override
    public synchronized void setLyrics(LyricData lyrics)
    {
        this.lyrics = lyrics;
        lastTime = -1;
        startTime = -1L;
        updateTime(0);
    }

    /**
     * Vector.contains uses equals, so a listener already registered gets no second entry and no
     * extra snapshot.
     */
    public synchronized void addListener(LyricPositionListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
            pushTo(listener);
        }
    }

    /**
     * Wall-clock millis when lastTime was first reported; -1 before any report.
     */
    private long startTime = -1L;
    private int lastTime = -1;
    private boolean enabled = false;
    /**
     * Playback time last computed by updateTime, reused by pushTo.
     */
    private int currentTime;
    private LyricPosition position;
    private LyricManager manager = LyricManager.getInstance();
    private LyricData lyrics;
    private Vector listeners = new Vector();
    private static LyricTracker instance = null;
}
