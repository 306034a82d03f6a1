package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * Stand-in for iFlytek's voice dialog (no speech engine on this device): the spoken words are
 * typed. Confirming hands them back as the result, ending with the full stop the engine puts at a
 * sentence's end, then onEnd(null); cancelling ends with a SpeechError.
 */
public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;
	final EditText words;
	final Button confirm;
	final Button cancel;

	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("请说话");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		words = new EditText(context);
		confirm = new Button(context);
		confirm.setText("说完了");
		cancel = new Button(context);
		cancel.setText("取消");
		layout.addView(words);
		layout.addView(confirm);
		layout.addView(cancel);
		setContentView(layout);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RecognizerResult result = new RecognizerResult();
				result.text = words.getText().toString() + "。";
				ArrayList results = new ArrayList();
				results.add(result);
				dismiss();
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				listener.onEnd(new SpeechError("cancelled"));
			}
		});
	}

	/** The engine and grammar; one engine here. */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
