/*
 * Wraps one SpeechRecognizer per open/close cycle and acts as its RecognitionListener. Only
 * onResults does anything: it passes the first recognized text to SearchListener.setQuery. record
 * does nothing until open has run, and close frees the recognizer; a later open creates a new one.
 */
package renterix.me.vms.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import renterix.me.vms.event.SearchListener;

/**
 * Voice input for the search (android.speech.SpeechRecognizer): open creates the recognizer,
 * record listens once, close releases it; the best result becomes the query.
 */
final class VoiceSearchHelper implements RecognitionListener {
	private final Activity activity;
	private final SearchListener listener;
	private SpeechRecognizer recognizer;

	VoiceSearchHelper(Activity activity, SearchListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	void open() {
		// Calling open twice keeps the first recognizer, so no second instance is created.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
			recognizer.setRecognitionListener(this);
		}
	}

	void record() {
		if (recognizer == null) {
			return;
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Only one result is requested, which fits onResults reading only the first entry.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		recognizer.startListening(intent);
	}

	void close() {
		if (recognizer != null) {
			// Set to null after destroy, so record becomes a no-op and open can create a fresh
			// recognizer.
			recognizer.destroy();
			recognizer = null;
		}
	}

	@Override
	public void onResults(Bundle results) {
		// A null bundle or a missing list yields no query. Errors and partial results are ignored
		// too, so a failed attempt changes nothing.
		ArrayList<String> texts = results == null ? null
				: results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null && texts.size() > 0) {
			listener.setQuery(texts.get(0));
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
