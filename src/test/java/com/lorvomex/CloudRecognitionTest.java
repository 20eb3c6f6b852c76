/*
 * Drives the CloudAR plugin through DSUnityConnector the way the engine does. It then checks,
 * through the messages UnityPlayer collects and the requests recorded by the inherited server,
 * that a refused validation leaves the plugin in STANDBY and refuses image matches.
 */
package com.lorvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.lorvomex.unity.DSUnityConnector;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud-recognition plugin as the engine drives it: init, validation, a match request. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecognitionTest extends CityTourTestBase {

    /**
     * JUnit runs this after each test, even one whose assertion failed, so the plugin that init
     * started is always finished.
     */
    @After
    public void finish() {
        DSUnityConnector.finish("CloudAR");
    }

    @Test
    public void theValidationServerRefusesTheAppSoNoImageIsMatched() {
        // MESSAGES is static, so clearing it first keeps a message left by an earlier test from
        // satisfying the await below.
        UnityPlayer.MESSAGES.clear();
        assertTrue(DSUnityConnector.init("CloudAR", RuntimeEnvironment.getApplication(), "chinatown"));
        // The validation outcome arrives later as a message to the engine, so the test waits for
        // it instead of asserting right after init returns.
        await(() -> UnityPlayer.MESSAGES.contains("CloudAR initResult VALIDATION_FAILED"));
        assertEquals("chinatown", server.last("validation.example", "/Validation").param("channel"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                server.last("validation.example", "/Validation").param("app"));
        assertEquals("STANDBY", DSUnityConnector.getState("CloudAR"));

        // Any 16 by 16 frame serves here: after a failed validation the match request must return
        // false whatever the pixels are.
        assertFalse(DSUnityConnector.processImageMatch("CloudAR", new int[16 * 16], 16, 16));
    }
}
