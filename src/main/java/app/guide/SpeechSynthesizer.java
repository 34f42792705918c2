/*
 * Wraps an Android TextToSpeech engine, created in the constructor with the app context and this
 * object as its init listener. The engine starts asynchronously, so ready turns true only once
 * onInit reports SUCCESS. stop checks that flag, while speak and synthesizeToFile call the engine
 * directly.
 */
package app.guide;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.fm.commons.http.ContextHolder;

import java.io.File;
import java.util.HashMap;

public class SpeechSynthesizer implements TextToSpeech.OnInitListener{
    public TextToSpeech tts;

    /**
     * Set only by onInit; it stays false until the engine reports the result of starting.
     */
    public boolean ready = false;

    public SpeechSynthesizer(){
        initTts();
    }

    public void initTts(){
        tts = new TextToSpeech(ContextHolder.get(), this);
        tts.setSpeechRate(1.0f);
    }

    public boolean isReady(){
        return ready;
    }

    public void shutdown(){
        if(tts != null){
            tts.stop();
            tts.shutdown();
        }
    }

    public void stop(){
        if(tts != null && ready){
            tts.stop();
        }
    }

    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS){
            ready = true;
        }
        else {
            ready = false;
        }
        Log.d("ijimu", "init status : " + status);
    }

    public void speak(String content){
        // QUEUE_FLUSH drops anything still queued, so each call replaces the speech in progress.
        tts.speak(content, TextToSpeech.QUEUE_FLUSH, null, "speak");
    }

    public void synthesizeToFile(String content, String filename){
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, content);
        // Writes the synthesized audio for content to filename under utterance id "save"; the
        // returned status code is only logged.
        int code = tts.synthesizeToFile(content, null, new File(filename), "save");
        Log.d("ijimu", "save txt to mp3 : " + code);
    }

    public void setProgressListener(UtteranceProgressListener listener){
        // A null listener is ignored, which leaves any earlier listener in place.
        if(listener == null){
            return;
        }

        tts.setOnUtteranceProgressListener(listener);
    }
}
