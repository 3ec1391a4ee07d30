/*
 * Wraps one TextToSpeech engine, which the constructor creates with this object as its init
 * listener. speak and pause both append to the engine's queue, and shutdown releases the engine,
 * after which the object can no longer speak.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks announcements through TextToSpeech. Sentences and pauses are queued after whatever is
 * already queued, so a sequence of pause and speak calls sounds in order.
 */
public class Speaker implements TextToSpeech.OnInitListener {
    /** Set by MyActivity's receivers: true before a call announcement, false before an SMS one. */
    public static boolean callInProgress = false;
    private final TextToSpeech tts;

    public Speaker(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        // The US language is set only on a successful init; on any other status it is left unset.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.US);
        }
    }

    public void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public void pause(int ms) {
        // Queues ms milliseconds of silence, so pause(500) between two speak calls puts half a
        // second between the sentences.
        tts.playSilentUtterance(ms, TextToSpeech.QUEUE_ADD, null);
    }

    public void shutdown() {
        tts.shutdown();
    }
}
