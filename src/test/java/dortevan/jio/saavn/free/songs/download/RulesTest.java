/*
 * The interstitial check must give opposite answers on back-to-back calls, whatever it answered
 * first. The prompt check reads and advances a counter stored in AppConfig.
 */
package dortevan.jio.saavn.free.songs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import dortevan.jio.saavn.free.songs.download.activity.MainActivity;

/** The counters behind the interstitial and the WhatsApp prompt. */
public class RulesTest extends AppTestBase {

    @Test
    public void interstitialIsDueEverySecondTime() {
        // The first answer depends on calls made earlier in the process, so only the alternation
        // is asserted: A, then not A, then A.
        boolean first = MainActivity.shouldShowInterstitial();
        assertNotEquals(first, MainActivity.shouldShowInterstitial());
        assertEquals(first, MainActivity.shouldShowInterstitial());
    }

    @Test
    public void whatsappPromptIsDueOnEveryThirdCount() {
        MainActivity home = launch(MainActivity.class, new Intent());
        AppConfig config = new AppConfig(home);
        // Starting from 1, two calls return false and leave the counter at 3; the third call
        // returns true and leaves it at 3, so a due prompt does not advance the counter.
        config.putInt("whatsapp_counter", 1);

        assertFalse(MainActivity.shouldShowWhatsappPrompt());
        assertFalse(MainActivity.shouldShowWhatsappPrompt());
        assertEquals(3, config.getInt("whatsapp_counter"));
        assertTrue(MainActivity.shouldShowWhatsappPrompt());
        assertEquals(3, config.getInt("whatsapp_counter"));
    }
}
