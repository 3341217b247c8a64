/*
 * Checks CastUtils number narrowing and how JsonUtils handles null.
 */
package priv.seventeen.artist.artistutils.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void castNumberNarrowsByTruncating() {
        // Fractions are cut toward zero: 3.9 gives 3 and -2.5 gives -2, while an unsupported
        // target such as String gives the Integer 0.
        assertEquals(3, CastUtils.safeCastNumber(Integer.class, 3.9));
        assertEquals(-2L, CastUtils.safeCastNumber(Long.class, -2.5));
        assertEquals(0, CastUtils.safeCastNumber(String.class, 7));
    }

    @Test
    void jsonGivesEmptyTextAndNullForNull() {
        // null becomes empty text in one direction and stays null in the other.
        assertEquals("", JsonUtils.Object2Json(null));
        assertNull(JsonUtils.Json2Object(null, Map.class));
        assertEquals("{\"a\":1}", JsonUtils.Object2Json(Collections.singletonMap("a", 1)));
    }
}
