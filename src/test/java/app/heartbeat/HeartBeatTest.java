/*
 * Checks that the heartbeat registrar's user agent lists the container's records before the global
 * store's, and that a version record takes its version from a converter applied to the container's
 * Context.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.components.ComponentContainerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    @After
    public void forgetGlobalHeartBeats() {
        // The store is static, so clearing it keeps records added by one test out of the next.
        HeartBeatStore.instance = null;
    }

    @Test
    public void userAgentNamesTheContainersRecordsThenTheGlobalOnes() {
        // The string is no HeartBeatRecord and leaves no trace in the user agent.
        ComponentContainerImpl container = new ComponentContainerImpl("not a record", new VersionInfo("fire-core", "20.1.0"));
        UserAgentSource userAgent = (UserAgentSource) HeartBeatRegistrar.instance.createComponent(container);
        assertEquals("fire-core/20.1.0", userAgent.getUserAgent());

        HeartBeatStore.instance.heartBeats.add(new VersionInfo("kotlin", "2.1.0"));
        // A record added after the component is built still shows, so the text is put together on
        // each call.
        assertEquals("fire-core/20.1.0 kotlin/2.1.0", userAgent.getUserAgent());
    }

    @Test
    public void versionRecordReadsItsVersionFromTheContainersContext() {
        Context context = RuntimeEnvironment.getApplication();
        Converter<Context> packageName = Context::getPackageName;
        Object record = new VersionInfoRegistrar("android-app", packageName)
                .createComponent(new ComponentContainerImpl(context));
        assertEquals(new VersionInfo("android-app", "com.quamelin.velocity"), record);
    }
}
