/* Stand-in for the Tingyun (NetworkBench) APM agent, not served: its hooks pass through. */
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    /**
     * Every hook is empty here; the real agent records timing for these activity lifecycle steps.
     */
    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
