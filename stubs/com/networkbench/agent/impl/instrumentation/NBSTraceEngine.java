/* Stand-in for the Tingyun (NetworkBench) APM agent, not served: its hooks pass through. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
