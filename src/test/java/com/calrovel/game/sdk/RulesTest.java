/*
 * Checks two helpers with fixed inputs: SdkUrl.getSign's key order and null skipping against a
 * known digest, and JsonObjectCoder.decode's number output and its fallback to the caller's
 * default.
 */
package com.calrovel.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calrovel.game.sdk.util.SdkUrl;
import com.daldara.game.common.code.impl.JsonObjectCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signSortsKeysAndSkipsNulls() {
        Map<String, String> p = new HashMap<String, String>();
        p.put("b", "2");
        p.put("time", "10");
        p.put("a", "1");
        // Upper-case "B" sorts before "a" because keys are ordered by character code, and the
        // null-valued key must add no pair.
        p.put("B", "x");
        p.put("skipped", null);
        // md5("B=x&a=1&b=2&time=10&key=k3y"), computed with python hashlib
        assertEquals("c50489cd108953f7eb2804b912280618", SdkUrl.getSign(p, "k3y"));
    }

    @Test
    public void decodeKeepsWholeNumbersAndFallsBack() {
        JsonObjectCoder coder = new JsonObjectCoder();
        Map<String, ?> m = coder.decode("{\"status\":1,\"money\":6.5,\"orderInfo\":{\"seq\":12345678901}}", null);
        assertEquals(1, Integer.parseInt(m.get("status").toString()));
        assertEquals("6.5", m.get("money").toString());
        // 12345678901 is beyond int range, so this checks it comes back whole, with no exponent or
        // decimal part.
        assertEquals("12345678901", ((Map<?, ?>) m.get("orderInfo")).get("seq").toString());
        Map<String, Object> def = new HashMap<String, Object>();
        // HTML or a JSON array isn't a JSON object, so the given default instance itself comes
        // back.
        assertSame(def, coder.decode("<html>502</html>", def));
        assertSame(def, coder.decode("[1,2]", def));
    }
}
