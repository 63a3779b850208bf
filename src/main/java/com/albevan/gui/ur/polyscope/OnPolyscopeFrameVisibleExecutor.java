/*
 * Runs a task once, on a background thread, after a visible frame named urgui.URGUI appears among
 * the process's frames. Each submit call gets its own executor, whose single loop scans the
 * frames, sleeps, and stops only once its thread is interrupted.
 */
package com.albevan.gui.ur.polyscope;

import java.awt.Frame;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

public class OnPolyscopeFrameVisibleExecutor {

    private static final String POLYSCOPE_FRAME_NAME = "urgui.URGUI";
    private static final int SLEEP_DELAY = 1;

    /**
     * Polls once a second on a new thread and runs the task once the frame is visible.
     */
    public void submit(final Runnable runnable) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                while(!Thread.currentThread().isInterrupted()) {
                    executeIfPolyscopeIsVisible(runnable);
                    sleep();
                }
            }
        });
        // shutdown lets the submitted loop keep running and only refuses new tasks, so the
        // executor's thread ends when the loop does.
        executorService.shutdown();
    }

    private void sleep() {
        try {
            TimeUnit.SECONDS.sleep(SLEEP_DELAY);
        } catch (InterruptedException e) {
            // Sleeping clears the interrupt flag when it is interrupted; setting the flag again
            // makes the while check end the loop.
            Thread.currentThread().interrupt();
        }
    }

    private void executeIfPolyscopeIsVisible(Runnable runnable) {
        for(Frame frame : JFrame.getFrames()) {
            if (POLYSCOPE_FRAME_NAME.equals(frame.getName()) && frame.isVisible()) {
                runnable.run();
                // Interrupting itself ends the loop after this single run.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

}
