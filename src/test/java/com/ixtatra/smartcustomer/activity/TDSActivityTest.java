package com.ixtatra.smartcustomer.activity;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixtatra.smartcustomer.util.LocationPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.devland.esperandro.Esperandro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TDSActivityTest extends WizardTestBase {

    @Test
    public void nearbyTdsShownAndTypedTdsSavedWithLocation() {
        LocationPreferences location = Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication());
        location.latitude("39.9087");
        location.longitude("116.3975");
        TDSActivity a = start(TDSActivity.class, null);
        waitFor("nearby TDS", () -> a.tvTds.length() > 0);
        assertEquals("120.0", a.tvTds.getText().toString());
        assertTrue(a.tvFirst.getText().toString().contains("离你家0.00米"));

        a.tvTds.setText("95");
        click(a.btnSubmit);
        waitFor("saved TDS", () -> cloud.impressions().size() == 3);
        JsonNode saved = cloud.impressions().get(2);
        assertEquals(95.0, saved.get("tds").asDouble(), 0);
        assertEquals(39.9087, saved.get("lat").asDouble(), 0);
        assertNotNull(nextStarted(a, QRActivity.class));
    }

    @Test
    public void withoutLocationTheStepIsSkippedWithTheMessage() {
        TDSActivity a = start(TDSActivity.class, null);
        assertEquals("请您填入您家所有在地的自来水TDS值", a.tvFirst.getText().toString());
        a.tvTds.setText("80");
        click(a.btnSubmit);
        assertEquals("无法获取地理位置信息，此步会略过", ShadowToast.getTextOfLatestToast());
        List<JsonNode> impressions = cloud.impressions();
        assertEquals(2, impressions.size());
        assertNotNull(nextStarted(a, QRActivity.class));
    }
}
