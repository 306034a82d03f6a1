/*
 * Turns LRC lyric text into one '#'-joined string with a single time tag per entry, sorted by
 * time, and parses that string into display entries. normalizeLyric expands each time tag of a
 * line into a 'millis|text' record, sorts them with TimeStampComparator and re-emits them as
 * '[mm:ss.xx]text'; parseLyrics reads that format, wraps each text to a fixed width and records
 * how long each entry lasts until the next.
 */
package com.melnolin.ui.util;

import com.melnolin.ui.model.ChoiceList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {

	/**
	 * Holds the split lines of the most recent normalizeLyric input and is overwritten on every
	 * call.
	 */
	private static String[] lines;
	private static String sampleLyric = "[ti:似火年华]\n\r"
			+ "[ar:李宇春]\n\r"
			+ "[al:]\n\r"
			+ "[00:00.00]似火年华\n\r"
			+ "[00:03.72]作词：韩寒\n\r"
			+ "[00:04.83]作曲：李宇春\n\r"
			+ "[00:05.95]演唱：李宇春\n\r"
			+ "[01:38.92][00:22.50]世界之大 人之浮夸\n\r"
			+ "[01:45.08][00:28.67]我的坚持 像个笑话\n\r"
			+ "[01:50.42][00:33.84]那就笑吧 那就笑吧\n\r"
			+ "[01:55.30][00:39.03]你不懂得 那是你傻\n\r"
			+ "[02:00.82][00:44.79]你傻到家 我爱到瞎\n\r"
			+ "[02:06.23][00:49.66]天造地设 不再保留\n\r"
			+ "[02:11.85][00:55.77]赌这一把 不要害怕\n\r"
			+ "[02:17.11][01:00.73]别人的喧哗\n\r"
			+ "[02:22.30][01:05.75]再不疯狂青春就荒了\n\r"
			+ "[02:26.53][01:10.21]再不疯狂我们就忘了\n\r"
			+ "[03:16.71][02:32.17][01:15.82]荒了就像白活了一场\n\r"
			+ "[03:21.94][02:37.75][01:20.84]忘了就像没有了过往\n\r"
			+ "[03:49.79][03:27.90][03:06.09]再不疯狂青春就荒了\n\r"
			+ "[03:54.81][03:32.99][03:11.14]再不疯狂我们就忘了\n\r"
			+ "[04:00.52][03:38.53]总有一天你要回忆吧[04:05.88][03:43.92]庆幸曾有似火的年华\n\r"
			+ "[04:14.52][03:48.84]\n\r" + "[04:17.69]\n\r";

	private static HashMap cache = new HashMap<String, TreeMap<Integer, ChoiceList>>();

	private static String formatTimestamp(long timestamp)
	{
	    // Splitting off the milliseconds lets the formatter see whole seconds; e.g. 22500 gives ms
	    // 500, '00:22' and '50', so '[00:22.50]'. UTC keeps the local zone offset out of the
	    // minutes.
	    long ms = timestamp%1000;
	    
	    SimpleDateFormat fmt = new SimpleDateFormat("mm:ss");
	    fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
	    String tStr = fmt.format(new Date(timestamp-ms));
	    String msStr = ms/10 + "";
	    
	    return "[" + tStr + "." + msStr + "]";
	}
	
	/**
	 * 1. 时间戳标准化 
	 * 2. 按时间排序后以 # 连接，没有内容时返回 null
	 */
	public static String normalizeLyric(String str)
	{
		String pattern = "\\[(\\d{2}:\\d{2}(\\.\\d{2})?)\\]+";
		Pattern p = Pattern.compile(pattern);

		lines = str.split("\n");

		List timestamps = new ArrayList();
		for (int i = 0; i < lines.length; i++) {
		    // Text after the last ']' is the lyric, and everything before it is searched for tags,
		    // so a line with several tags yields one record per tag with the same text.
		    String sentence = lines[i].substring(lines[i].lastIndexOf("]") + 1,lines[i].length());
		    String timepart = lines[i].substring(0, lines[i].lastIndexOf("]") + 1);
			
	        Matcher m = p.matcher(timepart);
            while (m.find())
            {
                String group = m.group();
                group = group.substring(1,group.length()-1);
                long tmp = parseTimeToMillis(group);
       
                timestamps.add((tmp+"|"+sentence).trim());
            }			
		}

		// Collections.sort is stable, so records with equal times keep their input order.
		Collections.sort(timestamps, new TimeStampComparator());
        
	    String[] time = new String[timestamps.size()];
	    String[] sentence = new String[timestamps.size()];	    
	    
	    for(int i=0;i< timestamps.size();++i)
	    {
	        String tmp = (String)timestamps.get(i);
	        int int1 = Integer.parseInt(tmp.substring(0,tmp.indexOf("|")));	      
	       	       
	        time[i] = formatTimestamp(int1);
	      
	        if(tmp.indexOf("|") == tmp.length()-1)
	        {
	            sentence[i] = "";
	        }
	        else
	        {    
	            sentence[i] = tmp.substring(tmp.indexOf("|")+1,tmp.length());
	        }
	    }
	    
	    StringBuffer sb = new StringBuffer();
	    for(int i=0;i<timestamps.size();++i)
	    {
	        sb.append("#").append(time[i]).append(sentence[i]);
	    }
		    
	    String tmpStr = sb.toString();
	    
	    // Drops the leading '#'; input with no time tags yields null.
	    return tmpStr.length() > 0 ? tmpStr.substring(1, tmpStr.length()) : null;
	    
	}
	
	/**
	 * Returns null for empty or null input; otherwise maps 0, 1, 2 and on, in time order, to
	 * entries whose selected index is the start time in milliseconds and whose offset is the gap
	 * to the next entry.
	 */
	public static TreeMap parseLyrics(String lyrics, int lineIndent, int lineLength)
	{
		TreeMap result = new TreeMap();
		TreeMap all = new TreeMap();
		
		if("".equals(lyrics) || lyrics == null) 
			return null;
		
		String[] s1 = lyrics.split("#");
		
		// each entry becomes "[00:00.00@text"
		for(int i=0;i<s1.length;++i)
		{
			s1[i].replace("[","");
			String str = s1[i].replace("]","@");

			String[] s2 = str.split("@");
			
			if(str.endsWith("@"))
			{
				for(int j=0;j<s2.length;++j)
				{
					String[] s = s2[j].replace(":",".").replace(".","@").split("@");
					
					if(s.length==3)
					{
						int data5 = Integer.parseInt(normalizeTimeField(s[0]));
						int data6 = Integer.parseInt(normalizeTimeField(s[1]));
						int data7 = Integer.parseInt(normalizeTimeField(s[2]));
						
						ChoiceList choiceList = new ChoiceList();
						
						// The fraction counts hundredths, so '[01:05.75' gives (1*60+5)*1000+75*10
						// = 65750; the same time arriving later replaces the earlier entry in all.
						int time = (data5*60+data6)*1000+data7*10;
						
						choiceList.setSelectedIndex(time);
						choiceList.setItems(new String[]{""});
						
						all.put(time,choiceList);
					}
				}			
			}
			else
			{
				
				ChoiceList choiceList = new ChoiceList();
				
				String ch = s2[1];
				int len = ch.length();
				
				// characters per display line
				int charsPerLine = lineLength/lineIndent;
				
				// lineIndent must be non-zero or the division above throws; e.g. 300/30 gives 10
				// characters per line, so 23 characters become lines of 10, 10 and 3, and empty
				// text gives no lines.
				int count = (int)Math.ceil((double)len/charsPerLine);
								
				String[] arr = new String[count];
				
				if(count == 1)
				{
					arr[0] = ch;
				}
				else if(count > 1)
				{
					for(int j=0;j<arr.length;++j)
					{
						if(j==arr.length-1)
							arr[j] = ch.substring(j*charsPerLine,ch.length());
						else
							arr[j] = ch.substring(j*charsPerLine,j*charsPerLine+charsPerLine);
					}
				}
					
				
				// The minute field still carries the leading '[', e.g. '[01:05.75' splits into
				// '[01', '05' and '75', which normalizeTimeField turns into 1, 5 and 75.
				String[] s = s2[0].replace(":",".").replace(".","@").split("@");				
				
				int data5 = Integer.parseInt(normalizeTimeField(s[0]));
				int data6 = Integer.parseInt(normalizeTimeField(s[1]));
				int data7 = Integer.parseInt(normalizeTimeField(s[2]));				
				
				int time = (data5*60+data6)*1000+data7*10;
				
				choiceList.setSelectedIndex(time);
				choiceList.setItems(arr);
										
				all.put(time,choiceList);				
			}
		}
		
        ChoiceList tmp = null;
        int keyIndex = 0;
        Iterator keys = all.keySet().iterator();
        
        // Each entry is stored once its successor is known, with offset set to the gap between
        // their start times; the latest entry has no successor and is not stored, so result holds
        // one entry fewer than all.
        while(keys.hasNext())
        {        	
            ChoiceList c2 = (ChoiceList)all.get(keys.next());            
        
            if(tmp != null)
            {
                ChoiceList c = new ChoiceList();    
                tmp.setOffset(c2.getSelectedIndex() - tmp.getSelectedIndex());
                result.put(new Integer(keyIndex), tmp);
                keyIndex++;
            }
             
            tmp = c2;
        }

	   return result;
	   
	}

	// 00->0
	// 09->9
	// 25->25
	public static String normalizeTimeField(String t)
	{
		t.trim();		
		
		// A field containing '00' becomes '0'; a three-character field is read as a bracket plus
		// two digits, so '[07' gives '7' and '[15' gives '15'.
		if(t.contains("00"))
		{
			t = "0";			
		} 
		else
		{
			char[] array = t.toCharArray();

			if (array.length == 3 && array[1] == '0')
				t = Character.toString(array[2]);
			else if (array.length == 3 && array[1] != '0')
				t = t.substring(1, 3);
			else if (array.length == 2 && array[0] == '0') {
				t = Character.toString(array[1]);
				
			}			
		}
		
		return t;
	}
	   
	    private static long parseTimeToMillis(String time)
		  {
		      // Parses 'mm:ss' or 'mm:ss.xx'; e.g. '00:22.50' gives 22*1000+50*10 = 22500, and a
		      // missing fraction counts as 0.
		      String[] arr1 = time.split(":");
			  int data5 = Integer.parseInt(arr1[0]);
		
			  String[] arr2 = arr1[1].split("\\.");
			  int data6 = Integer.parseInt(arr2[0]);
			  int data7 = 0;
			  if(arr2.length > 1)
				data7  = Integer.parseInt(arr2[1]);
			  
			  int time2 = (data5*60+data6)*1000+data7*10;
			  
			  return time2;
		  }
}
