/*
 * Checks how HttpConnectionUtil.get reports failures through an HttpHandler. A server that answers
 * with something other than 200 ends in exception() and a 系统异常 toast. A port where nothing answers
 * ends in error() and a 网络异常 toast.
 */
package com.ixtatra.smartcustomer.util;

import com.ixtatra.smartcustomer.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class HttpConnectionUtilTest extends AppTestBase {

    @Test
    public void answerOtherThan200IsASystemErrorAndNoServerIsANetworkError() {
        List<String> seen = new ArrayList<>();
        // Both overrides call super first, so the handler still does its own work, such as the
        // toast read below, and only then record which callback ran.
        HttpHandler handler = new HttpHandler(RuntimeEnvironment.getApplication()) {
            @Override
            protected void exception() {
                super.exception();
                seen.add("exception");
            }

            @Override
            protected void error() {
                super.error();
                seen.add("error");
            }
        };
        new HttpConnectionUtil(handler).get("http://127.0.0.1:6767/no/such/call");
        // The toast is read only after the callback has been seen.
        waitFor("exception", () -> seen.contains("exception"));
        assertEquals("系统异常", ShadowToast.getTextOfLatestToast());

        new HttpConnectionUtil(handler).get("http://127.0.0.1:1/acc/stat");
        waitFor("error", () -> seen.contains("error"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
