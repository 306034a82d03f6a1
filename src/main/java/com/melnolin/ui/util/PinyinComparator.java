/*
 * Orders objects by a string key from extractKey, comparing differing characters by their pinyin
 * spelling from PinyinDictionary so Chinese and Latin text sort together. compare ranks by the
 * first position where the keys' pinyin differs; keys whose pinyin matches throughout fall back to
 * length and then to the raw characters. Subclasses supply only the key.
 */
package com.melnolin.ui.util;

import com.melnolin.ui.local.PinyinDictionary;

import java.util.Comparator;

public abstract class PinyinComparator<T> implements Comparator<T> {
	protected abstract String extractKey(T object);

    protected boolean isLetter(char ch)
    {
        return ((ch >= 'a') && (ch <= 'z') || ((ch >= 'A') && (ch <= 'Z')));
    }
    
    protected boolean isDigit(char ch)
    {
        return ((ch >= '0') && (ch <= '9'));
    }
    
    protected int compareChars(char lhs, char rhs)
    {
        if(lhs == rhs)
            return 0;
        
        int left = lhs;
        int right = rhs;
        // Letters compare without regard to case; e.g. 'B' against 'a' compares 'b' with 'a' and
        // returns 1.
        if (isLetter(lhs) && isLetter(rhs))
        {
            if (lhs < 'a')
                left += 'a' - 'A';
           
            if (rhs < 'a')
                right += 'a' - 'A';

            // same letter in different case: fall back to the raw characters
            if(left == right)
                return lhs - rhs;
        }
        else
        {
            // characters that are neither letters nor digits sort after them
            if (!(isLetter(lhs) || isDigit(lhs)))
                left += 0x80;

            if (!(isLetter(rhs) || isDigit(rhs)))
                right += 0x80;
        }

        return left - right;
    }
    
    @Override
    public int compare(T object1, T object2)
    {   
       
        String key1 = extractKey(object1);
        String key2 = extractKey(object2);
 
       
        if (key1 == key2) 
            return 0;
      
        char[] c1,c2;

        int len1 = (key1 == null) ? 0 : key1.length();
        int len2 = (key2 == null) ? 0 : key2.length();
        int len = (len1 < len2) ? len1 : len2;
        int c = len1 - len2;
        
    	// A null key counts as empty, so it sorts before any non-empty key.
    	if(len == 0) {
    		return c;
    	} else if (c == 0 && key1.equals(key2)) {
    		return 0;
    	}
        
        for(int i=0;i<len;i++)
        {
            char ch1 = key1.charAt(i);
            char ch2 = key2.charAt(i);
            
            // Characters that differ but share a pinyin spelling decide nothing here; the scan
            // moves on to the next position.
            if(ch1 != ch2)
            {
                c1 = PinyinDictionary.toPinyin(ch1);
                c2 = PinyinDictionary.toPinyin(ch2);

                int pinyinLen = (c1.length < c2.length) ? c1.length : c2.length;
                
                for(int j=0;j<pinyinLen;j++)
                {
                    int cmp = compareChars(c1[j],c2[j]);
                    if(cmp != 0)
                        return cmp;
                }
                
                int lenDiff = c1.length - c2.length;
                if(lenDiff != 0)
                    return lenDiff;
            }
        }

 
       // Equal-length keys with identical pinyin are finally ordered by their raw characters;
       // otherwise the shorter key comes first.
       if (c == 0) {
            for (int i = 0; i < len; i++) {
                int cmp = compareChars(key1.charAt(i), key2.charAt(i));
                if (cmp != 0)
                    return cmp;
            }
            return 0;
        } 
    
        return c;
   }
}
