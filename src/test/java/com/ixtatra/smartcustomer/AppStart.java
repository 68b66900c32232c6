package com.ixtatra.smartcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixtatra.smartcustomer.activity.SplashNewActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.cloud.StubCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * 在本机启动应用: 替身云服务 (stubs.cloud.StubCloud, 127.0.0.1:6767) + 由 Robolectric 运行的 SplashNewActivity,
 * 打印到达的页面。给出手机号和密码时, 再在登录页登录, 打印登录后的页面。
 * mvn -B -q test-compile exec:java [-Dexec.args="13800000000 123456"]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubCloud cloud = StubCloud.start(StubCloud.DEFAULT_PORT);
        System.out.println("[AppStart] 替身云服务: http://127.0.0.1:" + cloud.port());
        System.setProperty("appstart.account", String.join(" ", args)); // Robolectric 的类加载器里另有一份静态字段
        // The run goes through JUnit so that RobolectricTestRunner provides the Android
        // environment for run().
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println("[AppStart] 失败: " + f.getTrace()));
        cloud.stop();
        // The exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        System.out.println("[AppStart] 启动页: " + screen.getClass().getSimpleName());
        // The splash page gets 3 seconds to open the next page.
        screen = next(screen, 3);
        // With no arguments the property is "", which splits to one element, so login is skipped.
        String[] account = System.getProperty("appstart.account").split(" ");
        // Log in only if the page reached is the login page.
        if (account.length == 2 && screen.findViewById(R.id.btn_submit_login) != null) {
            ((EditText) screen.findViewById(R.id.et_mobile_number)).setText(account[0]);
            ((EditText) screen.findViewById(R.id.et_password)).setText(account[1]);
            screen.findViewById(R.id.btn_submit_login).performClick();
            next(screen, 15);
        }
    }

    /** 让时钟和网络线程走, 直到 from 打开下一个页面, 把它建起来 */
    private static Activity next(Activity from, int seconds) throws Exception {
        // Each round advances the main looper 100 ms and also sleeps 100 ms for network threads.
        // For example, 3 seconds means 30 rounds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The new page is built from the started intent. from itself is left as it is.
                Activity screen = Robolectric.buildActivity(clazz, intent).setup().get();
                System.out.println("[AppStart] 到达页面: " + screen.getClass().getSimpleName());
                return screen;
            }
            Thread.sleep(100);
        }
        System.out.println("[AppStart] 停在: " + from.getClass().getSimpleName());
        return from;
    }
}
