package com.valronor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * For the tests that mail: the mail service stand-in, run as its own program on this machine's
 * ports 80 and 443 for one test class, and the mails it delivered to its outbox. The app's
 * background tasks run at once, on the calling thread.
 */
abstract class MailOutbox {
    static Path folder;
    private static Process service;

    @BeforeClass
    public static void start() throws Exception {
        folder = Files.createTempDirectory("outbox");
        service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/mail-service/mailservice/MailService.java", folder.toString()).redirectErrorStream(true).start();
        String started = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
        if (started == null || !started.startsWith("Mail service on ports")) {
            throw new IllegalStateException("The mail service did not start: " + started);
        }
    }

    @AfterClass
    public static void stop() throws InterruptedException {
        service.destroy();
        service.waitFor();
    }

    /**
     * The delivered mails, oldest first.
     */
    static List<String> mails() throws IOException {
        List<String> mails = new ArrayList<>();
        try (Stream<Path> files = Files.list(folder).sorted()) {
            for (Path file : (Iterable<Path>) files::iterator) {
                mails.add(new String(Files.readAllBytes(file), "UTF-8"));
            }
        }
        return mails;
    }

    @Before
    public void clearAndRunTasksAtOnce() throws IOException {
        clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void clear() throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.delete(file);
            }
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step while delivery fails, so that the service answers every mail with a fault.
     */
    static void withFailingDelivery(Step step) throws Exception {
        clear();
        Files.delete(folder);
        Files.createFile(folder);
        try {
            step.run();
        } finally {
            Files.delete(folder);
            Files.createDirectory(folder);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
