/*
 * Checks that TaskDispatcher, built with an integer that selects its behavior, sends each call
 * down the matching branch: surface attachment, payload encoding, channel replies, CMAC creation,
 * extractor and component factories, and task conversion. Every test builds fresh dispatchers, so
 * dispatcher instances share no state between tests. The one shared state is the static
 * AesCmac.fipsOnly flag, which the CMAC test sets and then restores. Channel replies are read back
 * from ChannelResult.answer through the reply helper.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Size;
import camera.SurfaceRequest;
import camerax.AnalysisImageWrapper;
import com.google.crypto.tink.subtle.Hex;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import components.ComponentContainer;
import extractor.Extractor;
import fallback.DefaultExtractor;
import formats.FormatLists;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import libraries.LibraryEntry;
import libraries.LibraryPublisher;
import mac.AesCmacKey;
import macsubtle.AesCmac;
import media.ConfiguredExtractor;
import media.TrackEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replies.ChannelResult;
import reporting.Payload;
import secrets.SecretBytes;
import secondary.SecondaryExtractor;
import settings.SettingsSnapshot;
import settings.SettingsUpdate;
import tasks.ResultTask;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * Payload with two public fields whose names and values the JSON test expects as the object's
     * keys and values.
     */
    public static final class Crash extends Payload {
        public String name = "boot";
        public int count = 3;
    }

    @Test
    public void endingTheSurfaceRequestReleasesTheSurface() {
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
        new TaskDispatcher(0).attachSurface(request);
        assertTrue(request.surface.isValid());
        request.release();
        assertFalse(request.surface.isValid());
    }

    @Test
    public void encodesPayloadsAsJsonAndCastsTracks() throws Exception {
        // Kind 19 turns the payload into UTF-8 JSON bytes. Both sides are parsed again through
        // JSONObject, so key order does not affect the comparison.
        String json = new String((byte[]) new TaskDispatcher(19).apply(new Crash()), StandardCharsets.UTF_8);
        assertEquals(new org.json.JSONObject("{\"name\":\"boot\",\"count\":3}").toString(), new org.json.JSONObject(json).toString());
        TrackEntry track = new TrackEntry();
        // Kind 2 returns the same object cast to TrackEntry rather than converting it, so a Crash
        // fails with ClassCastException on the next line.
        assertSame(track, new TaskDispatcher(2).apply(track));
        assertThrows(ClassCastException.class, () -> new TaskDispatcher(2).apply(new Crash()));
    }

    /**
     * Runs onMessage with the given kind and returns the answer as a list. A success answer holds
     * the value as its only element, for example [null] or [true]. An error answer is a triple of
     * code, message and details.
     */
    static List<?> reply(int kind, Object message) {
        ChannelResult result = new ChannelResult();
        new TaskDispatcher(kind).onMessage(message, result);
        return (List<?>) result.answer;
    }

    @Test
    public void repliesToMessages() {
        // Kind 5 expects a list of an image wrapper and an Integer. It answers with an error
        // triple whose third element is a stack trace naming the method that threw.
        List<?> bgra = reply(5, Arrays.asList(new AnalysisImageWrapper(), 3));
        assertEquals("Exception", bgra.get(0));
        assertEquals("BGRA 8888 conversion not implemented on Android", bgra.get(1));
        assertTrue(((String) bgra.get(2)).contains("TaskDispatcher.onMessage"));
        assertEquals("Not implemented on Android", reply(6, Arrays.asList(Collections.singletonList("a"))).get(1));
        assertEquals(Collections.singletonList(null), reply(7, null));
        assertEquals("MissingImplementationError", reply(8, null).get(0));
        assertEquals("MissingImplementationError", reply(9, null).get(0));
        assertEquals(Collections.singletonList(true), reply(1, null));
    }

    @Test
    public void wrongMessageArgumentThrowsBeforeAnyReply() {
        ChannelResult result = new ChannelResult();
        // A Long where an Integer is expected fails the cast inside onMessage itself. The answer
        // staying null shows that nothing was replied before the throw.
        assertThrows(ClassCastException.class, () -> new TaskDispatcher(5).onMessage(Arrays.asList("image", 3L), result));
        assertNull(result.answer);
    }

    @Test
    public void createsCmacFromTheKeyUnlessFipsOnly() throws Exception {
        // RFC 4493, example 2.
        AesCmacKey key = new AesCmacKey(null, SecretBytes.copyFrom(Hex.decode("2b3f4c92420bce57e3989dce43c2c7c5"), null), null);
        // Kind 0 returns an AesCmac built from the key. Its tag for the test message must match
        // the expected hex string exactly.
        AesCmac cmac = (AesCmac) new TaskDispatcher(0).createCmac(key);
        assertEquals("070a16b46b4d4144f79bdd9dd04a287c", Hex.encode(cmac.computeMac(Hex.decode("6bc1bee22e409f96e93d7e117393172a"))));
        // fipsOnly is static, so it is reset in finally. Otherwise later tests in the same JVM
        // would see createCmac throw GeneralSecurityException.
        AesCmac.fipsOnly = true;
        try {
            assertThrows(GeneralSecurityException.class, () -> new TaskDispatcher(0).createCmac(key));
        } finally {
            AesCmac.fipsOnly = false;
        }
    }

    @Test
    public void createsExtractorsAndSortOrder() {
        // Kinds 0, 1 and 25 each yield an array whose first element is a different extractor type.
        // Kind 25 configures its extractor with the shared default format list and flags value 16.
        assertTrue(new TaskDispatcher(0).createProviders()[0] instanceof PrimaryExtractor);
        assertTrue(new TaskDispatcher(1).createProviders()[0] instanceof SecondaryExtractor);
        ConfiguredExtractor configured = (ConfiguredExtractor) new TaskDispatcher(25).createProviders()[0];
        assertSame(FormatLists.DEFAULT, configured.formats);
        assertEquals(16, configured.flags);
        TaskDispatcher fallback = new TaskDispatcher(4);
        Extractor[] first = fallback.createProviders();
        assertTrue(first[0] instanceof DefaultExtractor);
        // Kind 4 builds a new array on every call, so changing one array does not affect later
        // callers.
        assertNotSame(first, fallback.createProviders());
        // For these kinds getSortOrder ignores its argument and returns a fixed value: 403 for
        // kind 17 and -1 for kind 3.
        assertEquals(403, new TaskDispatcher(17).getSortOrder(null));
        assertEquals(-1, new TaskDispatcher(3).getSortOrder(null));
    }

    @Test
    public void createsComponents() {
        Set<LibraryEntry> entries = Collections.singleton(new LibraryEntry());
        // The container answers a lookup with the entries set only when the key's type is
        // LibraryEntry, and with an empty set otherwise.
        ComponentContainer container = key -> key.type == LibraryEntry.class ? entries : Collections.emptySet();
        // Kind 3 wraps the container it is given, without copying it.
        assertSame(container, ((FirebaseInstallationsRegistrar.Installations) new TaskDispatcher(3).createComponents(container)).container);
        LibraryPublisher first = (LibraryPublisher) new TaskDispatcher(0).createComponents(container);
        LibraryPublisher second = (LibraryPublisher) new TaskDispatcher(0).createComponents(container);
        assertSame(entries, first.libraries);
        // Publishers from two separate dispatchers share one registry object, and that registry
        // starts empty. So the registry is a single shared instance, not one created per call.
        assertSame(first.registry, second.registry);
        assertTrue(first.registry.entries.isEmpty());
    }

    @Test
    public void settingsTasksCompleteWithNull() {
        // Kind 26 casts its argument to SettingsSnapshot and returns a task that is already
        // complete with a null result. A SettingsUpdate therefore fails the cast.
        ResultTask task = new TaskDispatcher(26).toTask(new SettingsSnapshot());
        assertTrue(task.complete);
        assertNull(task.result);
        // Kind 0 accepts null and still returns a completed task.
        assertTrue(new TaskDispatcher(0).toTask(null).complete);
        assertThrows(ClassCastException.class, () -> new TaskDispatcher(26).toTask(new SettingsUpdate()));
    }
}
