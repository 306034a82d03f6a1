/*
 * Collects speech recognition results for the search bar. onResults may run several times and
 * builds up the text, and onEnd copies it into the input, starts a search and resumes any playback
 * the show listener paused.
 */
package com.melnolin.ui.uiview;

import android.util.Log;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.tool.Tool_PLCRadio;

import java.util.ArrayList;
import java.util.Iterator;

class VcSearchBar$5 implements RecognizerDialogListener {
    String text;
    final VcSearchBar searchBar;

    VcSearchBar$5(VcSearchBar bar)
    {
        searchBar = bar;
        text = "";
    }

    @Override
    public void onEnd(SpeechError speecherror)
    {
        // On error the input keeps its previous text, yet the search still runs and playback still
        // resumes.
        if(speecherror == null)
            searchBar.searchInput.setText(text);
        text = "";
        searchBar.doSearch();
        if(searchBar.plcEnabled)
            Tool_PLC.getInstance().resumePlayback(true);
        if(searchBar.plcRadioEnabled)
            Tool_PLCRadio.getInstance().resumeRadio(true);
    }

    @Override
    public void onResults(ArrayList arraylist, boolean flag)
    {
        StringBuffer stringbuffer = new StringBuffer();
        RecognizerResult recognizerresult;
        // Joins each result's text in list order; e.g. results "ab" and "c." give "abc.", which
        // the trimming below turns into "abc".
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); stringbuffer.append(recognizerresult.text))
            recognizerresult = (RecognizerResult)iterator.next();

        // Each call appends its batch to text, so all batches of results reach onEnd.
        String batch = stringbuffer.toString();
        // 去掉结果末尾的一个字符
        if(!batch.equals(""))
            batch = batch.substring(0, -1 + batch.length());
        text = text + batch;
        Log.d("VcSearchBar", text);
    }
}
