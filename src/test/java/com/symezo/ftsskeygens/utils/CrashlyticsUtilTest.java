package com.symezo.ftsskeygens.utils;

import com.google.firebase.FirebaseApp;
import com.symezo.ftsskeygens.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsUtilTest {

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void recordExceptionWritesNonFatalEvent() throws Exception {
        CrashlyticsUtil.recordException(new IllegalStateException("recorded-for-test"));
        Path files = RuntimeEnvironment.getApplication().getFilesDir().toPath();
        Await.until("the non-fatal event", () -> {
            try (Stream<Path> all = Files.walk(files)) {
                return all.filter(p -> p.getFileName().toString().startsWith("event")).anyMatch(p -> {
                    try {
                        return Files.readString(p).contains("recorded-for-test");
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
