package pingan.speech.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's AES/CBC layer over its own Base64: what one key encrypts, the same key decrypts; a key
 * of no AES length gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void roundTrip() {
        String plain = "{\"ENGINE_URL\":\"engine.example:3000\",\"FUNCTION_VALUE\":\"7\",\"说明\":\"语音\"}";
        String cipher = AesCrypto.encrypt(plain, KEY);

        assertNotEquals(plain, cipher);
        assertEquals(plain, AesCrypto.decrypt(cipher, KEY));
        assertNotEquals(plain, AesCrypto.decrypt(cipher, "fedcba9876543210"));
    }

    @Test
    public void emptyPassesAndBadKeyGivesNull() {
        assertEquals("", AesCrypto.encrypt("", KEY));
        assertNull(AesCrypto.decrypt(null, KEY));
        assertNull(AesCrypto.encrypt("value", "short"));
        assertNull(AesCrypto.decrypt(AesCrypto.encrypt("value", KEY), "short"));
    }
}
