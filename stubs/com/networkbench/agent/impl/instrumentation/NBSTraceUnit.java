/* Stand-in for the Tingyun (NetworkBench) APM agent, not served: its hooks pass through. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
