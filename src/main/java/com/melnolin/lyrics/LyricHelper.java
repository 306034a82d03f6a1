/*
 * Breaks each LyricInfo of a LyricPosition into display sentences that fit a pixel width under a
 * Paint. splitLyrics runs splitLine on each line; splitLine asks measureFit for the last word that
 * fits, which relies on breakIndex for the character count, then cuts the word list there and
 * recurses on the rest. Pieces are rebuilt from word sublists by createSentence, and the final
 * list is numbered in order.
 */
package com.melnolin.lyrics;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LyricHelper
{

    private static String TAG = "LyricHelper";

    /**
     * Maps the character break from breakIndex onto word boundaries by summing word title lengths,
     * returning the word before the first one whose running sum passes index + 1, or -1. Example:
     * titles "ab", "cd", "ef" with break 3 give sums 2, 4, 6, and 6 > 4 returns 1. When the whole
     * text fits, the break is length - 1, so no sum passes length and -1 results.
     */
    private int  measureFit(LyricInfo lyric, int width, Paint paint)
    {
        int index = breakIndex(lyric.getText(), width, paint);
        if(index > 0){
            int indx = 0;
            for(int i = 0; i< lyric.getLines().size(); i ++){
                indx += ((LyricHeader) ((List) lyric.getLines()).get(i)).getTitle().length();
                if(indx > index + 1){
                    return i - 1;
                }
            }
        }
        return  -1;
    }

    /**
     * With breakText fitting n characters, the first n - 1 are measured and n - 1 is returned if
     * narrower than width; otherwise the index steps back past break characters, and empty text or
     * an exception gives -1.
     */
    private int breakIndex(String str, int width, Paint paint)
    {
        int index = -1;
        try{
            float measureWidth = width;
            int breakText = paint.breakText(str, true,  measureWidth, null);

            if (!TextUtils.isEmpty(str))
            {
                if(str != null && breakText > str.length()){
                    index = str.length();
                }else{
                    // When breakText returns 0 the substring end is -1, which throws and leaves -1
                    // through the catch.
                    float totalWidth = paint.measureText(str.substring(0, breakText - 1));
                    if(totalWidth < width){
                        index = breakText - 1;
                    }else if(breakText > 0 && breakText <= str.length()){
                        // step back over break characters
                        int n = breakText - 1;
                        char c = str.charAt(n);
                        while (LrcParser.isBreakChar(c) && n > 0)
                        {
                            n--;
                            c = str.charAt(n);
                        }
                        index = n;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Returns null for an empty range; otherwise the sentence holds a subList view of words, and
     * its text is their titles joined.
     */
    private LyricHelper$LyricSentence createSentence(List<LyricHeader> words, int begin, int end)
    {
        if (begin == end) return null;
        List<LyricHeader> sub = words.subList(begin, end);
        LyricHelper$LyricSentence sentence = new LyricHelper$LyricSentence();
        sentence.setLines(sub);
        StringBuffer text = new StringBuffer();
        for(int i = 0; i < sub.size(); i++){
            text.append(sub.get(i).getTitle());
        }
        sentence.setText(text.toString());
        return sentence;
    }

    /**
     * A split of 0 or -1 keeps the line whole; otherwise words 0..spilt form one sentence, and the
     * rest, with the same line number, is split again until it fits.
     */
    private void splitLine(LyricInfo lyric, List<LyricHelper$LyricSentence> outSentences, int width, Paint paint){
        int spilt = measureFit(lyric, width, paint);
        if(spilt > 0){
            List<LyricHeader> words = (List) lyric.getLines();

            LyricHelper$LyricSentence sentence = createSentence(words, 0, spilt+1);
            sentence.setLineNumber(lyric.getLineNumber());
            if((sentence != null && TextUtils.isEmpty(sentence.getText()) == false) && (sentence.getLines().size()>0))
            {
                outSentences.add(sentence);
            }

            LyricInfo secondline = createSentence(words, spilt+1, words.size());
            if((secondline != null && TextUtils.isEmpty(secondline.getText()) == false) && (secondline.getLines().size()>0))
            {
                secondline.setLineNumber(lyric.getLineNumber());
                splitLine(secondline, outSentences, width, paint);
            }
        }
        else
        {
            outSentences.add(new LyricHelper$LyricSentence(lyric));
        }
    }

    public List<LyricHelper$LyricSentence> splitLyrics(LyricPosition lyrics, int width, Paint paint){
        List<LyricHelper$LyricSentence>  sentences = new ArrayList<LyricHelper$LyricSentence>();
        for (LyricInfo lyric : (Collection<LyricInfo>) lyrics.getLines()) {
            List<LyricHelper$LyricSentence> items = new ArrayList<LyricHelper$LyricSentence>();
            splitLine(lyric, items, width, paint);
            // The last two pieces are merged and halved by word count so the tail is not a short
            // stub, e.g. 5 and 1 words become 3 and 3, and 7 words become 3 and 4.
            if(items.size() > 1){
                // rebalance the last two pieces into two halves
                LyricHelper$LyricSentence sec = items.remove(items.size()-2);
                LyricHelper$LyricSentence first = items.remove(items.size()-1);
                List<LyricHeader> lines = new ArrayList<LyricHeader>();
                lines.addAll(sec.getLines());
                lines.addAll(first.getLines());
                LyricHelper$LyricSentence firstHalf = createSentence(lines, 0, lines.size()/2);
                firstHalf.setLineNumber(sec.getLineNumber());
                LyricHelper$LyricSentence secondHalf = createSentence(lines , lines.size()/2, lines.size());
                secondHalf.setLineNumber(first.getLineNumber());
                items.add(firstHalf);
                items.add(secondHalf);
            }
            sentences.addAll(items);
        }

        // Indices run 0..n-1 across all lines, not per line.
        for(int i = 0; i < sentences.size(); i++){
            (sentences.get(i)).setIndex(i);
        }
        return sentences;
    }
}
