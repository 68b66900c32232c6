/*
 * Tabulates where StepUtil.goToWhere sends the user from each configuration screen. next creates
 * the starting activity and builds a QR item from flow and nwk. It lets goToWhere start the next
 * screen, then turns the started intent back into a class, so each assertion reads as one routing
 * rule. The params map carries the NEW flag that separates new machines from old ones.
 */
package com.ixtatra.smartcustomer.util;

import android.app.Activity;
import android.content.Intent;

import com.ixtatra.smartcustomer.activity.EasyConfigActivity;
import com.ixtatra.smartcustomer.activity.QRActivity;
import com.ixtatra.smartcustomer.activity.TDSActivity;
import com.ixtatra.smartcustomer.activity.WaterMaleConfigNewActivity;
import com.ixtatra.smartcustomer.activity.WaterMelSelectTimeActivity;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepUtilTest {

    /** 在 from 页面按二维码 (flow, nwk) 走下一步, 返回打开的页面 */
    private static Class<?> next(Class<? extends Activity> from, Integer flow, int nwk, Map<String, Object> params) {
        // get() creates the activity without running its lifecycle; it only serves as the context
        // that starts the next screen.
        Activity activity = Robolectric.buildActivity(from).get();
        QRFlowItem qr = new QRFlowItem();
        qr.setFlow(flow);
        qr.setNwk(nwk);
        // A null flow stands for having no QR code at all, so goToWhere receives null rather than
        // an item with empty fields.
        StepUtil.instance().goToWhere(activity, flow == null ? null : qr, null, params);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when goToWhere started nothing.
        return intent == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped so a missing class fails the test without next having to declare a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Map<String, Object> isNew(boolean isNew) {
        // The cast makes singletonMap infer Map<String, Object> rather than Map<String, Boolean>,
        // matching the parameter type of next.
        return Collections.singletonMap("NEW", (Object) isNew);
    }

    @Test
    public void afterTheSearchAnOldMachineHasItsFiltersDatedThenTdsAndANewOneGoesToTheDealersCode() {
        // From the search screen the flow and the NEW flag decide: flow 2 with a new machine opens
        // QRActivity, and flow 4 with an old one opens WaterMelSelectTimeActivity.
        assertEquals(QRActivity.class, next(EasyConfigActivity.class, 2, 1, isNew(true)));
        assertEquals(WaterMelSelectTimeActivity.class, next(EasyConfigActivity.class, 4, 7, isNew(false)));
        assertEquals(QRActivity.class, next(WaterMaleConfigNewActivity.class, 1, 9, isNew(true)));
        assertEquals(WaterMelSelectTimeActivity.class, next(WaterMaleConfigNewActivity.class, 1, 1, null));
        // After the time screen TDSActivity follows, both with flow 1 and with no QR code at all.
        assertEquals(TDSActivity.class, next(WaterMelSelectTimeActivity.class, 1, 9, null));
        assertEquals(TDSActivity.class, next(WaterMelSelectTimeActivity.class, null, 1, null)); // 首页搜索: 没有二维码
        assertNull(next(EasyConfigActivity.class, 5, 1, null)); // 未知流程
    }
}
