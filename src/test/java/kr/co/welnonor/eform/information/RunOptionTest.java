/*
 * Checks under Robolectric that a RunOption set with a log level, repository flag, timeout, UI
 * style string and two enum lists comes back the same after getJson and the JSON constructor. It
 * also checks that the constructor throws JSONException when the JSON lacks a key it needs.
 */
package kr.co.welnonor.eform.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.SectionType;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunOptionTest {

    @Test
    public void jsonRoundTripKeepsOptionsAndEnums() throws Exception {
        RunOption option = new RunOption();
        option.setLogLevel(LogLevel.DEBUG);
        option.setRunAsRepositoryV2(true);
        option.setUrlConnectTimeoutInMilisecond(30000);
        option.setUiStyle("{\"style\": 1}");
        option.setPreventSaveAtInitializationError(SaveType.Save, SaveType.TempSave2);
        option.setPreventPenDrawingOnSection(SectionType.RepeatSection);
        String json = option.getJson();

        RunOption back = new RunOption(json);

        // The whole JSON is compared first, which catches any option the getter checks below leave
        // out. The list asserts also check that enum values keep the order they were set in.
        assertEquals(json, back.getJson());
        assertEquals(LogLevel.DEBUG, back.getLogLevel());
        assertTrue(back.isRunAsRepositoryV2());
        assertEquals(30000, back.getUrlConnectTimeoutInMilisecond());
        assertEquals("{\"style\": 1}", back.getUiStyle());
        assertEquals(Arrays.asList(SaveType.Save, SaveType.TempSave2), back.getPreventSaveAtInitializationError());
        assertEquals(Arrays.asList(SectionType.RepeatSection), back.getPreventPenDrawingOnSection());
    }

    @Test(expected = JSONException.class)
    public void missingRequiredKeyIsRefused() throws Exception {
        // Only a setLogLevel key is given, so a key the constructor requires is absent and it must
        // throw; returning normally fails the test.
        new RunOption("{\"setLogLevel\": \"DEBUG\"}");
    }
}
